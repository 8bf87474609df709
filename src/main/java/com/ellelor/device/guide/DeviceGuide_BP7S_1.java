/*
 * Runs the first screen of a setup guide for a BP7S device. onCreate inflates one layout that
 * holds three panel containers, looks up their views and sets fonts. It then adjusts margins and
 * text sizes for a few exact screen sizes, one phone model and a few languages. onClick handles
 * every button: the first moves on to DeviceGuide_BP7S_2, while back and skip cancel the timers
 * and close. timerTask checks whether a BP7S is already online and arms either a 2-second or a
 * 15-second Timer; an 8-second Timer is also defined. Each Timer posts a message to mHandler,
 * which switches the visible panel on the UI thread or hands off to measuring and closes.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener itself, so every clickable view registered in onCreate reports to the
 * single onClick switch below.
 */
public class DeviceGuide_BP7S_1 extends Activity implements OnClickListener {
	
	private String TAG = "DeviceGuide_BP7S_1";
	
	/**
	 * Message codes for mHandler, one per timer method; the number in each name matches that
	 * timer's delay (8 s, 15 s and 2 s).
	 */
	protected static final int UPDATE_8S_1 = 1;
	protected static final int UPDATE_15S_2 = 2;
	protected static final int UPDATE_2S_3 = 3;
	
	private TextView title_tv;
	private TextView skip_tv;
	private TextView txt_tv;
	private TextView txt_tv2;
	private TextView txt_tv3;
	private TextView rel2_txt;
	private ImageView back_Img;
	private RelativeLayout rel2_1;
	private RelativeLayout rel2_2;
	private TextView rel2_btn1,  rel2_btn2;
	private RelativeLayout rel4;
	private TextView rel4_txt1,rel4_txt2,rel4_txt3,rel4_txt4,rel4_txt5,rel4_txt6;
	private TextView rel4_btn;
	private ProgressBar mProgressBar2 ,mProgressBar3;
	
	private Animation operatingAnim;
	private LinearInterpolator lin;
	
	/**
	 * Each delay has its own Timer so it can be cancelled alone. Each one is cancelled and set to
	 * null once its message is handled or destroyTimer runs. A cancelled java.util.Timer cannot
	 * schedule again.
	 */
	private Timer mTimer1 = new Timer();
	private Timer mTimer2 = new Timer();
	private Timer mTimer3 = new Timer();
	
	 
	/**
	 * Panels for the guide's states; each mHandler case makes one of them visible and hides the
	 * other two.
	 */
	private RelativeLayout device_guide_bp7s_1_background_rel;
	private RelativeLayout device_guide_bp7s_2_background_rel;
	private RelativeLayout device_guide_bp7s_4_background_rel;
	
	private RelativeLayout device_guide_bp7s_4_1_rel;
	private RelativeLayout device_guide_bp7s_4_2_rel;
	private RelativeLayout device_guide_bp7s_4_3_rel;
	private RelativeLayout device_guide_bp7s_4_4_rel;
	
	private TextView rel1_btn1;
	
	private TextView rel1_txt;
	/**
	 * These look up the same ids as rel4_txt2 to rel4_txt6, so both sets of fields point at the
	 * same views; the language rules below resize them through these names.
	 */
	private TextView device_guide_bp7s_4_txt1;
	private TextView device_guide_bp7s_4_txt2;
	private TextView device_guide_bp7s_4_txt3;
	private TextView device_guide_bp7s_4_txt4;
	private TextView device_guide_bp7s_4_txt5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, because window features must be requested before any
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp7s1);
		device_guide_bp7s_1_background_rel = (RelativeLayout)findViewById(R.id.device_guide_bp7s_1_background_rel);
		device_guide_bp7s_2_background_rel = (RelativeLayout)findViewById(R.id.device_guide_bp7s_2_background_rel);
		device_guide_bp7s_4_background_rel = (RelativeLayout)findViewById(R.id.device_guide_bp7s_4_background_rel);
		
		title_tv = (TextView)findViewById(R.id.device_guide_bp7s_1_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));

		txt_tv = (TextView)findViewById(R.id.device_guide_bp7s_1_txt);	
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2 = (TextView)findViewById(R.id.device_guide_bp7s_1_txt1);
		txt_tv2.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv3 = (TextView)findViewById(R.id.device_guide_bp7s_2_txt);
		txt_tv3.setTypeface(AppsDeviceParameters.typeFace_light);
		
		// Sets margins in pixels by exact screen width and height from AppsDeviceParameters. The
		// checks run in order and only the first match applies; any other size keeps the layout's
		// own margins. Example: 480x800 gives txt_tv a top margin of 100 and txt_tv2 a top margin
		// of 345.
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			ViewGroup.MarginLayoutParams  params = (ViewGroup.MarginLayoutParams) txt_tv.getLayoutParams();
			ViewGroup.MarginLayoutParams  params2 = (ViewGroup.MarginLayoutParams) txt_tv2.getLayoutParams();
			params.setMargins(37, 100, 37, 0);
			params2.setMargins(37, 345, 37, 0);
			txt_tv.setLayoutParams(params);
			txt_tv2.setLayoutParams(params2);
		}else if(AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184){
			ViewGroup.MarginLayoutParams  params = (ViewGroup.MarginLayoutParams) txt_tv.getLayoutParams();
			params.setMargins(74, 105, 74, 0);
			txt_tv.setLayoutParams(params);
			ViewGroup.MarginLayoutParams  params2 = (ViewGroup.MarginLayoutParams) txt_tv2.getLayoutParams();
			params2.setMargins(74, 550, 74, 0);
			txt_tv2.setLayoutParams(params2);	
		}else if(AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392){
			ViewGroup.MarginLayoutParams  params = (ViewGroup.MarginLayoutParams) txt_tv.getLayoutParams();
			params.setMargins(148, 220, 148, 0);
			txt_tv.setLayoutParams(params);
			ViewGroup.MarginLayoutParams  params2 = (ViewGroup.MarginLayoutParams) txt_tv2.getLayoutParams();
			params2.setMargins(148, 1150, 148, 0);
			txt_tv2.setLayoutParams(params2);	
			
		}else if (Build.MODEL.equals("GT-I9200")) {
			ViewGroup.MarginLayoutParams  params2 = (ViewGroup.MarginLayoutParams) txt_tv2.getLayoutParams();
			params2.setMargins(74,620, 0, 0);
			txt_tv2.setLayoutParams(params2);	
			
		}else if (AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 1920 ) {
			ViewGroup.MarginLayoutParams  params2 = (ViewGroup.MarginLayoutParams) txt_tv2.getLayoutParams();
			params2.setMargins(74, 600, 74, 0);
			txt_tv2.setLayoutParams(params2);	
		}else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1280 ) {
			ViewGroup.MarginLayoutParams  params2 = (ViewGroup.MarginLayoutParams) txt_tv2.getLayoutParams();
			params2.setMargins(74, 620, 74, 0);
			txt_tv2.setLayoutParams(params2);	
		}
		
		rel4_txt1 = (TextView)findViewById(R.id.device_guide_bp7s_4_Toptxt);
		rel4_txt2 = (TextView)findViewById(R.id.device_guide_bp7s_4_txt1);
		rel4_txt2.setTypeface(AppsDeviceParameters.typeFace_light);
		rel4_txt3 = (TextView)findViewById(R.id.device_guide_bp7s_4_txt2);
		rel4_txt3.setTypeface(AppsDeviceParameters.typeFace_light);
		rel4_txt4 = (TextView)findViewById(R.id.device_guide_bp7s_4_txt3);
		rel4_txt4.setTypeface(AppsDeviceParameters.typeFace_light);
		rel4_txt5 = (TextView)findViewById(R.id.device_guide_bp7s_4_txt4);
		rel4_txt5.setTypeface(AppsDeviceParameters.typeFace_light);
		rel4_txt6 = (TextView)findViewById(R.id.device_guide_bp7s_4_txt5);
		rel4_txt6.setTypeface(AppsDeviceParameters.typeFace_light);
		
		
		back_Img = (ImageView)findViewById(R.id.device_guide_bp7s_1_back);
		back_Img.setOnClickListener(this);
		
		skip_tv = (TextView)findViewById(R.id.device_guide_bp7s_1_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp3L_1_skip));
		skip_tv.setOnClickListener(this);
		// Skip starts hidden; UPDATE_15S_2 shows it and hides the back arrow in the same step.
		skip_tv.setVisibility(View.GONE);
		
		rel2_2 = (RelativeLayout)findViewById(R.id.device_guide_bp7s_2_button2_rel);
		rel4 = (RelativeLayout)findViewById(R.id.device_guide_bp7s_3_button_rel);
		
		rel1_btn1 = (TextView)findViewById(R.id.device_guide_bp7s_1_button);
		rel1_btn1.setOnClickListener(this);
	
		rel2_btn2 = (TextView)findViewById(R.id.device_guide_bp7s_2_button2);
		rel2_btn2.setOnClickListener(this);

		rel4_btn = (TextView)findViewById(R.id.device_guide_bp7s_3_button);
		rel4_btn.setOnClickListener(this);
		
		// The same Animation object is started on both progress bars below, and the linear
		// interpolator keeps its rate constant through each run.
		operatingAnim = AnimationUtils.loadAnimation(DeviceGuide_BP7S_1.this, R.anim.tip);
        lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
   
        mProgressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        mProgressBar2.startAnimation(operatingAnim);
        mProgressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
        mProgressBar3.startAnimation(operatingAnim);
		
        device_guide_bp7s_4_1_rel = (RelativeLayout)findViewById(R.id.device_guide_bp7s_4_1_rel);
        device_guide_bp7s_4_2_rel = (RelativeLayout)findViewById(R.id.device_guide_bp7s_4_2_rel);
        device_guide_bp7s_4_3_rel = (RelativeLayout)findViewById(R.id.device_guide_bp7s_4_3_rel);
        device_guide_bp7s_4_4_rel = (RelativeLayout)findViewById(R.id.device_guide_bp7s_4_4_rel);
        
        device_guide_bp7s_4_txt1 = (TextView)findViewById(R.id.device_guide_bp7s_4_txt1);
        device_guide_bp7s_4_txt2 = (TextView)findViewById(R.id.device_guide_bp7s_4_txt2);
        device_guide_bp7s_4_txt3 = (TextView)findViewById(R.id.device_guide_bp7s_4_txt3);
        device_guide_bp7s_4_txt4 = (TextView)findViewById(R.id.device_guide_bp7s_4_txt4);
        device_guide_bp7s_4_txt5 = (TextView)findViewById(R.id.device_guide_bp7s_4_txt5);
        
        // This second chain runs after the first, so where both set a margin the later value
        // stays. For example, on 720x1184 txt_tv2 ends with a top margin of 570, not 550. This
        // chain also carries the language-based text sizes.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			ViewGroup.MarginLayoutParams  params = (ViewGroup.MarginLayoutParams) txt_tv.getLayoutParams();
			ViewGroup.MarginLayoutParams  params2 = (ViewGroup.MarginLayoutParams) txt_tv2.getLayoutParams();
			params.setMargins(37, 100, 37, 0);
			params2.setMargins(37, 345, 37, 0);
			txt_tv.setLayoutParams(params);
			txt_tv2.setLayoutParams(params2);
			
			
			// On 480x800, rows two to four of the fourth panel each sit 15 pixels below the row
			// above.
			ViewGroup.MarginLayoutParams  params5 = (ViewGroup.MarginLayoutParams) device_guide_bp7s_4_2_rel.getLayoutParams();
			params5.setMargins(0, 15, 0, 0);
			device_guide_bp7s_4_2_rel.setLayoutParams(params5);
			
			ViewGroup.MarginLayoutParams  paramsr3 = (ViewGroup.MarginLayoutParams) device_guide_bp7s_4_3_rel.getLayoutParams();
			paramsr3.setMargins(0, 15, 0, 0);
			device_guide_bp7s_4_3_rel.setLayoutParams(paramsr3);
			
			ViewGroup.MarginLayoutParams  paramsr4 = (ViewGroup.MarginLayoutParams) device_guide_bp7s_4_4_rel.getLayoutParams();
			paramsr4.setMargins(0, 15, 0, 0);
			device_guide_bp7s_4_4_rel.setLayoutParams(paramsr4);
			
			//根据多语言对页面重新布局
			if (Locale.getDefault().getLanguage().equals("de")) {	
				Log.i(TAG, "小手机  德语");
				// setTextSize with a plain number uses scaled pixels (sp): German gets 12, French
				// 13 and other languages 14.
				device_guide_bp7s_4_txt1.setTextSize(12);
				device_guide_bp7s_4_txt2.setTextSize(12);
				device_guide_bp7s_4_txt3.setTextSize(12);
				device_guide_bp7s_4_txt4.setTextSize(12);
				device_guide_bp7s_4_txt5.setTextSize(12);
				
				//标题
				title_tv.setTextSize(16);
				skip_tv.setTextSize(16);
			}else if (Locale.getDefault().getLanguage().equals("fr")) {	
				device_guide_bp7s_4_txt1.setTextSize(13);
				device_guide_bp7s_4_txt2.setTextSize(13);
				device_guide_bp7s_4_txt3.setTextSize(13);
				device_guide_bp7s_4_txt4.setTextSize(13);
				device_guide_bp7s_4_txt5.setTextSize(13);
				
				//标题
				title_tv.setTextSize(16);
				skip_tv.setTextSize(16);
			}else{
				device_guide_bp7s_4_txt1.setTextSize(14);
				device_guide_bp7s_4_txt2.setTextSize(14);
				device_guide_bp7s_4_txt3.setTextSize(14);
				device_guide_bp7s_4_txt4.setTextSize(14);
				device_guide_bp7s_4_txt5.setTextSize(14);
				
				//设定标题字体
				if(title_tv.getText().toString().length() > 17 )
				{
					// Title length rule: 17 characters or fewer keeps the layout size, 18 or 19
					// gets 18sp, and more than 19 gets 15sp. A 20-character title therefore
					// becomes 15sp.
					if (title_tv.getText().toString().length()>19) {
						title_tv.setTextSize(15);
					}else{
						title_tv.setTextSize(18);
					}
					
				}
				//跳过字体
				if(skip_tv.getText().toString().length() > 6 )
				{
					// A skip label of 7 or more characters drops to 15sp.
					skip_tv.setTextSize(15);
					
				}
			}
			
			
		}else if(AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184){
			// On 720x1184 only the two intro texts move; the fourth panel keeps its layout spacing
			// and text sizes.
			ViewGroup.MarginLayoutParams  params = (ViewGroup.MarginLayoutParams) txt_tv.getLayoutParams();
			params.setMargins(74, 105, 74, 0);
			txt_tv.setLayoutParams(params);
			ViewGroup.MarginLayoutParams  params2 = (ViewGroup.MarginLayoutParams) txt_tv2.getLayoutParams();
			params2.setMargins(74, 570, 74, 0);
			txt_tv2.setLayoutParams(params2);	
		}else if(AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1208){
			ViewGroup.MarginLayoutParams  params = (ViewGroup.MarginLayoutParams) txt_tv.getLayoutParams();
			params.setMargins(74, 105, 74, 0);
			txt_tv.setLayoutParams(params);
			ViewGroup.MarginLayoutParams  params2 = (ViewGroup.MarginLayoutParams) txt_tv2.getLayoutParams();
			params2.setMargins(74, 600, 74, 0);
			txt_tv2.setLayoutParams(params2);	
		}else if(AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392){
			ViewGroup.MarginLayoutParams  params = (ViewGroup.MarginLayoutParams) txt_tv.getLayoutParams();
			params.setMargins(148, 220, 148, 0);
			txt_tv.setLayoutParams(params);
			ViewGroup.MarginLayoutParams  params2 = (ViewGroup.MarginLayoutParams) txt_tv2.getLayoutParams();
			params2.setMargins(148, 1150, 148, 0);
			txt_tv2.setLayoutParams(params2);	
			
		}else if (Build.MODEL.equals("GT-I9200")) {
			ViewGroup.MarginLayoutParams  params2 = (ViewGroup.MarginLayoutParams) txt_tv2.getLayoutParams();
			params2.setMargins(74,620, 0, 0);
			txt_tv2.setLayoutParams(params2);	
		} else if ( AdaptationUtils.is1080_1920() ) {
			// On screens for which AdaptationUtils.is1080_1920 returns true, the margin change for
			// txt_tv2 is delegated with the values 148, 950, 148 and 0.
			AdaptationUtils.viewToMargin(txt_tv2, -1, -1, 148, 950, 148, 0);
		}else if(Locale.getDefault().getLanguage().equals("de"))
		{
			// The language branches in this chain run only when no screen-size or model branch
			// matched. For example, a German locale on 1440x2392 keeps the layout's text sizes.
			device_guide_bp7s_4_txt1.setTextSize(14);
			device_guide_bp7s_4_txt2.setTextSize(14);
			device_guide_bp7s_4_txt3.setTextSize(14);
			device_guide_bp7s_4_txt4.setTextSize(14);
			device_guide_bp7s_4_txt5.setTextSize(14);			
		}else if(Locale.getDefault().getLanguage().equals("it"))
		{
			//标题
			title_tv.setTextSize(16);
			skip_tv.setTextSize(16);
		}else
		{
			//设定标题字体
			if(title_tv.getText().toString().length() > 17 )
			{
				// Same title length rule as above: 18 or 19 characters gives 18sp, more than 19
				// gives 15sp, and shorter titles are left alone.
				if (title_tv.getText().toString().length()>19) {
					title_tv.setTextSize(15);
				}else{
					title_tv.setTextSize(18);
				}
				
			}
			//跳过字体
			if(skip_tv.getText().toString().length() > 6 )
			{
				skip_tv.setTextSize(15);
				
			}
		}
        
		
	}



	

	@Override
	public void onClick(View v) {
		// Compares by view id; the ids come from the views registered in onCreate.
		switch (v.getId()) {
		case R.id.device_guide_bp7s_1_button:
			this.startActivity(new Intent(DeviceGuide_BP7S_1.this, DeviceGuide_BP7S_2.class));
			// overridePendingTransition must follow startActivity directly to replace the default
			// transition with the slide. finish then removes this step, so pressing back in step
			// two does not return here.
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			
			finish();
			break;
		case R.id.device_guide_bp7s_2_button2:
			
			break;
		case R.id.device_guide_bp7s_3_button:
			
			break;
		case R.id.device_guide_bp7s_1_back:
			// Cancels pending timers before closing, so no later message can change views or start
			// measuring for a screen that is gone.
			destroyTimer();
			finish();
			break;
		case R.id.device_guide_bp7s_1_skip:
			destroyTimer();
			finish();
			break;
		}
	}
	
	/**
	 * When a BP7S is already online this takes the 2-second path that starts measuring; otherwise
	 * it takes the 15-second path that reveals the fourth panel. It relies on mTimer2 and mTimer3
	 * not yet being cleared by destroyTimer or mHandler.
	 */
	public void timerTask(){
		if (getConnectedBP7S()) {
			timerTask3();
		}else{
			timerTask2();
		}
		
	}
	
	public void timerTask1(){
		// A Timer runs its task on its own background thread, so the task only posts a message,
		// and all view changes happen in mHandler.
		mTimer1.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.i(TAG, "延时8秒*1-设备是否连上");
				mHandler.sendEmptyMessage(UPDATE_8S_1);
			}
		}, 8000);
	}
	
	public void timerTask2(){
		// After 15 seconds UPDATE_15S_2 is posted; nothing here checks the connection again before
		// the panel switch.
		mTimer2.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.i(TAG, "延时15秒-设备是否连上");
				mHandler.sendEmptyMessage(UPDATE_15S_2);
			}
		}, 15000);
	}
	
	public void timerTask3(){
		// After 2 seconds UPDATE_2S_3 is posted, which leads to the hand-off to measuring.
		mTimer3.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.i(TAG, "已有BP3L连接，延时2秒-显示start球");
				mHandler.sendEmptyMessage(UPDATE_2S_3);
			}
		}, 2000);
	}
	
	
	/**
	 * A Handler built without a Looper binds to the thread that creates it. This field is set
	 * while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread, where views may be touched.
	 */
	public Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_8S_1:
				// Shows the second panel and hides the first and fourth.
				device_guide_bp7s_1_background_rel.setVisibility(View.GONE);
				device_guide_bp7s_2_background_rel.setVisibility(View.VISIBLE);
				device_guide_bp7s_4_background_rel.setVisibility(View.GONE);
				
				// The null check is needed because destroyTimer may already have cleared this
				// field.
				if (mTimer1 != null) {
					mTimer1.cancel();
					mTimer1 = null ;
				}
				
				break;
			case UPDATE_15S_2:
				device_guide_bp7s_1_background_rel.setVisibility(View.GONE);
				device_guide_bp7s_2_background_rel.setVisibility(View.GONE);
				device_guide_bp7s_4_background_rel.setVisibility(View.VISIBLE);
				
				// Back is swapped for skip here, so from this point the user leaves through skip,
				// which also cancels the timers.
				skip_tv.setVisibility(View.VISIBLE);
				back_Img.setVisibility(View.GONE);
				
				if (mTimer2 != null) {
					mTimer2.cancel();
					mTimer2 = null ;
				}
				break;
			case UPDATE_2S_3:
				// Clears its own timer first, then notifies MainActivity's listener and
				// ExitApplication, then closes this screen.
				if (mTimer3 != null) {
					mTimer3.cancel();
					mTimer3 = null ;
				}
				MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 15);
				ExitApplication.getInstance().guide_Start();
				finish();
				break;
			default:
				break;
			 
			}
			
			super.handleMessage(msg);
		}
	};

	
	/**
	 * Can run more than once: the null checks skip timers that were already cancelled and cleared.
	 */
	private void destroyTimer(){
		if (mTimer1 != null) {
			mTimer1.cancel();
			mTimer1 = null ;
		}
		if (mTimer2 != null) {
			mTimer2.cancel();
			mTimer2 = null ;
		}
		if (mTimer3 != null) {
			mTimer3.cancel();
			mTimer3 = null ;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Returns true when the device manager lists at least one online device under the key "BP7S";
	 * a null or empty list gives false.
	 */
	private boolean getConnectedBP7S(){

		boolean value = false;
		DeviceManager mManager = DeviceMangerFactory.getInstance().getDeviceManager();
		List<DeviceManager.DeviceInfo> onLineBP7S = new ArrayList<DeviceManager.DeviceInfo>();
		// The result replaces the empty list created on the line above.
		onLineBP7S = mManager.getOnLineDevice("BP7S");
		if (onLineBP7S != null && onLineBP7S.size() > 0) {
			Log.i(TAG, "找到此类设备,跳转到测量页,此类型共有可用设备 = " + onLineBP7S.size() + " 个");
			value = true;
		}
		return value;
	
	}

}
