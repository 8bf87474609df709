/*
 * Shows a waiting screen while a device is expected to connect, revealing three hint panels in
 * turn as time passes and leaving the screen when a connection is reported. onCreate binds the
 * views, adapts sizes to the screen and language, and starts the first of three chained timers.
 * Each timer thread only posts a message; the main-thread handler then swaps the visible panel and
 * starts the next timer, so panels appear at about 8, 18 and 33 seconds. Callers supply the title,
 * background, hint strings and back and next activities through the setters, then call
 * updateViewValue to copy them into the views. The controller's connection callback, the back
 * button and the skip button all cancel every timer before leaving.
 */
package com.ellelor.device.guide.hs.common.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellelor.device.guide.DeviceGuideActivity;
import com.ellelor.device.guide.hs.callback.OnDeviceConnectedChangedListener;
import com.ellelor.device.guide.hs.common.controller.BaseHsBGuideController;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ImageTools;

import prireVel.V2.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BaseHsGuideBActivity extends DeviceGuideActivity implements View.OnClickListener {

    // Log日志打印标识
    protected static final String TAG = "BaseDeviceGuide_B";
    // 设备类型
    private String mDeviceType = "";
    // 第一个定时器句柄
    private Timer mTimer1 = new Timer();
    // 第二个定时器句柄
    private Timer mTimer2 = new Timer();
    // 第三个定时器句柄
    private Timer mTimer3 = new Timer();
    // 界面背景资源
    private int backGroundResId = 0;
    // 界面Title
    private String mTitle = null;
    // 下一步操作对应的Activity
    private Class<?> mNextClassName = null;
    // 上一步操作对应的Activity
    private Class<?> mBackClassName = null;
    // 本身Activity
    private String mMyClassName = null;

    /**
     * These three are looked up in setScrollView rather than onCreate and are used only to size
     * the scroll area between the title bar and the bottom bar.
     */
    private RelativeLayout device_guide_b_button_rel;
    private RelativeLayout device_guide_b_title_rel;
    private ScrollView device_guide_scrollview;

    // 等待不同时间的界面提示语
    private String mViewText1, mViewText2, mViewText3;
    /**
     * The texts ending in _3 are optional: if their setter is never called, the getter hides that
     * row instead of showing text.
     */
    private String mViewText2_1, mViewText2_2, mViewText2_3;
    private String mViewText1_1, mViewText3_1, mViewText3_2, mViewText3_3;

    /**
     * Message codes posted by timerTask1, timerTask2 and timerTask3, which wait 8, 10 and 15 s
     * respectively; each code selects one panel in mHandler.
     */
    protected static final int UPDATE_8S_1 = 1;
    protected static final int UPDATE_8S_2 = 2;
    protected static final int UPDATE_8S_3 = 3;
    
    private RelativeLayout mReldevice_guide_B;
    private TextView title_tv;
	private RelativeLayout txt_tv_1_rel;
	private TextView txt_tv;
	private TextView txt_tv_1;
	private RelativeLayout txt_tv_2_rel;
	private TextView txt_tv2;
	private TextView txt_tv2_1;
	private TextView txt_tv2_2;
	private RelativeLayout txt_tv_2_3_rel;
	private TextView txt_tv2_3;
	private RelativeLayout txt_tv_3_rel;
	private TextView txt_tv3;
	private TextView txt_tv3_1;
	private TextView txt_tv3_2;
	private RelativeLayout txt_tv_3_3_rel;
	private TextView txt_tv3_3;
	private TextView serching_tv;
	/**
	 * Holds the bitmap decoded last for the root background, by either updateViewValue or the
	 * stage-2 message; onDestroy recycles whichever one is held then.
	 */
	private Bitmap readBitMap;
	private BitmapDrawable bd;
	private ImageView back_Img;
	private TextView skip_tv;
	private ProgressBar mProgressBar;

    // 主线程Handler
    public Handler mHandler = new Handler() {
        // Runs on the thread that created the activity, so view changes are made here and not in
        // the TimerTask threads. Each case shows exactly one panel and cancels the timer that
        // posted it, and cases 1 and 2 start the next timer, forming the chain 8 s, then 10 s,
        // then 15 s.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_8S_1:
                txt_tv_1_rel.setVisibility(View.VISIBLE);
                txt_tv_2_rel.setVisibility(View.GONE);
                txt_tv_3_rel.setVisibility(View.GONE);
                if (mTimer1 != null) {
                    mTimer1.cancel();
                }
                mTimer1 = null;
                timerTask2();
                break;
            case UPDATE_8S_2:
            	txt_tv_1_rel.setVisibility(View.GONE);
                txt_tv_2_rel.setVisibility(View.VISIBLE);
                txt_tv_3_rel.setVisibility(View.GONE);
                // Stage 2 replaces the configured background with the translucent gray one,
                // decoded fresh and kept in readBitMap so onDestroy can recycle it.
                readBitMap = ImageTools.readBitMap(BaseHsGuideBActivity.this, R.drawable.no_content_gray_translucent_background);
   			 	bd= new BitmapDrawable(getResources(), readBitMap);
   			 	mReldevice_guide_B.setBackgroundDrawable(bd);
                if (mTimer2 != null) {
                    mTimer2.cancel();
                }
                mTimer2 = null;
                timerTask3();
                break;
            case UPDATE_8S_3:
            	  txt_tv_1_rel.setVisibility(View.GONE);
                  txt_tv_2_rel.setVisibility(View.GONE);
                  txt_tv_3_rel.setVisibility(View.VISIBLE);
                  // The last stage shows skip and hides back, so the user leaves through skip()
                  // instead of back().
                  skip_tv.setVisibility(View.VISIBLE);
                  back_Img.setVisibility(View.GONE);
                  // length() counts the characters of the skip label. A label over 5 characters
                  // gets 15 sp in Romanian and 18 sp otherwise; for example, a 6-character
                  // Romanian label ends at 15 sp. This runs after screenAdaption, so it overrides
                  // the 12 sp set there for 480x800 screens.
                  if(skip_tv.length()>5){
      	    		if(Locale.getDefault().getLanguage().equals("ro")){
      	    			skip_tv.setTextSize(15);
      	    		}else{
      	    			skip_tv.setTextSize(18);
      	    		}
      	    	}
                if (mTimer3 != null) {
                    mTimer3.cancel();
                }
                // No further timer is started; stage 3 stays until a connection, back or skip.
                mTimer3 = null;
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Empty hook; onCreate calls it right after the first timer starts.
     */
    protected void checkGoToMain() {
    }
    
    /**
     * Empty hook; the connection callback calls it when no next page is set or the connected type
     * differs from the type this page was opened with.
     */
    protected void GoToMain() {
    }
    
    /**
     * Created at the end of onCreate; it reports connection changes through the listener
     * registered there.
     */
    private BaseHsBGuideController hsGuideController;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_b);
		// Reads the type extra early because onConnected compares the connected device's type
		// against mDeviceType.
		getIntentParameters();

		mReldevice_guide_B = (RelativeLayout) findViewById(R.id.device_guide_b_rel);
		title_tv = (TextView) findViewById(R.id.device_guide_b_title);
		back_Img = (ImageView) findViewById(R.id.device_guide_b_back);
		skip_tv = (TextView) findViewById(R.id.device_guide_b_skip);
		//txt_tv_1_rel,txt_tv_2_rel
		txt_tv_1_rel = (RelativeLayout) findViewById(R.id.device_guide_b_1_rel);
		txt_tv  = (TextView) findViewById(R.id.device_guide_b_1_txt);
		txt_tv_1  = (TextView) findViewById(R.id.device_guide_b_1_txt2);

		txt_tv_2_rel = (RelativeLayout) findViewById(R.id.device_guide_b_2_rel);
		txt_tv2  = (TextView) findViewById(R.id.device_guide_b_2_txt);
		txt_tv2_1  = (TextView) findViewById(R.id.device_guide_b_2_txt1);
		txt_tv2_2  = (TextView) findViewById(R.id.device_guide_b_2_txt2);
		txt_tv_2_3_rel = (RelativeLayout) findViewById(R.id.device_guide_b_2_3_rel);
		txt_tv2_3  = (TextView) findViewById(R.id.device_guide_b_2_txt3);

		txt_tv_3_rel = (RelativeLayout) findViewById(R.id.device_guide_b_3_rel);
		txt_tv3  = (TextView) findViewById(R.id.device_guide_b_3_txt);
		txt_tv3_1  = (TextView) findViewById(R.id.device_guide_b_3_txt1);
		txt_tv3_2  = (TextView) findViewById(R.id.device_guide_b_3_txt2);
		txt_tv_3_3_rel = (RelativeLayout) findViewById(R.id.device_guide_b_3_3_rel);
		txt_tv3_3  = (TextView) findViewById(R.id.device_guide_b_3_txt3);
		serching_tv = (TextView) findViewById(R.id.device_guide_b_serching);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		//txt_tv_1_rel,txt_tv_2_rel
		txt_tv.setTypeface(AppsDeviceParameters.typeFace);
		txt_tv_1.setTypeface(AppsDeviceParameters.typeFace_light);

		txt_tv2.setTypeface(AppsDeviceParameters.typeFace);
		txt_tv2_1.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2_2.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2_3.setTypeface(AppsDeviceParameters.typeFace_light);

		txt_tv3.setTypeface(AppsDeviceParameters.typeFace);
		txt_tv3_1.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv3_2.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv3_3.setTypeface(AppsDeviceParameters.typeFace_light);
		

		back_Img.setOnClickListener(this);
		skip_tv.setOnClickListener(this);
		// A linear interpolator keeps the progress animation at an even speed.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.tip);
		anim.setInterpolator(new LinearInterpolator());// 设置加载动画时的修饰器
		mProgressBar.startAnimation(anim);
		
		// Runs after all views are bound, because it changes their text sizes and margins.
		screenAdaption();

		//txt_tv_1_rel,txt_tv_2_rel
		txt_tv_1_rel.setVisibility(View.GONE);
		// All panels start hidden; the first appears only when the 8 s timer fires.
		txt_tv_2_rel.setVisibility(View.GONE);
		txt_tv_3_rel.setVisibility(View.GONE);
		
		// 开始第一个定时器(8秒)
		timerTask1();
		checkGoToMain();

		// Created after the timers have started, so the timers its callback cancels already exist.
		hsGuideController = new BaseHsBGuideController(this);
        hsGuideController.setOnDeviceConnectedChangedListener(new OnDeviceConnectedChangedListener() {

            @Override
            public void onDisconnected(String mac, String type) {

            }

            @Override
            public void onConnected(String mac, String type) {
                // 定时器都不走了，直接去下一页面，或者不去了
                destroyTimer();

                // Goes to the main screen when no next guide is set or when the connected device
                // reports a different type than the intent extra. For example, if the page opened
                // with type A and a type B device connects, GoToMain runs.
                if (getNextClass() == null || !mDeviceType.equals(type)) {
                    // 没有下一页了，结束流程
                    LogUtils.e(TAG, "无下一个引导,直接跳主架构");
                    BaseHsGuideBActivity.this.GoToMain();
                } else {
                    // For one specific type value nothing more happens here: the timers are
                    // already stopped and the screen stays open. For every other type, the next
                    // guide opens with the same type extra and this activity finishes.
                    if (!type.equals("HS5")) {
                        LogUtils.i(TAG, "跳转下一引导页");
                        Intent intent = new Intent(BaseHsGuideBActivity.this, getNextClass());
                        intent.putExtra("type", type);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        finish();
                    }

                }
            }
        });

	}

	/**
	 * A title string of 30 or more characters gets 12 sp, 24 to 29 gets 16 sp, and a shorter one
	 * keeps the layout size; for example, 27 characters gives 16 sp. On 480x800 screens it also
	 * shrinks texts per language and indents the sub-lines of panels 2 and 3.
	 */
	private void screenAdaption() {
		LogUtils.i("------screenAdaption------------"+Locale.getDefault().getLanguage());
		setScrollView();
		// The length comes from a fixed string resource, not from the title set through
		// setPagerTitle.
		if(getResources().getString(R.string.device_guide_hs4_title).length()>=24){
			
			if(getResources().getString(R.string.device_guide_hs4_title).length()>=30){
				title_tv.setTextSize(12);
			}else{
				title_tv.setTextSize(16);
			}
		}
		// On 480x800 screens, German shrinks the first panel's second line and the title to 12 sp,
		// and Portuguese moves the title 60 px right and shrinks it to 12 sp. Other languages
		// leave the first panel's second line at 12 sp.
		if(AdaptationUtils.getInstance().is480_800(BaseHsGuideBActivity.this)){
			if(Locale.getDefault().getLanguage().equals("de")){
				txt_tv_1.setTextSize(12);
				title_tv.setTextSize(12);
			}else if(AdaptationUtils.equal2L("pt")){
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) title_tv.getLayoutParams();
	    		mlp.leftMargin = 60;
				title_tv.setLayoutParams(mlp);
				title_tv.setTextSize(12);
			}else{
				txt_tv_1.setTextSize(14);
				txt_tv_1.setTextSize(12);
			}
			
			// setMargins takes pixels, so the 110 px left indent on these sub-lines is not scaled
			// by screen density.
			ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams)txt_tv2_1.getLayoutParams();
			layoutParams2.setMargins(110, 0, 0, 0);
			txt_tv2_1.setLayoutParams(layoutParams2);

			ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams)txt_tv2_2.getLayoutParams();
			layoutParams3.setMargins(110, 0, 0, 0);
			txt_tv2_2.setLayoutParams(layoutParams3);

			ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams)txt_tv2_3.getLayoutParams();
			layoutParams4.setMargins(110, 0, 0, 0);
			txt_tv2_3.setLayoutParams(layoutParams4);

			ViewGroup.MarginLayoutParams layoutParams5 = (ViewGroup.MarginLayoutParams)txt_tv3_1.getLayoutParams();
			layoutParams5.setMargins(110, 0, 0, 0);
			txt_tv3_1.setLayoutParams(layoutParams5);

			ViewGroup.MarginLayoutParams layoutParams6 = (ViewGroup.MarginLayoutParams)txt_tv3_2.getLayoutParams();
			layoutParams6.setMargins(110, 0, 0, 0);
			txt_tv3_2.setLayoutParams(layoutParams6);

			ViewGroup.MarginLayoutParams layoutParams7 = (ViewGroup.MarginLayoutParams)txt_tv3_3.getLayoutParams();
			layoutParams7.setMargins(110, 0, 0, 0);
			txt_tv3_3.setLayoutParams(layoutParams7);
			
			skip_tv.setTextSize(12);
		}	
	}
    
    //设置ScrollView
    private void setScrollView(){
    	//title
        device_guide_b_title_rel = (RelativeLayout) findViewById(R.id.device_guide_b_title_rel);
        // Only the title bar's height is read; its params are set back unchanged.
        RelativeLayout.LayoutParams lp_titre_rel = (RelativeLayout.LayoutParams) device_guide_b_title_rel
                .getLayoutParams();
        int height_titre_rel = lp_titre_rel.height;
        device_guide_b_title_rel.setLayoutParams(lp_titre_rel);

        //rel
        device_guide_b_button_rel = (RelativeLayout) findViewById(R.id.device_guide_b_button_rel);
        RelativeLayout.LayoutParams lp_rel = (RelativeLayout.LayoutParams) device_guide_b_button_rel
                .getLayoutParams();

        int height_rel = lp_rel.height;
        int rel_b_m = lp_rel.bottomMargin;
        device_guide_b_button_rel.setLayoutParams(lp_rel);

        // ScrollView
        device_guide_scrollview = (ScrollView) findViewById(R.id.device_guide_b_scrollview);
        RelativeLayout.LayoutParams lp_sc = (RelativeLayout.LayoutParams) device_guide_scrollview
                .getLayoutParams();
        // Scroll height is the screen height minus the bottom bar height, its bottom margin, the
        // title bar height and the same margin again; for example, 1280 - 150 - 20 - 100 - 20 =
        // 990 px. The result is a real pixel size only when both bars have fixed heights, since
        // match_parent and wrap_content are stored as negative constants.
        int scroll_h = AppsDeviceParameters.screenHeigh - height_rel
                - rel_b_m - height_titre_rel - rel_b_m;
        lp_sc.height = scroll_h;
        device_guide_scrollview.setLayoutParams(lp_sc);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timers and drops pending messages so no panel update reaches the handler
		// after the activity is gone.
		destroyTimer();
		mHandler.removeCallbacksAndMessages(null);
		// Recycles the bitmap decoded last, whether by updateViewValue or by stage 2; the
		// isRecycled check keeps it from being recycled twice.
		if(!readBitMap.isRecycled()){
			readBitMap.recycle();//回收图片所占的内存
			System.gc();//提醒系统及时回收
		}
		readBitMap = null;
		bd = null;
	}
    
    // 获得从上一页带过来的数据
    private void getIntentParameters() {
        // getStringExtra gives null when the extra is absent, replacing the empty-string default.
        mDeviceType = this.getIntent().getStringExtra("type");

    }

    @Override
    public void onClick(View v) {

        // Only the back image and the skip label register this listener, in onCreate.
        switch (v.getId()) {
        case R.id.device_guide_b_back:
            back();
            break;
        case R.id.device_guide_b_skip:
        	skip();
        	break;
        }
    }
    
    /**
     * 销毁定时器
     */
    public void destroyTimer() {
        // Each timer is cancelled and nulled because a cancelled Timer cannot schedule again; the
        // matching timerTask method then builds a new one. A repeated call finds null fields and
        // does nothing.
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
     * 第一个定时器(8秒)
     */
    public void timerTask1() {
        // Reuses the Timer created with the field, or makes a new one after destroyTimer nulled
        // it. The task only posts UPDATE_8S_1 after 8000 ms, because it runs on the timer's own
        // thread.
        if (mTimer1 == null) {
            mTimer1 = new Timer();
        }

        mTimer1.schedule(new TimerTask() {

            @Override
            public void run() {
                LogUtils.i(TAG, "延时8秒*1-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_8S_1);
            }
        }, 8000);

    }

    /**
     * 第二个定时器(10秒)
     */
    public void timerTask2() {
        // Started from the stage-1 message; it posts UPDATE_8S_2 after 10000 ms.
        if (mTimer2 == null) {
            mTimer2 = new Timer();
        }

        mTimer2.schedule(new TimerTask() {

            @Override
            public void run() {
                LogUtils.i(TAG, "延时10秒-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_8S_2);
            }
        }, 10000);

    }
    
    /**
     * 第三个定时器(15秒)
     */
    public void timerTask3() {
        // Started from the stage-2 message; it posts the final stage after 15000 ms.
        if (mTimer3 == null) {
            mTimer3 = new Timer();
        }

        mTimer3.schedule(new TimerTask() {

            @Override
            public void run() {
                LogUtils.i(TAG, "延时15秒-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_8S_3);
            }
        }, 15000);

    }

    private String getPagerTitle() {
        return mTitle;
    }

    public void setPagerTitle(int id) {
        // The string is resolved now, but it reaches the title view only when updateViewValue
        // runs.
        this.mTitle = getResources().getString(id);
    }
    
	private BitmapDrawable getBackGroundResource() {
		// Decodes backGroundResId on every call and overwrites readBitMap and bd with the new
		// objects.
		readBitMap = ImageTools.readBitMap(this, backGroundResId);
		bd= new BitmapDrawable(getResources(), readBitMap);
        return bd;
	}

    public void setBackGroundResource(int id) {
        this.backGroundResId = id;
    }

    private String getmViewText1() {
        return mViewText1;
    }
    
    public void setmViewText1(int id) {
        this.mViewText1 = getResources().getString(id);
    }
    
    private String getmViewText1_1() {
        return mViewText1_1;
    }
    
    public void setmViewText1_1(int id) {
        this.mViewText1_1 = getResources().getString(id);
    }

    private String getmViewText2() {
        return mViewText2;
    }
    
    public void setmViewText2(int id) {
        this.mViewText2 = getResources().getString(id);
    }

    private String getmViewText2_1() {
        return mViewText2_1;
    }

    public void setmViewText2_1(int id) {
        this.mViewText2_1 = getResources().getString(id);
    }

    private String getmViewText2_2() {
        return mViewText2_2;
    }

    public void setmViewText2_2(int id) {
        this.mViewText2_2 = getResources().getString(id);
    }

    private String getmViewText2_3() {
        // When setmViewText2_3 was never called, this hides the whole row and returns an empty
        // string, so no blank row is shown.
        if (mViewText2_3 == null) {
        	txt_tv_2_3_rel.setVisibility(View.GONE);
            return "";
        }
        return mViewText2_3;
    }

    public void setmViewText2_3(int id) {
        this.mViewText2_3 = getResources().getString(id);
    }

    private String getmViewText3() {
        return mViewText3;
    }
    
    public void setmViewText3(int id) {
        this.mViewText3 = getResources().getString(id);
    }
    
    private String getmViewText3_1() {
        return mViewText3_1;
    }

    public void setmViewText3_1(int id) {
        this.mViewText3_1 = getResources().getString(id);
    }

    private String getmViewText3_2() {
        return mViewText3_2;
    }

    public void setmViewText3_2(int id) {
        this.mViewText3_2 = getResources().getString(id);
    }
    
    private String getmViewText3_3() {
        // Same rule as the stage-2 getter: with no text set, the row is hidden and an empty string
        // is returned.
        if (mViewText3_3 == null) {
        	txt_tv_3_3_rel.setVisibility(View.GONE);
            return "";
        }
        return mViewText3_3;
    }

    public void setmViewText3_3(int id) {
        this.mViewText3_3 = getResources().getString(id);
    }
    
    /**
     * 设置上一页
     * @param clz 上一页面的activity class
     */
    public void setBackClass(Class<?> clz) {
        // With a null back class, back() just finishes without opening anything.
        this.mBackClassName = clz;
    }

    private Class<?> getBackClass() {
        return mBackClassName;
    }

    /**
     * 设置下一页面
     * @param clz 下一页面的activity class
     */
    public void setNextClass(Class<?> clz) {
        // With a null next class, a connected device leads to GoToMain instead of another guide.
        mNextClassName = clz;
    }

    private Class<?> getNextClass() {
        return mNextClassName;
    }

    private String getMyClassName() {
        return mMyClassName;
    }

    public void setMyClassName(String mMyClassName) {
        // Sent as the fromActivity extra when back() opens the previous page.
        this.mMyClassName = mMyClassName;
    }
    
    /**
     * 更新UI界面
     */
    public void updateViewValue() {
    	// Must run after onCreate has bound the views and after the setters, since the values are
    	// read only here. It also hides skip, which stage 3 shows again.
    	skip_tv.setVisibility(View.GONE);
    	mReldevice_guide_B.setBackgroundDrawable(getBackGroundResource());
        title_tv.setText((getPagerTitle()));
        //设置文字区域
        txt_tv.setText(getmViewText1());
        txt_tv_1.setText(getmViewText1_1());

        txt_tv2.setText(getmViewText2());
        txt_tv2_1.setText(getmViewText2_1());
        txt_tv2_2.setText(getmViewText2_2());
        txt_tv2_3.setText(getmViewText2_3());

        txt_tv3.setText(getmViewText3());
        txt_tv3_1.setText(getmViewText3_1());
        txt_tv3_2.setText(getmViewText3_2());
        txt_tv3_3.setText(getmViewText3_3());
    }

    /**
     * 回退方法 back(返回上一步)
     */
    protected void back() {
        // 销毁所有的定时器
        destroyTimer();
        // 跳转回上一页
        if (getBackClass() != null) {
            // Opens the previous page with this page's name and the device type, using the reverse
            // slide animation. finish() runs either way, so without a back class the screen simply
            // closes.
            LogUtils.i(TAG, "getBackClass() != null 进入跳转");
            LogUtils.i(TAG, "getMyClassName() = " + getMyClassName());
            LogUtils.i(TAG, "mDeviceType = " + mDeviceType);
            Intent intent = new Intent(this, getBackClass());
            intent.putExtra("fromActivity", getMyClassName());
            intent.putExtra("type", mDeviceType);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

        } else {
            LogUtils.e(TAG, "getBackClass() == null  不进入跳转  直接结束当前页面");
        }
        finish();
    }
    
    
    /**
     * 跳过方法	skip(跳过一步)
     */
    protected void skip() {
        // 销毁所有的定时器
        destroyTimer();
        // Stops every timer and closes this screen without opening another activity.
        finish();
    }

}
