/*
 * Shows the BP5S troubleshooting screen: a fixed list of five numbered hints in a vertical
 * RecyclerView under a toolbar, with an animated progress bar. onCreate builds the views, fills
 * the hint list and only then hands it to the adapter, so the list must be complete before
 * initRecyclerView runs. Each time the screen resumes it sets BP5S as the device to show and
 * repeats the scan calls. The toolbar's done text and a negative answer in the device dialog both
 * close the screen through the overridden finish, which calls connectScan(true) before closing
 * with a slide-out animation.
 */
package com.ellelor.device.guide.bp;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.connect.ConnectManager;
import com.ellelor.device.guide.DeviceGuideActivity;
import com.ellelor.device.guide.bp.manager.bp5s.adapter.DeviceGuideNoConnectRecyclerAdapter;
import com.ellelor.device.guide.bp.manager.bp5s.bean.NoConnectProblemBean;
import com.ellelor.device.guide.bp.manager.bp5s.callback.NoMainFrameCommonTitleCallBackInterface;
import com.ellelor.device.guide.bp.manager.bp5s.itemdecoration.SpacesItemDecoration;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.NoMainFrameCommonToolbar;

import prireVel.V2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 遇到问题界面
 */

public class DeviceGuideNoConnectProblemActivity extends DeviceGuideActivity implements NoMainFrameCommonTitleCallBackInterface {

    /** 内容标题 */
    private TextView contentTitle;
    private RelativeLayout backGroundLayout;
    private RecyclerView contentRecyclerView;
    private NoMainFrameCommonToolbar noMainFrameCommonToolbar;
    /**
     * Filled once in initData and handed to the adapter as its row source.
     */
    private List<NoConnectProblemBean> noConnectProblemBeanList;

    /** 进度条 */
    private ProgressBar progressBar;
    private Animation bt5sRotateAnimation;
    private LinearInterpolator linearInterpolator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_no_connect_problem);
        // Order matters: initView finds the toolbar that initData writes to, and initData builds
        // the list that initRecyclerView gives to the adapter.
        initView();
        initData();
        initRecyclerView();
        initCallBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the scan calls repeat whenever the user
        // returns to this screen.
        setShowDevice("BP5S");
        initScan();
    }

    private void initView() {

        noMainFrameCommonToolbar = (NoMainFrameCommonToolbar) findViewById(R.id.no_main_frame_common_toolbar);
        backGroundLayout = (RelativeLayout) findViewById(R.id.background_layout);
        contentRecyclerView = (RecyclerView) findViewById(R.id.content_recyclerView);
        contentTitle = (TextView) findViewById(R.id.content_title);

        // If the background drawable can't be loaded, the error is only printed and the layout
        // keeps whatever background it already has.
        try {
            Drawable drawableBG = ImageUtils.getDrawableBySaveMemory(R.drawable.no_content_gray_translucent_background);
            ImageUtils.setBackgroundCompatibilityToView(backGroundLayout, drawableBG);
        } catch (IOException e) {
            e.printStackTrace();
        }

        contentTitle.setTypeface(AppsDeviceParameters.typeFace);
        contentTitle.setText(UIUtils.getString(R.string.device_guide_bp3L_4_txt));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setProgressBarAnimation();

    }

    private void initData() {

        noMainFrameCommonToolbar.setTitleTextView(getResources().getString(R.string.device_bp5s_title_name));
        noMainFrameCommonToolbar.setRightText(getResources().getString(R.string.done));

        noConnectProblemBeanList = new ArrayList<>();

        TypedArray orderNumTypedArray = UIUtils.getIntegerArray(R.array.bp5s_device_guide_order_num_integer_array);
        String[] contentStringArray = UIUtils.getStringArray(R.array.bp5s_device_guide_no_connect_string_array);

        // Exactly five rows are built, so both resource arrays need at least five entries or the
        // string array index throws ArrayIndexOutOfBoundsException; a missing drawable entry gives
        // resource id 0 instead.
        for (int i = 0; i < 5; i++) {
            NoConnectProblemBean noConnectProblemBean = new NoConnectProblemBean();
            noConnectProblemBean.orderNumImageViewId = orderNumTypedArray.getResourceId(i, 0);
            noConnectProblemBean.contentString = contentStringArray[i];
            noConnectProblemBeanList.add(noConnectProblemBean);
        }

        // The TypedArray must be recycled only after the last getResourceId call, since it can't
        // be read once recycled.
        orderNumTypedArray.recycle();

    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecyclerView.setLayoutManager(layoutManager);
        // Only the second spacing value is non-zero, taken from the x40 dimension.
        contentRecyclerView.addItemDecoration(new SpacesItemDecoration(0,
                UIUtils.getDimens(R.dimen.x40), 0, 0));
        DeviceGuideNoConnectRecyclerAdapter adapter = new DeviceGuideNoConnectRecyclerAdapter(this, noConnectProblemBeanList);
        contentRecyclerView.setAdapter(adapter);
    }

    private void initCallBack () {
        noMainFrameCommonToolbar.setNoMainFrameTitleInterface(this);
    }

    private void initScan() {
        ConnectManager.getDefault().connectScan(false);
        ConnectManager.getDefault().connectScan(262144L);
    }

    /**
     * 不是主界面 左侧按钮点击事件
     */
    @Override
    public void clickBackButton() {

    }

    /**
     * 不是主界面 右侧按钮点击事件
     */
    @Override
    public void clickRightTextView() {
        // Goes through the overridden finish below, so connectScan(true) runs before the screen
        // closes.
        finish();
    }

    private void setProgressBarAnimation () {
        bt5sRotateAnimation = AnimationUtils.loadAnimation(this, R.anim
                .tip);
        linearInterpolator = new LinearInterpolator();
        bt5sRotateAnimation.setInterpolator(linearInterpolator);
        // The linear interpolator keeps the animation at a constant rate instead of easing in and
        // out.
        progressBar.startAnimation(bt5sRotateAnimation);
    }

    @Override
    public void setDeviceDialogNegativeClick() {
        // The parent's handling runs first, then the screen closes through the overridden finish.
        super.setDeviceDialogNegativeClick();
        // 不能发现设备的处理逻辑如下：
        finish();
    }

    @Override
    public void finish() {
        // Every close path in this class reaches this method, so connectScan(true) runs before the
        // parent's two-argument finish is given 0 and the push_right_out animation.
        ConnectManager.getDefault().connectScan(true);
        finish(0, R.anim.push_right_out);
    }


}
