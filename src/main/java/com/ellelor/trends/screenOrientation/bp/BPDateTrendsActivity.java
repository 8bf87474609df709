/*
 * Shows a full-screen blood-pressure trend chart. It loads the first page of readings on a
 * background task and packs them into an OrientationTrendBean for the view. When the user drags
 * the chart, the view calls onDataChange, which loads the neighbouring page and merges it with the
 * old bean's data. Goals, unit, value range, range labels and date limits are set only by the
 * first load and reused by every later page, so onDataChange depends on getData having finished.
 * Leaving through onFinish or any key requests portrait on SDK levels above 26 before finishing.
 */
package com.ellelor.trends.screenOrientation.bp;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.bp.BpTrendsFragment;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.trends.screenOrientation.view.BPDateOrientationTrendView;
import com.ellelor.trends.screenOrientation.view.BaseOrientationTrendView;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

  public class BPDateTrendsActivity extends BaseActivity implements BaseOrientationTrendView.OnTrendMoveListener{
	private BPDateOrientationTrendView bpDateOrientationTrendView;
	private OrientationTrendBean bean;
	/**最大 最小值*/
	private float[] maxminValue;
	/**最大 最小值 String*/
	private String[] maxminValueStr;
	/**单位 String*/
	private String unitStr;
	
	/**
	 * Goal pair from BpTrendsFragment.scanBPDataBase: index 0 widens the upper bound of the range
	 * and index 1 the lower bound.
	 */
	private int[] mGoalBP = new int[2];
	//血压单位
	private int mUnitBp = 0;
	/**goals[高压,低压]  */
	private String[] goals = new String[2];
	/**
	 * Measure-date bounds from getBPMaxMinMeasureDate. onDataChange compares index 0 with a page's
	 * first time and index 1 with its last time.
	 */
	private long[] limits = new long[2];
	private long firstTime = 0;//第一条数据测量的时间
	private long lastTime = 0;//最后一条数据测量的时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.orientation_bp_datetrends);
		LogUtils.i("BPDateTrendsActivity onCreate");
		bpDateOrientationTrendView = (BPDateOrientationTrendView) findViewById(R.id.bPDateOrientationTrendView);
		// The listener is registered before the first load so that drag and finish events from the
		// view reach this activity.
		bpDateOrientationTrendView.setOnTrendMoveListener(this);
		
		getData();
	}

	private void getData() {
		new AsyncTask<Void, Integer, List<TBBPResult>>() {
			// Runs the database reads off the UI thread and fills the shared fields that both
			// onPostExecute and onDataChange read later.
			protected List<TBBPResult> doInBackground(Void... voids){
				//目标值
				mGoalBP = BpTrendsFragment.scanBPDataBase(BPDateTrendsActivity.this);
				//血压单位
				mUnitBp = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();
				unitStr = mUnitBp == 0 ? getResources().getString(R.string.input_bp_sys_unit):getResources().getString(R.string.input_bp_sys_unit2);
				//最大值和最小值
				maxminValue = BPDataBaseUtils.getDefault().getBPMaxMinValue();
				// The range is widened so the goal lines fit. A stored maximum of 150 with a
				// systolic goal of 160 becomes 160, and a diastolic goal only lowers the minimum
				// when it is positive.
				if (mGoalBP[0] > maxminValue[0])
					maxminValue[0] = mGoalBP[0];
				if (mGoalBP[1] < maxminValue[1] && mGoalBP[1] > 0)
					maxminValue[1] = mGoalBP[1];
				// Adds 24*60*60 = 86,400 to Method.getTS(). The same value feeds both the
				// date-limit query and the page query, so they share one reference point.
				long dataNow = Method.getTS() + 24*60*60;
				limits = BPDataBaseUtils.getDefault().getBPMaxMinMeasureDate(dataNow);

				List<TBBPResult> list = TimeLine_ListData.getBPOrientationTrendData(dataNow,35);
				// With no readings, a fixed 260/40 range replaces the stored and goal-adjusted
				// values.
				if(list==null||list.size()==0){
					maxminValue[0] = 260;
					maxminValue[1] = 40;
				}
				// Unit 1 formats both bounds through Method.MmghToKpa. Any other unit casts them
				// to int, so 140.7 becomes "140".
				if (mUnitBp==1){
					maxminValueStr = new String[]{ mUnitBp == 0?("" + (int)maxminValue[0]) : ("" + Method.MmghToKpa(maxminValue[0])), (mUnitBp == 0 ? (""+(int)maxminValue[1]) : ("" + Method.MmghToKpa(maxminValue[1]))) };
				}else {
					maxminValueStr = new String[]{ "" + (int)maxminValue[0], "" + (int)maxminValue[1] };
				}
				
				return list;
			}
			protected void onPostExecute(List<TBBPResult> list){
				super.onPostExecute(list);
				List<float[]> values = new ArrayList<float[]>();
				List<String> valuesDisplay = new ArrayList<String>();
				List<Long> times = new ArrayList<Long>();
				List<Integer> levels = new ArrayList<Integer>();
				// Each reading adds one entry to each of four parallel lists, so index n refers to
				// the same reading in values, displays, times and levels.
				for(int n=0;n<list.size();n++){
					TBBPResult result = list.get(n);
					float[] value = {result.getSys(), result.getDia()};
					// In the default unit, a reading of 120/80 shows as "120/80"; unit 1 shows
					// both numbers converted by MmghToKpa.
					String display = mUnitBp == 1 ? (Method.MmghToKpa(value[0]) + "/" + Method.MmghToKpa(value[1])) : (int)value[0] + "/" + (int)value[1];
					values.add(value);
					valuesDisplay.add(display);
					times.add(result.getBpMeasureDate());
					levels.add(result.getBpLevel());
				}
				// Only firstTime is recorded on the first load; lastTime stays 0 until a page is
				// loaded through onDataChange.
				if(values.size()>0){
					firstTime = times.get(0);
					
				}
				bean = new OrientationTrendBean();
				bean.setGoals(new String[]{String.valueOf(mGoalBP[0]),String.valueOf(mGoalBP[1])});
				bean.setTimes(times);
				bean.setMaxminValue(maxminValue);
				bean.setMaxminValueStr(maxminValueStr);
				bean.setLimits(limits);
				bean.setValues(values);
				bean.setValuesDisplay(valuesDisplay);
				
				bean.setUnitStr(unitStr);
				bean.setLevels(levels);
				bpDateOrientationTrendView.setValue(bean);
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}
	@Override
	public void onDataChange(final OrientationTrendBean oldBean, final long time, final boolean isLeft) {
		
		new AsyncTask<Void, Integer, List<TBBPResult>>() {
			protected List<TBBPResult> doInBackground(Void... voids){
				long dataNow = Method.getTS() + 24*60*60;
				return TimeLine_ListData.getBPOrientationTrendData(dataNow, time, 35,isLeft);
			}
			protected void onPostExecute(List<TBBPResult> list){
				super.onPostExecute(list);
				OrientationTrendBean bean = new OrientationTrendBean();
				List<float[]> values = new ArrayList<float[]>();
				List<String> valuesDisplay = new ArrayList<String>();
				List<Long> times = new ArrayList<Long>();
				List<Integer> levels = new ArrayList<Integer>();
				for(int n=0;n<list.size();n++){
					TBBPResult result = list.get(n);
					float[] value = {result.getSys(), result.getDia()};
					String display = mUnitBp == 1 ? (Method.MmghToKpa(value[0]) + "/" + Method.MmghToKpa(value[1])) : (int)value[0] + "/" + (int)value[1];
					values.add(value);
					valuesDisplay.add(display);
					times.add(result.getBpMeasureDate());
					levels.add(result.getBpLevel());
				}
				// Despite its name, oldSize is the size of the newly loaded page; both values are
				// taken before old entries are merged in.
				int newListSize = values.size()-1;
				// An empty page changes nothing: the view keeps its data.
				if(times.isEmpty()) return;
				firstTime = times.get(0);
				lastTime =times.get(times.size()-1);
				int oldSize = values.size();
				if(oldSize>0){
					// Keeps the new page on the right and fills the front from the old bean,
					// reading the old list from its end. With a new page of 3 and an old bean of
					// 5, m = 3 inserts old[1] at 0, then m = 4 inserts old[0] at 0, giving old0,
					// old1, new0, new1, new2.
					if(isLeft){//在左边加点  oldList new List 右边对齐
						if(oldSize<oldBean.getValues().size()){
							for(int m=newListSize+1;m<oldBean.getValues().size();m++){
								values.add(0, oldBean.getValues().get(oldBean.getValues().size()-1-m));
								valuesDisplay.add(0, oldBean.getValuesDisplay().get(oldBean.getValues().size()-1-m));
								times.add(0, oldBean.getTimes().get(oldBean.getValues().size()-1-m));
								levels.add(0,oldBean.getLevels().get(oldBean.getValues().size()-1-m));
							}
						}
					}else{//在右边加点   newList   oldList 左对齐
						// Keeps the new page on the left and appends the old bean's remaining
						// tail. With a new page of 3 and an old bean of 5, old[3] and old[4] are
						// appended, giving new0, new1, new2, old3, old4.
						if(oldSize<oldBean.getValues().size()){
							for(int m=oldSize;m<oldBean.getValues().size();m++){
								values.add(oldBean.getValues().get(m));
								valuesDisplay.add(oldBean.getValuesDisplay().get(m));
								times.add(oldBean.getTimes().get(m));
								levels.add(oldBean.getLevels().get(m));
							}
						}
					}
				}
				
				// Replaces the field bean; the range, labels, limits and goals are the values
				// computed in getData.
				bean = new OrientationTrendBean();
				bean.setGoals(new String[]{String.valueOf(mGoalBP[0]),String.valueOf(mGoalBP[1])});
				bean.setTimes(times);
				bean.setMaxminValue(maxminValue);
				bean.setMaxminValueStr(maxminValueStr);
				bean.setLimits(limits);
				bean.setValues(values);
				bean.setValuesDisplay(valuesDisplay);
				
				bean.setUnitStr(unitStr);
				bean.setLevels(levels);
				
				// firstTime and lastTime come from the new page only. While neither edge touches
				// its stored limit, the view is told the drag direction; once either edge reaches
				// a limit, its lock is reset.
				if(lastTime!=limits[1]&&firstTime!=limits[0]){
					bpDateOrientationTrendView.isLeft(isLeft);
				}else{
					bpDateOrientationTrendView.resetLock();
				}
				
				bpDateOrientationTrendView.setValue(bean);
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
		
	}
	@Override
	public void onFinish() {
		// On SDK 26 and below the activity finishes without changing the requested orientation.
		if (Build.VERSION.SDK_INT > 26) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		finish();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, not just Back, requests portrait where supported and finishes before the base
		// class handles the event.
		if (Build.VERSION.SDK_INT > 26) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		finish();
		return super.onKeyDown(keyCode, event);
	}



}
