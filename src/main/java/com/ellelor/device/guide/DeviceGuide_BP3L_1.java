/*
 * Guides the user through connecting a BP3L device, then opens DeviceGuide_BP5_5 with the "type"
 * extra set to "BP3L" once one is connected. On create it registers a receiver for the device
 * manager's "connected" broadcast and starts one timer. If BleDeviceManager already reports a
 * BP3L, that timer forwards after 2 s; otherwise it swaps the first panel for the second after 8
 * s. The second panel's button starts a 15 s timer that shows the fourth panel and the skip
 * button. Timers only post messages to mHandler, so all view changes run on the main thread; a
 * matching broadcast at any point cancels the timers and forwards.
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

import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceGuide_BP3L_1 extends Activity implements View.OnClickListener{
	
	private ImageView back_Img;//返回按钮
	private TextView title_tv;//标题栏 设备连接
	private TextView rel1_txt;//第一页提示语
	private TextView rel2_txt;//第二页提示语
	private TextView skip_tv;//跳过
	
	private TextView rel4_txt1;
	
	private TextView rel1_btn1;//下一步
	private TextView rel2_btn1;//下一步
	private TextView rel2_btn2;//没有反应
	private TextView rel4_btn;//start
	
	private RelativeLayout rel2_1;
	private RelativeLayout rel2_2;
	private RelativeLayout rel4;
	
	private RelativeLayout device_guide_bp3L_1_background_rel;
	private RelativeLayout device_guide_bp3L_2_background_rel;
	private RelativeLayout device_guide_bp3L_4_background_rel;
	
	private String TAG ="DeviceGuide_BP3L_1";

	/**
	 * One-shot timers, each scheduled once. Once cancelled they are set to null, so every cancel
	 * site checks for null first.
	 */
	private Timer mTimer1 = new Timer();
	private Timer mTimer2 = new Timer();
	private Timer mTimer3 = new Timer();
	
	/**
	 * Codes for mHandler messages; each suffix matches the delay of the timer that posts it (8000,
	 * 15000 and 2000 ms).
	 */
	protected static final int UPDATE_8S_1 = 1;
	protected static final int UPDATE_15S_2 = 2;
	protected static final int UPDATE_2S_3 = 3;
	
	
	/**
	 * One animation instance, loaded from R.anim.tip, is started on all three progress bars.
	 */
	private Animation operatingAnim;//连接中动画
	private LinearInterpolator lin;
	private ProgressBar mProgressBar;
	private ProgressBar mProgressBar2;
	private ProgressBar mProgressBar3;
	
	private RelativeLayout device_guide_bp3L_4_1_rel;
	private RelativeLayout device_guide_bp3L_4_2_rel;
	private RelativeLayout device_guide_bp3L_4_3_rel;
	private RelativeLayout device_guide_bp3L_4_4_rel;
	private TextView device_guide_bp3L_4_txt1;
	private TextView device_guide_bp3L_4_txt2;
	private TextView device_guide_bp3L_4_txt3;
	private TextView device_guide_bp3L_4_txt4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp3l);
		
		// Registered before the views exist; it is unregistered in onDestroy, so each creation
		// pairs with one unregister.
		initReceiver();
		
		device_guide_bp3L_1_background_rel= (RelativeLayout)findViewById(R.id.device_guide_bp3L_1_background_rel);
		device_guide_bp3L_2_background_rel= (RelativeLayout)findViewById(R.id.device_guide_bp3L_2_background_rel);
		device_guide_bp3L_4_background_rel= (RelativeLayout)findViewById(R.id.device_guide_bp3L_4_background_rel);
		
		//设置头标题
		title_tv = (TextView)findViewById(R.id.device_guide_bp3L_1_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(this.getResources().getString(R.string.device_guide_bp3L_1_title));
		
		//第一页提示语
		rel1_txt = (TextView)findViewById(R.id.device_guide_bp3L_1_txt);
		rel1_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		
		//第二页提示语
		rel2_txt = (TextView)findViewById(R.id.device_guide_bp3L_2_txt);
		rel2_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		
		//返回按键
		back_Img = (ImageView)findViewById(R.id.device_guide_bp3L_1_back);
		back_Img.setOnClickListener(this);
		
		//跳过
		skip_tv = (TextView)findViewById(R.id.device_guide_bp3L_1_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(this.getResources().getString(R.string.device_guide_bp3L_1_skip));
		skip_tv.setOnClickListener(this);
		//刚进界面时 隐藏按钮
		skip_tv.setVisibility(View.GONE);
		
		//第二页rel
		rel2_1 = (RelativeLayout)findViewById(R.id.device_guide_bp3L_2_button_rel);
		rel2_2 = (RelativeLayout)findViewById(R.id.device_guide_bp3L_2_button2_rel);
		
		//第四页rel
		rel4 = (RelativeLayout)findViewById(R.id.device_guide_bp3L_3_button_rel);
		
		//下一步BUTTON
		rel1_btn1 = (TextView)findViewById(R.id.device_guide_bp3L_1_button);
		rel1_btn1.setOnClickListener(this);
		
		rel2_btn1 = (TextView)findViewById(R.id.device_guide_bp3L_2_button);
		rel2_btn1.setOnClickListener(this);
		
		//没有反应
		rel2_btn2 = (TextView)findViewById(R.id.device_guide_bp3L_2_button2);
		rel2_btn2.setOnClickListener(this);
		
		rel4_btn = (TextView)findViewById(R.id.device_guide_bp3L_3_button);
		rel4_btn.setOnClickListener(this);
		
		
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		lin = new LinearInterpolator();
		// The linear interpolator makes the loaded animation run at a constant rate.
		operatingAnim.setInterpolator(lin);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		mProgressBar.startAnimation(operatingAnim);
		mProgressBar2 = (ProgressBar)findViewById(R.id.progressBar2);
		mProgressBar2.startAnimation(operatingAnim);
		mProgressBar3 = (ProgressBar)findViewById(R.id.progressBar3);
		mProgressBar3.startAnimation(operatingAnim);
		
		device_guide_bp3L_4_1_rel = (RelativeLayout)findViewById(R.id.device_guide_bp3L_4_1_rel);
		device_guide_bp3L_4_2_rel = (RelativeLayout)findViewById(R.id.device_guide_bp3L_4_2_rel);
		device_guide_bp3L_4_3_rel = (RelativeLayout)findViewById(R.id.device_guide_bp3L_4_3_rel);
		device_guide_bp3L_4_4_rel = (RelativeLayout)findViewById(R.id.device_guide_bp3L_4_4_rel);
		
		device_guide_bp3L_4_txt1 = (TextView)findViewById(R.id.device_guide_bp3L_4_txt1);
		device_guide_bp3L_4_txt2 = (TextView)findViewById(R.id.device_guide_bp3L_4_txt2);
		device_guide_bp3L_4_txt3 = (TextView)findViewById(R.id.device_guide_bp3L_4_txt3);
		device_guide_bp3L_4_txt4 = (TextView)findViewById(R.id.device_guide_bp3L_4_txt4);
		
		device_guide_bp3L_4_txt1.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_bp3L_4_txt2.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_bp3L_4_txt3.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_bp3L_4_txt4.setTypeface(AppsDeviceParameters.typeFace_light);
		
		// Runs after every view is found, because the messages its timers post change those views.
		timerTask();
		
		//适配小手机
		if(AppsDeviceParameters.screenWidth==480&&AppsDeviceParameters.screenHeigh==800)
		{
			ViewGroup.MarginLayoutParams relParams = (ViewGroup.MarginLayoutParams)device_guide_bp3L_4_2_rel.getLayoutParams();
			relParams.setMargins(0, 15, 0, 0);
			device_guide_bp3L_4_2_rel.setLayoutParams(relParams);
			
			relParams = (ViewGroup.MarginLayoutParams)device_guide_bp3L_4_3_rel.getLayoutParams();
			relParams.setMargins(0, 15, 0, 0);
			device_guide_bp3L_4_3_rel.setLayoutParams(relParams);
			
			
			relParams = (ViewGroup.MarginLayoutParams)device_guide_bp3L_4_4_rel.getLayoutParams();
			relParams.setMargins(0, 15, 0, 0);
			device_guide_bp3L_4_4_rel.setLayoutParams(relParams);
			// Step texts on the small screen are 12 for German, 13 for French and 14 for other
			// languages; title and skip drop to 16 for German and French.
			if(Locale.getDefault().getLanguage().equals("de"))//如果是德语
			{
				Log.i(TAG, "小手机  德语");
				device_guide_bp3L_4_txt1.setTextSize(12);
				device_guide_bp3L_4_txt2.setTextSize(12);
				device_guide_bp3L_4_txt3.setTextSize(12);
				device_guide_bp3L_4_txt4.setTextSize(12);
				
				title_tv.setTextSize(16);
				skip_tv.setTextSize(16);
			}
			else if(Locale.getDefault().getLanguage().equals("fr"))//如果是法语
			{
				device_guide_bp3L_4_txt1.setTextSize(13);
				device_guide_bp3L_4_txt2.setTextSize(13);
				device_guide_bp3L_4_txt3.setTextSize(13);
				device_guide_bp3L_4_txt4.setTextSize(13);
				
				title_tv.setTextSize(16);
				skip_tv.setTextSize(16);
			}
			else
			{
				device_guide_bp3L_4_txt1.setTextSize(14);
				device_guide_bp3L_4_txt2.setTextSize(14);
				device_guide_bp3L_4_txt3.setTextSize(14);
				device_guide_bp3L_4_txt4.setTextSize(14);
				// Title size is picked by length: over 19 characters gives 15, 18 or 19 gives 18,
				// and 17 or fewer keeps the layout's size. For example, a 20-character title gets
				// 15.
				if(title_tv.getText().toString().length()>17)
				{
					if(title_tv.getText().toString().length()>19)
					{
						title_tv.setTextSize(15);
						
					}else{
						title_tv.setTextSize(18);
					}
				}
				// A skip label longer than 6 characters, for example 7, is set to 15; shorter
				// labels keep the layout size.
				if(skip_tv.getText().toString().length()>6)
				{
					skip_tv.setTextSize(15);
				}
			}
		}else{
			// Other screen sizes change step text to 14 only for German, shrink title and skip to
			// 16 for Italian, and use the same length rules for other languages.
			if(Locale.getDefault().getLanguage().equals("de"))//如果是德语
			{
				device_guide_bp3L_4_txt1.setTextSize(14);
				device_guide_bp3L_4_txt2.setTextSize(14);
				device_guide_bp3L_4_txt3.setTextSize(14);
				device_guide_bp3L_4_txt4.setTextSize(14);
				
			}
			else if(Locale.getDefault().getLanguage().equals("it"))
			{
				title_tv.setTextSize(16);
				skip_tv.setTextSize(16);
			}
			else
			{
				if(title_tv.getText().toString().length()>17)
				{
					if(title_tv.getText().toString().length()>19)
					{
						title_tv.setTextSize(15);
						
					}else{
						title_tv.setTextSize(18);
					}
				}
				if(skip_tv.getText().toString().length()>6)
				{
					skip_tv.setTextSize(15);
				}
			}
		}
	}

	/**
	 * Initialization broadcast listener
	 * 初始化广播接收器
	 */
	private void initReceiver(){
		// Only the device manager's "connected" action is filtered, and only while the activity is
		// registered.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ellelor.msg.devicemanager.connected");
		registerReceiver(mReceiver, filter);
	}
	
	/**
	 * Unregister broadcast listeners
	 * 注销广播接收器
	 */
	private void unReceiver(){
		// Throws if the receiver is not registered, so it must run once per initReceiver;
		// onDestroy is its caller.
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onClick(View v) {
		// Only these three ids are handled. The first panel's and fourth panel's buttons also use
		// this listener but fall to default and do nothing.
		switch (v.getId()) {
		//第二页的按钮
		case R.id.device_guide_bp3L_2_button:
			// Replaces the second panel's button row with the alternative row, then starts the 15
			// s wait.
			rel2_1.setVisibility(View.GONE);
			rel2_2.setVisibility(View.VISIBLE);
			timerTask2();
			break;
		case R.id.device_guide_bp3L_1_back:
			// Back and skip cancel pending timers before finishing, so no delayed message switches
			// panels or opens the next screen afterwards.
			destroyTimer();
			finish();
			break;
		case R.id.device_guide_bp3L_1_skip:
			destroyTimer();
			finish();
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * Called once from onCreate. An already connected BP3L goes straight to the 2 s forward;
	 * otherwise the 8 s wait for panel two starts.
	 */
	public void timerTask()
	{
		if(getConnectedBP3L())
		{
			timerTask3();
		}
		else
		{
			timerTask1();
		}
	}
	
	public void timerTask1() {
		mTimer1.schedule(new TimerTask() 
        {
            @Override
            public void run() 
            {
            	Log.i(TAG, "延时8秒*1-设备是否连上");
                // Runs on the timer's own thread, so it posts a message instead of touching views.
                mHandler.sendEmptyMessage(UPDATE_8S_1);
            }
        },8000);
		
	}
	
	/**
	 * Started from the second panel's button; after 15 s the handler shows the fourth panel.
	 */
	public void timerTask2() {
		mTimer2.schedule(new TimerTask(){
            @Override
            public void run() {
            	Log.i(TAG, "延时15秒-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_15S_2);
            }
        }, 15000);
	}
	
	
	public void timerTask3() {
		mTimer3.schedule(new TimerTask(){
            @Override
            public void run() {
            	// A short pause on the first panel before the handler forwards to the start
            	// screen.
            	Log.i(TAG, "已有BP3L连接，延时2秒-显示start球");
                mHandler.sendEmptyMessage(UPDATE_2S_3);
            }
        }, 2000);
	}
	
	/**
	 * Created without a Looper argument during construction on the main thread, so handleMessage
	 * runs there and may change views.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows only panel two, then cancels and clears the timer that fired.
			case UPDATE_8S_1:
				//如果8秒后没连上 显示第二张图
				device_guide_bp3L_1_background_rel.setVisibility(View.GONE);
				device_guide_bp3L_2_background_rel.setVisibility(View.VISIBLE);
				device_guide_bp3L_4_background_rel.setVisibility(View.GONE);
				if(mTimer1!=null)
				{
					mTimer1.cancel();
					mTimer1 = null;
				}
				break;
			// Shows only panel four and reveals the skip button, which stays hidden until this
			// point.
			case UPDATE_15S_2:
				//如果15秒后没连上 显示第四张图
				device_guide_bp3L_1_background_rel.setVisibility(View.GONE);
				device_guide_bp3L_2_background_rel.setVisibility(View.GONE);
				device_guide_bp3L_4_background_rel.setVisibility(View.VISIBLE);
				skip_tv.setVisibility(View.VISIBLE);
				if(mTimer2!=null)
				{
					mTimer2.cancel();
					mTimer2 = null;
				}
				break;
			// Forwards the same way as the receiver path: DeviceGuide_BP5_5 with "type" set to
			// "BP3L", a slide transition, then finish.
			case UPDATE_2S_3:
				//已有BP3L连接 2秒后跳转Start页
				if(mTimer3!=null)
				{
					mTimer3.cancel();
					mTimer3 = null;
				}
				Intent intent = new Intent(DeviceGuide_BP3L_1.this,DeviceGuide_BP5_5.class);
				intent.putExtra("type", "BP3L");
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Cancels each timer still present and nulls it. It is reached from back, skip, the receiver
	 * and onDestroy, so repeat calls do nothing more.
	 */
	private void destroyTimer()
	{
		if (mTimer1 != null) {
			mTimer1.cancel();
			mTimer1 = null;
		}
		if (mTimer2 != null) {
			mTimer2.cancel();
			mTimer2 = null;
		}
		if (mTimer3 != null) {
			mTimer3.cancel();
			mTimer3 = null;
		}
	}

	/**
	 * 广播接收器
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The type extra is matched with contains, so any type string that includes "BP3L"
			// counts as a match.
			final String action = intent.getAction();

			if ("com.ellelor.msg.devicemanager.connected".equals(action)) {
			   String TYPE = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
			   Log.i(TAG, "有设备类型为 "+TYPE+" 的设备连接上了, 匹配类型是 "+"BP3L");
			   
			   if(TYPE.contains("BP3L"))
				{
					Log.i(TAG, "匹配上了!准备跳Start");
					// Timers are cancelled before leaving; any message already queued is cleared
					// when onDestroy runs after finish.
					destroyTimer();
					//连接上设备后跳往Start页
					Intent intent1 = new Intent(DeviceGuide_BP3L_1.this,DeviceGuide_BP5_5.class);
					intent1.putExtra("type", "BP3L");
					startActivity(intent1);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					finish();
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unReceiver();
		destroyTimer();
		// Removes messages that timers posted before being cancelled, so handleMessage never
		// changes panels or starts a screen after destruction.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * 判断是否有BP3L连接 连上返回true
	 * @return
	 */
	private boolean getConnectedBP3L()
	{
		// True when the manager reports at least one connected BP3L; a count of 0 returns false.
		if(BleDeviceManager.getInstance().getBp3lConnectedNum()>0)
		{
			return true;
		}
		
		return false;
	}
}
