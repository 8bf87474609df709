/*
 * Shows a full-screen chart of stored PI readings and pages through them as the chart reports
 * moves. onCreate loads the first page on a background AsyncTask: value bounds, time limits and
 * readings come from PoDataController and become an OrientationTrendBean of one-element value
 * arrays, display texts and measure times, set on the LineOrientationTrendView. The view then
 * calls onDataChange with its current bean, a time and a direction. The neighbouring page is
 * fetched the same way, topped up from the old bean when short, and set on the view.
 */
package com.ellelor.trends.screenOrientation.po;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.po.controller.PoDataController;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.trends.screenOrientation.view.BaseOrientationTrendView;
import com.ellelor.trends.screenOrientation.view.LineOrientationTrendView;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class POPITrendActivity extends BaseActivity implements BaseOrientationTrendView.OnTrendMoveListener {
	private LineOrientationTrendView  lineOrientationTrendView;
	private PoDataController poDataController;
	
	/**
	 * Chart bounds shared by every page; in the empty-data fallback index 0 holds the larger value
	 * (100) and index 1 the smaller (0).
	 */
	private float[] maxminValue;
	private String[] maxminValueStr;
	/**
	 * Time limits checked in onDataChange: limits[0] against a page's first time, limits[1]
	 * against its last.
	 */
	private long [] limits = new long[2];
	private OrientationTrendBean bean;
	private long firstTime = 0;
	private long lastTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.orientation_po_pitrends);
		poDataController = PoDataController.getInstance(this);
		lineOrientationTrendView = (LineOrientationTrendView) this.findViewById(R.id.lineOrientationTrendView);
		// The listener is set before getData so that moves reach onDataChange; the view has no
		// bean until the first onPostExecute runs.
		lineOrientationTrendView.setOnTrendMoveListener(this);
		getData();
	}
	
	private void getData() {
		new AsyncTask<Void, Integer, List<TBSpo2Result>>() {
			@Override
			protected List<TBSpo2Result> doInBackground(Void... params) {
				// These run off the UI thread, and onPostExecute reads maxminValue, maxminValueStr
				// and limits only after this method returns.
				maxminValue = poDataController.getPIMaxMinValue(AppsDeviceParameters.CurrentUser_Name);
				limits = poDataController.getPIMaxMinMeasureTime();
				List<TBSpo2Result> listTB0999Datas = poDataController.getCurrentPIListData();
				// With no readings the bounds fall back to 100 and 0 so the axis keeps a range;
				// the fallback writes into the array the controller returned.
				if (listTB0999Datas == null || listTB0999Datas.size() == 0) {
					maxminValue[0] = 100;
					maxminValue[1] = 0;
				}
				maxminValueStr = new String[] { Method.getFloat(maxminValue[0]) + "", Method.getFloat(maxminValue[1]) + "" };
				return listTB0999Datas;
			}

			// Each reading becomes a one-element float array, its text and its time, all at the
			// same index across the three lists.
			protected void onPostExecute(List<TBSpo2Result> result) {
				super.onPostExecute(result);
				List<float[]> values = new ArrayList<float[]>();
				List<String> valuesDisplay = new ArrayList<String>();
				List<Long> times = new ArrayList<Long>();
				for (int i = 0; i < result.size(); i++) {
					TBSpo2Result tdp0999Data = result.get(i);
					float[] piValue = { tdp0999Data.getPI()};
					String piText = piValue[0] + "";
					values.add(piValue);
					valuesDisplay.add(piText);
					times.add(tdp0999Data.getMeasureTime());
				}
				if(values.size() > 0){
					firstTime = times.get(0);
				}
				bean = new OrientationTrendBean();
				bean.setTimes(times);
				bean.setTagRes(R.drawable.trendpi_orientation);
				bean.setMaxminValue(maxminValue);
				bean.setMaxminValueStr(maxminValueStr);
				bean.setLimits(limits);
				bean.setValues(values);
				bean.setValuesDisplay(valuesDisplay);
				bean.setUnitStr("");
				lineOrientationTrendView.setValue(bean);
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * On API 27 and up (SDK_INT above 26) portrait is requested before the activity finishes.
	 */
	@Override
	public void onFinish() {
		if (android.os.Build.VERSION.SDK_INT>26) {  
			//切换为竖屏  
			POPITrendActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
	    }  
		POPITrendActivity.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only Back, closes the activity; the superclass result is still returned.
		if (android.os.Build.VERSION.SDK_INT>26) {  
			//切换为竖屏  
			POPITrendActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
	    }  
		POPITrendActivity.this.finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDataChange(final OrientationTrendBean datas, final long times, final boolean isLeft) {
		// A page fetched by a right move is reversed before merging, while a left-move page is
		// used in the order returned.
		new AsyncTask<Void, Integer, List<TBSpo2Result>>() {
			protected List<TBSpo2Result> doInBackground(Void... params) {
				List<TBSpo2Result> listTB0999Datas = poDataController.getCurrentPIListData(times,isLeft);
				if(!isLeft){
					Collections.reverse(listTB0999Datas);
				}
				return listTB0999Datas;
			}
			protected void onPostExecute(List<TBSpo2Result> listTB0999Datas) {
				super.onPostExecute(listTB0999Datas);
				new OrientationTrendBean();
				List<float[]> values = new ArrayList<float[]>();
				List<String> valuesDisplay = new ArrayList<String>();
				List<Long> times = new ArrayList<Long>();
				for (int i = 0; i < listTB0999Datas.size(); i++) {
					TBSpo2Result tdp0999Data = listTB0999Datas.get(i);
					float[] piValue = { tdp0999Data.getPI()};
					String piText = piValue[0] + "";
					values.add(piValue);
					valuesDisplay.add(piText);
					times.add(tdp0999Data.getMeasureTime());
				}
				// dataSize + 1 equals the fetched count. If the fetch is empty, nothing is set and
				// the view keeps its old bean.
				int dataSize =  values.size()-1;
				if (values.size() > 0) {
					firstTime = times.get(0);
					lastTime = times.get(times.size() - 1);
					int curentLen = values.size();
					// A short page is topped up from the old window so the point count stays the
					// same. Moving left, the old window's first entries are inserted at index 0
					// one by one, last first so they keep their order: with 5 shown and 3 fetched, indexes 0 and 1 are taken.
					if(isLeft){
						if(curentLen < datas.getValues().size()){
							for (int i = dataSize + 1; i < datas.getValues().size(); i++) {
								values.add(0,datas.getValues().get(datas.getValues().size() - 1 - i));
								valuesDisplay.add(0,datas.getValuesDisplay().get(datas.getValues().size() - 1 - i));
								times.add(0,datas.getTimes().get(datas.getValues().size() - 1 - i));
							}
						}
					}else{
						// Moving right, the old entries from index curentLen onward are appended:
						// with 5 shown and 3 fetched, indexes 3 and 4 are added.
						if (curentLen < datas.getValues().size()) {
							int lenThing = datas.getValues().size();
							for (int i = curentLen; i < lenThing; i++) {
								values.add(datas.getValues().get(i));
								valuesDisplay.add(datas.getValuesDisplay().get(i));
								times.add(datas.getTimes().get(i));
							}
						}
					}
					OrientationTrendBean obj = new OrientationTrendBean();
					obj.setTimes(times);
					obj.setMaxminValue(maxminValue);
					obj.setMaxminValueStr(maxminValueStr);
					obj.setLimits(limits);
					obj.setValues(values);
					obj.setValuesDisplay(valuesDisplay);
					obj.setUnitStr("");
					obj.setTagRes(R.drawable.trendpi_orientation);
					// When the page touches either time limit, the view's lock is reset; otherwise
					// the view is told the move direction, always before setValue.
					if(lastTime == limits[1] || firstTime == limits[0])
					{
						lineOrientationTrendView.resetLock();
					}else{
						lineOrientationTrendView.isLeft(isLeft);
					}
					lineOrientationTrendView.setValue(obj);
				}
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}
}
