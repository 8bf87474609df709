/*
 * Provides the shared screen for one step of a device guide: a background image, a title, top and
 * middle texts, and back, skip and next controls. A subclass calls super.onCreate, then the
 * setters for title, texts, background, its own class name and the back and next classes, and must
 * finish with updateViewValue, which loads the bitmap and fills the views. Moving back or next
 * starts the configured activity with "fromActivity" set to this page's class name and "type"
 * passed on unchanged, then finishes this page, so each step sees the same device type. The "type"
 * extra also picks a colour scheme, and margins are tuned to a few exact screen sizes.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ImageTools;

import prireVel.V2.R;

/**
 * <p>
 * Title: BaseDeviceGuide_A.java
 * </p>
 * <p>
 * Description:引导页面的基本结构类描述
 * </p>
 * 
 */
public class BaseDeviceGuide_A extends Activity implements View.OnClickListener {

	private ImageView mIma_back;
	private RelativeLayout mReldevice_guide_A;
	/** 每张引导层页面的标题 */
	private TextView mTV_title;
	/** 每张引导层页面顶层的说明文本,居中显示,居中对齐 */
	private TextView mTV_txt;
	/** 每张引导层页面中层说明文本,居中靠左,局左对齐 */
	private TextView mTV_txt1;
	/** 点击 跳过 按钮,直接结束当前页面 */
	private TextView mTV_skip;
	/** 点击 下一步 按钮,直接进入下一个页面 */
	private TextView mTV_next;

	/**
	 * This is replaced in onCreate by the "type" intent extra; the equals checks below need that
	 * extra to be present.
	 */
	private String mDeviceType = "";
	private String mFromActivity = "";

	/** 主层背景资源id */
	private int backGroundResId = 0;
	/**
	 * This is set only by getBackGroundResource and recycled in onDestroy, so updateViewValue must
	 * have run before the page is destroyed.
	 */
	private Bitmap readBitMap;
	/** 每次继承方法传递的 每张引导页面的标题信息 **/
	private String mTitle = null;
	/** 每次继承方法传递的 每张引导页面的顶部描述信息 **/
	private String mPagerTopDesc = null;
	/** 每次继承方法传递的 每张引导页面的中间描述信息 **/
	private String mPagerMiddleDesc = null;
	/** 设备引导流程中下一个页面 **/
	private Class<?> mNextClassName = null;
	/**
	 * 设备引导流程中上一个页面,当引导页面是第一页的处理. 为null时 直接finish自己,不在进行页面跳动. 为非null时按照上一个页面指向性,动态判断
	 **/
	private Class<?> mBackClassName = null;
	/** 当前页面className,跳转时作为 fromActivity 传递 **/
	private String mMyClassName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_a);
		getIntentParameters();
		mReldevice_guide_A = (RelativeLayout) findViewById(R.id.device_guide_a);
		mTV_title = (TextView) findViewById(R.id.device_guide_a_title);

		// This uses the length of the device_guide_hs4_title string: over 24 characters, e.g. 30,
		// the title drops to 14sp.
		if (getResources().getString(R.string.device_guide_hs4_title).length() >24){
			mTV_title.setTextSize(14);
		}
		mTV_txt = (TextView) findViewById(R.id.device_guide_a_txt);
		mTV_txt1 = (TextView) findViewById(R.id.device_guide_a_txt1);
		mIma_back = (ImageView) findViewById(R.id.device_guide_a_back);
		mTV_skip = (TextView) findViewById(R.id.device_guide_a_skip);
		// The skip control is hidden, so skip() is reached only if a subclass makes it visible
		// again.
		mTV_skip.setVisibility(View.GONE);
		mTV_next = (TextView) findViewById(R.id.device_guide_a_button);

		// set typeface
		mTV_title.setTypeface(AppsDeviceParameters.typeFace);
		mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		mTV_txt1.setTypeface(AppsDeviceParameters.typeFace_light);
		mTV_skip.setTypeface(AppsDeviceParameters.typeFace);
		
		mIma_back.setOnClickListener(this);
		mTV_skip.setOnClickListener(this);
		mTV_next.setOnClickListener(this);

		mTV_skip.setVisibility(View.GONE);

		// HS6 and HS5S get the same fixed title, text and button colours; other types keep the
		// colours from the layout.
		if (mDeviceType.equals("HS6")) {
			RelativeLayout title = (RelativeLayout) findViewById(R.id.device_guide_a_title_rel);
			title.setBackgroundColor(Color.parseColor("#48a0dc"));
			mTV_txt.setTextColor(Color.parseColor("#666666"));
			mTV_next.setBackgroundColor(Color.parseColor("#f8f8f8"));
		} else if (mDeviceType.equals("HS5S")) {
			RelativeLayout title = (RelativeLayout) findViewById(R.id.device_guide_a_title_rel);
			title.setBackgroundColor(Color.parseColor("#48a0dc"));
			mTV_txt.setTextColor(Color.parseColor("#666666"));
			mTV_next.setBackgroundColor(Color.parseColor("#f8f8f8"));
		}

		// Margins are set in raw pixels for exact width and height pairs read from
		// AppsDeviceParameters; e.g. 720 by 1184 puts the middle text 70 from the left and 550
		// from the top. Only the 480 by 800 case also moves the top text.
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mTV_txt.getLayoutParams();
			marginParams.setMargins(50, 100, 35, 0);
			mTV_txt.setLayoutParams(marginParams);

			ViewGroup.MarginLayoutParams marginParams1 = (ViewGroup.MarginLayoutParams) mTV_txt1.getLayoutParams();
			marginParams1.setMargins(50, 360, 35, 0);
			mTV_txt1.setLayoutParams(marginParams1);
		} else if (AppsDeviceParameters.screenWidth == 540 && AppsDeviceParameters.screenHeigh == 888) {
			ViewGroup.MarginLayoutParams marginParams1 = (ViewGroup.MarginLayoutParams) mTV_txt1.getLayoutParams();
			marginParams1.setMargins(50, 400, 0, 0);
			mTV_txt1.setLayoutParams(marginParams1);
		} else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
			
			ViewGroup.MarginLayoutParams marginParams1 = (ViewGroup.MarginLayoutParams) mTV_txt1.getLayoutParams();
			marginParams1.setMargins(70, 550, 0, 0);
			mTV_txt1.setLayoutParams(marginParams1);
		} else if (AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 1776) {
			ViewGroup.MarginLayoutParams marginParams1 = (ViewGroup.MarginLayoutParams) mTV_txt1.getLayoutParams();
			marginParams1.setMargins(110, 780, 0, 0);
			mTV_txt1.setLayoutParams(marginParams1);
		} else if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392) {
			ViewGroup.MarginLayoutParams marginParams1 = (ViewGroup.MarginLayoutParams) mTV_txt1.getLayoutParams();
			marginParams1.setMargins(140, 1100, 0, 0);
			mTV_txt1.setLayoutParams(marginParams1);

		}else{
		    // Any other size keeps the layout's margins, except the GT-I9200 model, whose middle
		    // text goes to 70 left and 620 top.
		    if (Build.MODEL.equals("GT-I9200")) {
		        ViewGroup.MarginLayoutParams marginParams1 = (ViewGroup.MarginLayoutParams) mTV_txt1.getLayoutParams();
		        marginParams1.setMargins(70, 620, 0, 0);
		        mTV_txt1.setLayoutParams(marginParams1);
		    }
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the bitmap's pixel memory at once instead of waiting for the collector,
		// and the isRecycled check keeps it from being recycled twice.
		if (!readBitMap.isRecycled()) {
			readBitMap.recycle();
			System.gc();
		}
	}

	/**
	 * 取得该界面跳转时传递的参数
	 */
	private void getIntentParameters() {
		Intent intent = getIntent();
		mDeviceType = intent.getStringExtra("type");
		mFromActivity = intent.getStringExtra("fromActivity");
	}

	/** 取得该页面的标题 **/
	private String getPagerTitle() {
		return mTitle;
	}

	/** 设置该页面的标题 **/
	public void setPagerTitle(int resid) {
		mTitle = getResources().getString(resid);
	}

	private static final String TAG = "BaseDeviceGuide_A";

	private BitmapDrawable getBackGroundResource() {
		// Decodes the resource set by setBackGroundResource on each call and keeps the bitmap in
		// readBitMap for onDestroy.
		readBitMap = ImageTools.readBitMap(this, backGroundResId);
		return new BitmapDrawable(getResources(), readBitMap);
	}

	/** 设置该页面的背景资源 **/
	public void setBackGroundResource(int resid) {
		this.backGroundResId = resid;
	}

	/** 取得该页面顶部的说明文本 **/
	private String getPagerTopDesc() {
		return mPagerTopDesc;
	}

	/** 设置该页面顶部的说明文本 **/
	public void setPagerTopDesc(int resid) {
		mPagerTopDesc = getResources().getString(resid);
	}

	/**
	 * 取得该页面中间的说明文本,为null时隐藏该文本
	 * 
	 * **/
	private String getPagerMiddleDesc() {
		String desc;
		// When no middle text was set, the middle view is hidden as a side effect and an empty
		// string is returned, so this must run after onCreate has found the views.
		if (mPagerMiddleDesc == null) {
			mTV_txt1.setVisibility(View.GONE);
			desc = "";
		} else {
			desc = mPagerMiddleDesc;
		}
		return desc;
	}

	/** 设置该页面中间的说明文本 **/
	public void setPagerMiddleDesc(int resid) {
		mPagerMiddleDesc = getResources().getString(resid);
	}

	public String getDeviceType() {
		return mDeviceType;
	}

	/**
	 * 返回 上一个页面,当引导页面是第一页的处理. 为null时 直接finish自己,不在进行页面跳动.为非null时按照上一个页面指向性,动态判断
	 **/
	public void setBackClass(Class<?> mBackClassName) {
		// Null means back() just finishes this page; a class makes back() start that page first.
		this.mBackClassName = mBackClassName;
	}

	/** 返回上一个的页面activity,当该参数为null,直接finish自己，否则进行指向性跳转 **/
	private Class<?> getBackClass() {
		return mBackClassName;
	}

	/** 设置下一个页面activity **/
	public void setNextClass(Class<?> mNextClassName) {
		this.mNextClassName = mNextClassName;
	}

	/** 返回下一个页面activity **/
	private Class<?> getNextClass() {
		return mNextClassName;
	}

	/** 取得当前页面className **/
	private String getMyClassName() {
		return mMyClassName;
	}

	/** 设置当前页面className **/
	public void setMyClassName(String mMyClassName) {
		this.mMyClassName = mMyClassName;
	}

	/** 该方法在继承类的对象中,当需求配置完后必须调用方法同步view和数据 **/
	public void updateViewValue() {
		// This must run after onCreate, because it writes to the views found there; every setter
		// should be called before it, since later changes to the fields are not shown.
		mReldevice_guide_A.setBackgroundDrawable(getBackGroundResource());
		mTV_title.setText(getPagerTitle());
		mTV_txt.setText(getPagerTopDesc());
		mTV_skip.setText(getResources().getString(
				R.string.device_guide_bp3_1_skip));
		mTV_next.setText(getResources().getString(
				R.string.device_guide_bp3_1_next));
		mTV_txt1.setText(getPagerMiddleDesc());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_a_back:// 点击返回按钮
			// 返回前一个activity
			back();
			break;

		case R.id.device_guide_a_skip:// 点击跳过按钮
			// 无跳转,直接返回
			skip();
			break;

		case R.id.device_guide_a_button:
			// 点击下一步按钮,直接进入下一个页面
			next();
			break;

		default:
			break;
		}
	}

	/**
	 * 返回 上一个页面,当引导页面是第一页的处理.为null时 直接finish自己,不在进行页面跳动.为非null时按照上一个页面配置的activity,进行指向性跳转
	 **/
	protected void back() {
		// With a back class set, that page is started with this page's class name as fromActivity
		// and the same type, using the push_left_in and push_right_out animations.
		if (getBackClass() != null) {
			Log.i(TAG, "getBackClass() != null 进入跳转");
			Log.i(TAG, "getMyClassName() = " + getMyClassName());
			Log.i(TAG, "mDeviceType = " + mDeviceType);
			Intent intent = new Intent(BaseDeviceGuide_A.this,getBackClass());
			intent.putExtra("fromActivity", getMyClassName());
			intent.putExtra("type", mDeviceType);
			startActivity(intent);
			// 实现跳转时的动画效果
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		}else{
			Log.e(TAG, "getBackClass() == null  不进入跳转  直接结束当前页面");
		}
		// finish runs on both branches, so back always leaves this page.
		finish();
	}

	/** 跳过这个引导页面的处理 **/
	protected void skip() {
		finish();
	}

	/**
	 * 点击下一步按钮,直接进入下一个页面
	 */
	protected void next() {
		// setNextClass must have been called first; the next page gets this page's class name as
		// fromActivity and the same type.
		Intent intent = new Intent(BaseDeviceGuide_A.this,getNextClass());
		intent.putExtra("fromActivity", getMyClassName());
		intent.putExtra("type", mDeviceType);
		startActivity(intent);
		// 实现跳转时的动画效果
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		// Finishing keeps guide pages from piling up on the back stack.
		finish();
	}
}
