/*
 * Walks the user through a timed series of instruction panels while waiting for a blood-pressure
 * device to connect, and moves on to DeviceGuide_BP5_5 as soon as one does. onCreate reads the
 * "type" extra, registers the connection receiver, styles the views for that type and starts the
 * first timer. Each timer fires once, posts a message to mHandler, and the handler shows the next
 * panel and schedules the next timer, so the three timers run strictly one after another. A
 * matching connection broadcast, the back button, the skip button or onDestroy cancels whatever
 * timer is still pending.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceGuide_BP5_4 extends Activity implements View.OnClickListener{
	protected static final String TAG = "DeviceGuide_BP5_4";

	/**
	 * Message codes that the timer tasks send to mHandler, one per panel stage, in the order they
	 * fire.
	 */
	protected static final int UPDATE_8S_1 = 1;
	protected static final int UPDATE_8S_2 = 2;
	protected static final int UPDATE_8S_3 = 3;
	
	private RelativeLayout bg_rel;
	private TextView title_tv;
	/** 返回按钮  */
	private ImageView back_Img;
	private TextView skip_tv;
	private ProgressBar mProgressBar;
	private TextView serching_tv, txt_tv,txt_tv2,txt_tv3,txt_tv_1;
	private TextView txt_tv2_1,txt_tv2_2,txt_tv2_3;
	private TextView txt_tv3_1,txt_tv3_2;
	
	private RelativeLayout txt_tv_1_rel,txt_tv_2_rel,txt_tv_3_rel;
	
	private String deviceType = "";
	
	/**
	 * Each Timer is used for a single schedule. It is set to null once cancelled because a
	 * cancelled Timer cannot schedule again, and timerTaskN checks for null before scheduling.
	 */
	private Timer mTimer1 = new Timer();
	private Timer mTimer2 = new Timer();
	private Timer mTimer3 = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
		setContentView(R.layout.device_guide_bp5_4);
		
		getIntentParameters();
		// The receiver is registered before any view work, so a connection that arrives while the
		// screen is still being built is not missed; unReceiver in onDestroy is its matching call.
		initReceiver();
		
		bg_rel = (RelativeLayout)findViewById(R.id.device_guide_bp5_4_rel);

		title_tv = (TextView)findViewById(R.id.device_guide_bp5_4_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		
		back_Img = (ImageView)findViewById(R.id.device_guide_bp5_4_back);
		back_Img.setOnClickListener(this);

		skip_tv = (TextView)findViewById(R.id.device_guide_bp5_4_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.user_take_photo_cancel));
		skip_tv.setOnClickListener(this);
		skip_tv.setVisibility(View.GONE);
		
		txt_tv_1_rel = (RelativeLayout)findViewById(R.id.device_guide_bp5_4_1_rel);
		txt_tv = (TextView)findViewById(R.id.device_guide_bp5_4_1_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace);
		txt_tv_1 = (TextView)findViewById(R.id.device_guide_bp5_4_1_txt2);
		txt_tv_1.setTypeface(AppsDeviceParameters.typeFace_light);
		
		txt_tv_2_rel = (RelativeLayout)findViewById(R.id.device_guide_bp5_4_2_rel);
		txt_tv2 = (TextView)findViewById(R.id.device_guide_bp5_4_2_txt);
		txt_tv2.setTypeface(AppsDeviceParameters.typeFace);
		txt_tv2_1 = (TextView)findViewById(R.id.device_guide_bp5_4_2_txt1);
		txt_tv2_1.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2_2 = (TextView)findViewById(R.id.device_guide_bp5_4_2_txt2);
		txt_tv2_2.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2_3 = (TextView)findViewById(R.id.device_guide_bp5_4_2_txt3);
		txt_tv2_3.setTypeface(AppsDeviceParameters.typeFace_light);
		

		txt_tv_3_rel = (RelativeLayout)findViewById(R.id.device_guide_bp5_4_3_rel);
		txt_tv3 = (TextView)findViewById(R.id.device_guide_bp5_4_3_txt);
		txt_tv3.setTypeface(AppsDeviceParameters.typeFace);
		txt_tv3_1 = (TextView)findViewById(R.id.device_guide_bp5_4_3_txt1);
		txt_tv3_1.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv3_2 = (TextView)findViewById(R.id.device_guide_bp5_4_3_txt2);
		txt_tv3_2.setTypeface(AppsDeviceParameters.typeFace_light);
		
		serching_tv = (TextView)findViewById(R.id.device_guide_bp5_4_serching);
		serching_tv.setText(getResources().getString(R.string.device_guide_bp5_4_searching));
		
		//设置动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.tip);
		//匀速插值器
		LinearInterpolator lin = new LinearInterpolator();
		hyperspaceJumpAnimation.setInterpolator(lin);
		//找到进度条
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		// The spinner rotates at constant speed because the linear interpolator replaces the
		// animation's default easing.
		mProgressBar.startAnimation(hyperspaceJumpAnimation);
		//开始动画
		
		txt_tv_1_rel.setVisibility(View.GONE);
		txt_tv_2_rel.setVisibility(View.GONE);
		txt_tv_3_rel.setVisibility(View.GONE);
		
		if(deviceType.equals("BP5")){
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp5_4);
			title_tv.setText(getResources().getString(R.string.device_guide_bp5_1_title));
			// Long localized titles get a smaller font (setTextSize takes sp). For example, a
			// 25-character title is longer than 20, so it drops to 14. A type other than the three
			// listed leaves the layout's default background and texts.
			if(getResources().getString(R.string.device_guide_bp5_1_title).length() > 20){
				title_tv.setTextSize(14);					
			}
			txt_tv3_1.setText(getResources().getString(R.string.device_guide_bp5_4_3_txt1));
		}else if (deviceType.equals("BP7S")) {
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp7_4);
			title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));
			if(getResources().getString(R.string.device_guide_bp7s_1_title).length() > 20){
				title_tv.setTextSize(14);					
			}
			txt_tv3_1.setText(getResources().getString(R.string.device_guide_bp7_4_3_txt1));
		}else if (deviceType.equals("BP7")) {
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp7_4);
			title_tv.setText(getResources().getString(R.string.device_guide_bp7_1_title));
			if(getResources().getString(R.string.device_guide_bp7_1_title).length() > 20){
				title_tv.setTextSize(14);					
			}
			txt_tv3_1.setText(getResources().getString(R.string.device_guide_bp7_4_3_txt1));
		}
		// Starts the chain at stage 1. Panels then appear at 8 s, 8+10 = 18 s and 18+15 = 33 s
		// after this call, unless a connection arrives first.
		timerTask();
		
		// Only an exact 480x800 screen gets these fixed 110-pixel left margins on the panel 2 and
		// panel 3 lines; every other size keeps the layout values.
		if(AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh ==800){
			ViewGroup.MarginLayoutParams texter2_1_1Params = (ViewGroup.MarginLayoutParams)txt_tv2_1.getLayoutParams();
			texter2_1_1Params.setMargins(110, 0, 0, 0);
			txt_tv2_1.setLayoutParams(texter2_1_1Params);
			ViewGroup.MarginLayoutParams texter2_1_2Params = (ViewGroup.MarginLayoutParams)txt_tv2_2.getLayoutParams();
			texter2_1_2Params.setMargins(110, 0, 0, 0);
			txt_tv2_2.setLayoutParams(texter2_1_2Params);
			ViewGroup.MarginLayoutParams texter2_1_3Params = (ViewGroup.MarginLayoutParams)txt_tv2_3.getLayoutParams();
			texter2_1_3Params.setMargins(110, 0, 0, 0);
			txt_tv2_3.setLayoutParams(texter2_1_3Params);
			
			ViewGroup.MarginLayoutParams texter3_1_1Params = (ViewGroup.MarginLayoutParams)txt_tv3_1.getLayoutParams();
			texter3_1_1Params.setMargins(110, 0, 0, 0);
			txt_tv3_1.setLayoutParams(texter3_1_1Params);
			ViewGroup.MarginLayoutParams texter3_1_2Params = (ViewGroup.MarginLayoutParams)txt_tv3_2.getLayoutParams();
			texter3_1_2Params.setMargins(110, 0, 0, 0);
			txt_tv3_2.setLayoutParams(texter3_1_2Params);
			
			skip_tv.setTextSize(14);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering, cancelling the timers and removing queued handler messages keeps a late
		// timer tick or broadcast from touching views or starting activities after destruction.
		unReceiver();
		destroyTimer();
		mHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * 获取Intent传递过来的参数
	 */
	private void getIntentParameters(){
		deviceType = getIntent().getStringExtra("type");
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.device_guide_bp5_4_back:
			// Timers are cancelled before leaving, so no pending tick brings up a panel after
			// finish().
			destroyTimer();
			Intent intent = new Intent(this, DeviceGuide_BP5_2.class);
			intent.putExtra("type", deviceType);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;
			
		case R.id.device_guide_bp5_4_skip:
			destroyTimer();
			this.finish();
			break;
		}
	}

	private void destroyTimer(){
		if(mTimer1 != null){
			mTimer1.cancel();
			mTimer1 = null;
		}
		if(mTimer2 != null){
			mTimer2.cancel();
			mTimer2 = null;
		}
		if(mTimer3 != null){
			mTimer3.cancel();
			mTimer3 = null;
		}
	}
	
	/**
	 * Entry point of the timer chain; stages 2 and 3 are scheduled only from mHandler after the
	 * previous stage fires.
	 */
	public void timerTask(){
		this.timerTask1();
	}
	
	public void timerTask1(){
		if(mTimer1 != null){
			mTimer1.schedule(new TimerTask() {  

				@Override  
				public void run() {  
					Log.i("DeviceGuide_BP5_4", "延时8秒*1-设备是否连上");

					mHandler.sendEmptyMessage(UPDATE_8S_1);   
				}  
			}, 8*1000);
		}
	}
	
	public void timerTask2(){
		if(mTimer2 != null){
			mTimer2.schedule(new TimerTask() {  

				@Override  
				public void run() {  
					Log.i("DeviceGuide_BP5_4", "延时10秒-设备是否连上");

					mHandler.sendEmptyMessage(UPDATE_8S_2);   
				}  
			}, 10*1000);
		}
		
	}
	
	public void timerTask3(){
		if(mTimer3 != null){
			mTimer3.schedule(new TimerTask() {  

				@Override  
				public void run() {  
					Log.i("DeviceGuide_BP5_4", "延时15秒-设备是否连上");

					mHandler.sendEmptyMessage(UPDATE_8S_3);   
				}  
			}, 15*1000);
		}
		
	}
	
	/**
	 * Runs on the thread that created the activity, so the timer threads never touch views
	 * directly; they only post a code here. Each case shows one panel, hides the other two,
	 * releases its own timer and schedules the next.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case UPDATE_8S_1:
				txt_tv_1_rel.setVisibility(View.VISIBLE);
				txt_tv_2_rel.setVisibility(View.GONE);
				txt_tv_3_rel.setVisibility(View.GONE);
				if(mTimer1 != null){
					mTimer1.cancel();
					mTimer1 = null;
				}
				timerTask2();
				break;
				
			case UPDATE_8S_2:
				txt_tv_1_rel.setVisibility(View.GONE);
				txt_tv_2_rel.setVisibility(View.VISIBLE);
				txt_tv_3_rel.setVisibility(View.GONE);
				// From stage 2 on, the background switches to the combined image whatever the
				// device type.
				bg_rel.setBackgroundResource(R.drawable.device_guide_bp5_4_all);
				
				if(mTimer2 != null){
					mTimer2.cancel();
					mTimer2 = null;
				}
				timerTask3();
				break;

			case UPDATE_8S_3:
				txt_tv_1_rel.setVisibility(View.GONE);
				txt_tv_2_rel.setVisibility(View.GONE);
				txt_tv_3_rel.setVisibility(View.VISIBLE);
				
				// In the final stage, skip (labelled with the cancel string) replaces the back
				// arrow as the only way out besides a connection.
				skip_tv.setVisibility(View.VISIBLE);
				back_Img.setVisibility(View.GONE);
				if(mTimer3 != null){
					mTimer3.cancel();
					mTimer3 = null;
				}

				break;	
				
			default:
				break;
			}			
			super.handleMessage(msg);			
		}
	};
	
	BroadcastReceiver mReceiver = new BroadcastReceiver() {  
		  
		@Override  
		public void onReceive(Context context, Intent intent) {  
			String action = intent.getAction();  
			
			if("com.ellelor.msg.devicemanager.connected".equals(action)){
				String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
				Log.i(TAG, "有设备类型为 " + type + " 的设备连接上了, 匹配类型是 " + deviceType);
				// Substring match, not equality. For example, with deviceType "BP7", a connected
				// type of "BP7S" also contains "BP7" and leads to the next step.
				if(type.contains(deviceType)){
					Log.i(TAG, "匹配上了!准备跳Start");
					
					destroyTimer();
					
					// Passes the same type on, so DeviceGuide_BP5_5 can pick its title and
					// measurement code.
					Intent intent_a = new Intent(DeviceGuide_BP5_4.this, DeviceGuide_BP5_5.class);
					intent_a.putExtra("type", deviceType);
					startActivity(intent_a);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					finish();
				}
			}
		}
	};
	
	// 监听消息通知
	private void initReceiver() {  
		IntentFilter filter = new IntentFilter();  
		filter.addAction("com.ellelor.msg.devicemanager.connected");  
		registerReceiver(mReceiver, filter); 
	}  	  
	// 卸载消息通知  
	private void unReceiver() {  
		unregisterReceiver(mReceiver);  
	} 
}
