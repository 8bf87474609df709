/*
 * Shows a full-screen humidity trend chart built in code and closes it from an arrow button.
 * initView adds the chart to the layout's container, initData creates the data controller, and
 * onCreate then asks the controller for the trend list, whose callback sets it on the chart and
 * redraws.
 */
package com.ellelor.trends.screenOrientation.hs;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.trends.hs.model.TrendItem;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

import java.util.List;

/**
 * 
 * (湿度趋势界面/横屏)
 */
public class HsHumidityTrendActivity extends BaseActivity {

	private ImageView arrowButton;

	private HsHumidityTrendView trendView;

	private HsDataController hsDataController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.hs_temperature_trends_orientation);
		initView();

		// initData has to run before the query below, since it creates the controller that the
		// query is called on.
		initData();
		hsDataController.getHumidityTrendList(new OnResultReceivedListener<List<TrendItem>>() {
			@Override
			public void onReceived(List<TrendItem> data) {
				trendView.setValue(data);
				trendView.invalidate();
			}
		});
	}

	/**
	 * 初始化部分数据
	 */

	public void initData() {
		hsDataController = new HsDataController(this);
	}

	/**
	 * 加载视图
	 */
	private void initView() {

		RelativeLayout relHS_pulse = (RelativeLayout) findViewById(R.id.relHS_pulse);
		
		// The chart is created in code rather than inflated, and becomes a child of relHS_pulse.
		trendView = new HsHumidityTrendView(this);
				
		relHS_pulse.addView(trendView);

		arrowButton = (ImageView) findViewById(R.id.img_crow);
		arrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdaptationUtils.adapterGraterAndEqualThanAndroidO(HsHumidityTrendActivity.this);
				finish();
			}
		});
	}
}
