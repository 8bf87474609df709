/*
 * Shows a live weighing screen for one scale until a result arrives, that scale disconnects, the
 * screen stops, or 15 seconds pass. The scale is identified by the MAC passed in the launching
 * intent. onCreate registers a receiver, builds the views, reads the MAC and publishes it with an
 * animation flag in the static BroadCastStatus state, then arms a one-shot timer. The receiver
 * turns HS4S and HS5 live-data broadcasts into weight text. When a result id arrives, the receiver
 * clears that shared state and opens HS_Result_ActV2. onDestroy unregisters the receiver and
 * resets the shared state again.
 */
package com.ellelor.test.hs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellelor.broadcast.control.BroadCastStatus;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.hs.HS_Result_ActV2;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

public class HS_Test_Act extends Activity {
	protected static final String TAG = "HS_Test_Act";
	private Context mContext;
	private TextView mTV_title, mTV_values, mTV_unit, mTV_testing;
	private ImageView mIma_back;
	/**
	 * Unit index from the current user's settings: 0 kg, 1 lb, 2 st. It picks both the unit label
	 * and the second argument to Method.weightConvert3.
	 */
	private int mWeightUnit = 0;
	/**
	 * Fifteen seconds in milliseconds (1000 * 15 = 15000), after which the timer gives up on the
	 * measurement.
	 */
	private final static long CANCEL_TIMER = 1000 * 15;
	/**
	 * cancelTimer sets this to null, so a second call, such as one after a result followed by one
	 * from onStop, does nothing.
	 */
	private Timer mHSTestCancelTimer;
	private TimerTask task;
	/**
	 * MAC from the intent. It is handed to BroadCastStatus, and the receiver compares incoming
	 * MACs against that shared value, not against this field.
	 */
	private String current_Mac;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hs_test_act);
		mContext = HS_Test_Act.this;
		//注册广播
		initReceiver();
		//初始化UI控件
		initUI();
		//获取外部传递的参数
		getIntentParameter();
		//动画立即开启
		BroadCastStatus.setMeasure_Mac(current_Mac);
		// Published after getIntentParameter so the shared MAC already holds the value from the
		// intent.
		BroadCastStatus.setAnimation(true);
		//开启15秒取消动画定时器
		startTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with initReceiver in onCreate. The shared state is reset here as well, so it is
		// cleared whichever path closed the screen.
		unReceiver();
		BroadCastStatus.setAnimation(false);
		BroadCastStatus.setMeasure_Mac("");
		Log.e(TAG, "动画完毕-置位动画所属MAC");
	}

	/**
	 * 获取外部传递的参数
	 */
	private void getIntentParameter() {
		// Null when the launcher did not supply this extra.
		current_Mac = getIntent().getStringExtra(
				"com.ellelor.msg.devicemanager.mac");
		Log.i(TAG, "获取外部传递的MAC(设置当前动画归属) = " + current_Mac);

	}

	/**
	 * 初始化UI控件
	 */
	private void initUI() {
		mTV_title = (TextView) findViewById(R.id.hstext_title);
		mTV_title.setTypeface(AppsDeviceParameters.typeFace);

		mIma_back = (ImageView) findViewById(R.id.hs_back);
		mIma_back.setVisibility(View.GONE);

		mTV_values = (TextView) findViewById(R.id.hs_values);
		mTV_unit = (TextView) findViewById(R.id.hs_unit);
		mTV_testing = (TextView) findViewById(R.id.tv_testing);

		mTV_title.setTypeface(AppsDeviceParameters.typeFace);
		mTV_values.setTypeface(AppsDeviceParameters.typeFace_number);
		mTV_unit.setTypeface(AppsDeviceParameters.typeFace);
		mTV_testing.setTypeface(AppsDeviceParameters.typeFace);
		//获取单位
		mWeightUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();
		// Any index other than 1 or 2 falls back to the kilogram label. For such an index, the
		// live-data switch leaves the value text unchanged.
		switch (mWeightUnit) {
		case 0:
			mTV_unit.setText(getResources().getString(R.string.weight_unit_kg));
			break;
		case 1:
			mTV_unit.setText(getResources().getString(R.string.weight_unit_lb));
			break;
		case 2:
			mTV_unit.setText(getResources().getString(R.string.weight_unit_st));
			break;
		default:
			mTV_unit.setText(getResources().getString(R.string.weight_unit_kg));
			break;
		}

		/*添加动画*/
		Animation mAnimation= AnimationUtils.loadAnimation( this, R.anim.tip );
		// The linear interpolator keeps the loaded animation at a constant speed on the progress
		// bar.
		mAnimation.setInterpolator( new LinearInterpolator() );
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.startAnimation(mAnimation);
	}

	/**
	 * 强制设定不可以按返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches consume the event, so back and every other key reaching this handler are
		// ignored. Leaving relies on the receiver, the timer or onStop.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return true;
		}
	}


	/**
	 * 初始广播
	 */
	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ellelor.msg.devicemanager.connected");
		intentFilter.addAction("com.ellelor.msg.devicemanager.disconnect");
		intentFilter.addAction("com.msg.hs4s.realtime.data");
		intentFilter.addAction("com.msg.hs4s.result.dataid");
		intentFilter.addAction("com.ellelor.msg.a9insset.hs5.livedata");
		intentFilter.addAction("com.msg.hs5.result.dataid");
		// From Android 13 (TIRAMISU) on, the receiver is registered as not exported, so other apps
		// cannot deliver these actions to it. Older versions have no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, intentFilter);
		}
	}

	/**
	 * 取消广播
	 */
	private void unReceiver() {
		mContext.unregisterReceiver(mReceiver);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// No handler is passed to registerReceiver, so onReceive runs on the main thread,
			// where the runOnUiThread updates below also run.
			String action = intent.getAction();
			// The connected action is registered, but nothing is done for it.
			if ("com.ellelor.msg.devicemanager.connected"
					.equals(action)) {
			} else if ("com.ellelor.msg.devicemanager.disconnect"
					.equals(action)) {
				String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				Log.e(TAG,
						"测量动画中  设备断开了 ==> type = "
								+ intent.getStringExtra("com.ellelor.msg.devicemanager.type")
								+ " mac = " + mac);
				// A disconnect without a MAC, or from another device, is ignored. Only the scale
				// being measured ends the screen.
				if (null != mac ) {
					if(mac.equals(BroadCastStatus.getMeasure_Mac())) {
						Log.e(TAG, "断开 体重秤 设备mac置为空");
						interruptMeasure();
					}
				}
			} else if ("com.msg.hs4s.realtime.data".equals(action)) {// 实时数据
				// The scale sends tenths as an int. For example, 735 becomes 73.5F and is passed
				// on as the string "73.5". A missing extra gives 0, which is shown as "- -".
				final float weight = intent.getIntExtra(
						"com.msg.hs4s.realtime.data.extra", 0) / 10.0F;
				String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
				Log.i(TAG, "进入广播 A6InsSet.MSG_HS4S_REALTIME_DATA 传递实时数据 = "
						+ weight);
				Log.i(TAG, "进入广播 A6InsSet.MSG_HS4S_REALTIME_DATA 传递mac = " + mac);
				Log.i(TAG, "进入广播 A6InsSet.MSG_HS4S_REALTIME_DATA 传递type = "
						+ type);
				// A reading is shown only when its MAC equals the shared measuring MAC, so data
				// from another scale is dropped.
				if (BroadCastStatus.getMeasure_Mac() != null) {
					// 当前动画处于开启
					if (BroadCastStatus.getMeasure_Mac().equals(mac)) {
						HS_Test_Act.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(0==weight){//如果该值为0则显示"--"
									mTV_values.setText("- -");
								}else{
									switch (mWeightUnit) {
									case 0:
										mTV_values.setText(Method.weightConvert3(""+weight,0));
										break;
									case 1:
										mTV_values.setText(Method.weightConvert3("" + weight,1));
										break;
									case 2:
										mTV_values.setText(Method.weightConvert3("" + weight,2));
										break;
									default:
										break;
									}
								}
							}
						});
					}
				}
				//获取结果跳转
			} else if ("com.msg.hs4s.result.dataid".equals(action)) {
				// The timer is stopped first so it cannot finish the screen during the hand-off.
				// The shared state is then cleared before HS_Result_ActV2 starts with the current
				// id and the id that TimeLine_ListData returns as lastResultDataId.
				String currentResultId = intent
						.getStringExtra("com.msg.hs4s.result.dataid.extra");
				// 跳转结果卡
				//关闭定时器
				cancelTimer();
				//设置动画
				BroadCastStatus.setAnimation(false);
				Log.e(TAG," 体重秤HS4S 跳结果卡mac置为空");
				BroadCastStatus.setMeasure_Mac("");
				Intent intent1 = new Intent();
				intent1.setClass(context, HS_Result_ActV2.class);
				Bundle mBundleSS = new Bundle();
				mBundleSS.putString("hsresult_currentItem", currentResultId);
				mBundleSS.putString("lastResultDataId", TimeLine_ListData
						.getNextOnLineDataId(mContext, currentResultId));
				intent1.putExtras(mBundleSS);
				startActivity(intent1);
				finish();

			}else if("com.ellelor.msg.a9insset.hs5.livedata".equals(action)){// 实时数据
				// HS5 readings use the same tenths encoding as HS4S: 612 gives 61.2.
				final float weight = (float)(intent.getIntExtra("com.ellelor.msg.a9insset.hs5.livedata.extra",0)/10.0);
				Log.i(TAG,"HS5实时数据："+weight);
				String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				if( BroadCastStatus.getMeasure_Mac()!=null ) {
					// 当前动画处于开启
					if (BroadCastStatus.getMeasure_Mac().equals(mac)) {
						HS_Test_Act.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(0==weight){//如果该值为0则显示"--"
									mTV_values.setText("- -");
								}else{
									switch (mWeightUnit) {
									case 0:
										mTV_values.setText(Method.weightConvert3(""+weight,0));
										break;
									case 1:
										mTV_values.setText(Method.weightConvert3("" + weight,1));
										break;
									case 2:
										mTV_values.setText(Method.weightConvert3("" + weight,2));
										break;
									default:
										break;
									}
								}
							}
						});
					}
				}
			}else if("com.msg.hs5.result.dataid".equals(action)){
				// Same result path as HS4S, but the id is read from the HS5 extra.
				String currentResultId = intent.getStringExtra("com.msg.hs5.result.dataid.extra");
				// 跳转结果卡
				//关闭定时器
				cancelTimer();
				//设置动画
				BroadCastStatus.setAnimation(false);
				Log.e(TAG," 体重秤HS5 跳结果卡mac置为空");
				BroadCastStatus.setMeasure_Mac("");
				Intent intent1 = new Intent();
				intent1.setClass(context, HS_Result_ActV2.class);
				Bundle mBundleSS = new Bundle();
				mBundleSS.putString("hsresult_currentItem", currentResultId);
				mBundleSS.putString("lastResultDataId", TimeLine_ListData.getNextOnLineDataId(
								mContext, currentResultId));
				intent1.putExtras(mBundleSS);
				startActivity(intent1);
				finish();
			}
		}
	};

	/**
	 * 开启定时器[取消动画]
	 */
	private void startTimer(){
		// The task runs on the Timer's own thread after 15000 ms. It clears the shared state and
		// finishes the screen unless a result or disconnect cancelled the timer first.
		task = new TimerTask() {
			@Override
			public void run() {
				BroadCastStatus.setAnimation(false);
				BroadCastStatus.setMeasure_Mac("");
				finish();
			}
		};
		mHSTestCancelTimer = new Timer();
		// A one-shot schedule: the task runs once, not repeatedly.
		mHSTestCancelTimer.schedule(task,CANCEL_TIMER);
	}

	/**
	 * 关闭定时器[取消动画]
	 */
	private void cancelTimer(){
		if(mHSTestCancelTimer != null){
			// Timer.cancel discards the pending task, and a cancelled Timer cannot be scheduled
			// again, so startTimer always creates a new one.
			mHSTestCancelTimer.cancel();
			mHSTestCancelTimer = null;
		}
	}

	/**
	 * 中断测量
	 */
	private void interruptMeasure(){
		//关闭定时器
		cancelTimer();
		//取消动画
		BroadCastStatus.setAnimation(false);
		//清空绑定mac
		BroadCastStatus.setMeasure_Mac("");
		//finish
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG," 体重秤 onstop() mac置为空");
		// Any stop, including the one caused by opening the result screen, ends the measurement
		// here. After a result path, cancelTimer finds null, so this call only repeats the reset
		// and finish.
		interruptMeasure();
	}
}
