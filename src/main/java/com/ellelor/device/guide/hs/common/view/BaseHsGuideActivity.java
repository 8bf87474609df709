/*
 * Base screen for one page of a step-by-step device guide. onCreate loads a shared layout, reads
 * the "type" and "fromActivity" extras, styles the views by device type and fixes margins for a
 * few exact screen sizes. A page gives its title, texts, background and neighbour pages through
 * the setters, then calls updateViewValue, which must come after onCreate because it fills the
 * views found there. The back and next buttons start the chosen neighbour page, passing on the
 * same type and this page's class name, and then finish this page.
 */
package com.ellelor.device.guide.hs.common.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ImageTools;

import prireVel.V2.R;

public class BaseHsGuideActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "BaseDeviceGuide_A";

	private RelativeLayout mReldevice_guide_A;

	private TextView mTV_title;

	private TextView mTV_txt;

	private TextView mTV_txt1;

	private ImageView mIma_back;

	private TextView mTV_skip;

	private TextView mTV_next;

	// 传递参数
	private String mDeviceType = "";

	private String mFromActivity = "";

	// 设置标题，背景，内容，上一步，下一步
	private Bitmap readBitMap;

	private int backGroundResId = 0;

	private String mTitle = null;

	private String mPagerTopDesc = null;

	private String mPagerMiddleDesc = null;

	/**
	 * Target of next(), which uses it without a null check, so a page must set it before the next
	 * button is pressed.
	 */
	private Class<?> mNextClassName = null;

	private Class<?> mBackClassName = null;

	/**
	 * Sent to the neighbour page as its "fromActivity" extra.
	 */
	private String mMyClassName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_a);
		getIntentParameters();

		mReldevice_guide_A = (RelativeLayout) findViewById(R.id.device_guide_a);
		mTV_title = (TextView) findViewById(R.id.device_guide_a_title);
		// Checks the fixed hs4 title resource, not mTitle, so the smaller 14sp size depends on
		// that string's length being over 24 characters.
		if(getResources().getString(R.string.device_guide_hs4_title).length()>24){
			mTV_title.setTextSize(14);
		}
		mTV_txt = (TextView) findViewById(R.id.device_guide_a_txt);
		mTV_txt1 = (TextView) findViewById(R.id.device_guide_a_txt1);
		mIma_back = (ImageView) findViewById(R.id.device_guide_a_back);
		mTV_skip = (TextView) findViewById(R.id.device_guide_a_skip);
		// The skip button stays hidden even though its click listener is set below.
		mTV_skip.setVisibility(View.GONE);
		mTV_next = (TextView) findViewById(R.id.device_guide_a_button);

		// 设置字体
		mTV_title.setTypeface(AppsDeviceParameters.typeFace);
		mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		mTV_txt1.setTypeface(AppsDeviceParameters.typeFace_light);
		mTV_skip.setTypeface(AppsDeviceParameters.typeFace);

		mIma_back.setOnClickListener(this);
		mTV_skip.setOnClickListener(this);
		mTV_next.setOnClickListener(this);

		mTV_skip.setVisibility(View.GONE);

		// hs6背景颜色
		if (mDeviceType.equals("HS6")) {

			// HS6 and HS5S get the same title bar colour, text colour and next button background;
			// every other type keeps the colours from the layout.
			RelativeLayout mReltitle_hs6 = (RelativeLayout) findViewById(R.id.device_guide_a_title_rel);
			mReltitle_hs6.setBackgroundColor(Color.parseColor("#48a0dc"));
			mTV_txt.setTextColor(Color.parseColor("#666666"));

			mTV_next.setBackgroundColor(Color.parseColor("#f8f8f8"));
		} else if (mDeviceType.equals("HS5S")) {
			RelativeLayout mReltitle_hs5s = (RelativeLayout) findViewById(R.id.device_guide_a_title_rel);
			mReltitle_hs5s.setBackgroundColor(Color.parseColor("#48a0dc"));
			mTV_txt.setTextColor(Color.parseColor("#666666"));

			mTV_next.setBackgroundColor(Color.parseColor("#f8f8f8"));
		}

		// Matches the stored screen size exactly in pixels, and margins are raw pixels too. For
		// example, a 720x1184 screen moves mTV_txt1 to left 70 and top 550. Only the 480x800 case
		// also moves mTV_txt. The device model check runs only when no size matched.
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {

			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTV_txt.getLayoutParams();
			layoutParams.setMargins(50, 100, 35, 0);
			mTV_txt.setLayoutParams(layoutParams);

			ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) mTV_txt1.getLayoutParams();
			layoutParams2.setMargins(50, 360, 35, 0);
			mTV_txt1.setLayoutParams(layoutParams2);
		} else if (AppsDeviceParameters.screenWidth == 540 && AppsDeviceParameters.screenHeigh == 888) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTV_txt1.getLayoutParams();
			layoutParams.setMargins(50, 400, 0, 0);
			mTV_txt1.setLayoutParams(layoutParams);
		} else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
			ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) mTV_txt1.getLayoutParams();
			layoutParams2.setMargins(70, 550, 0, 0);
			mTV_txt1.setLayoutParams(layoutParams2);
		} else if (AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 1776) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTV_txt1.getLayoutParams();
			layoutParams.setMargins(110, 780, 0, 0);
			mTV_txt1.setLayoutParams(layoutParams);
		} else if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTV_txt1.getLayoutParams();
			layoutParams.setMargins(140, 1100, 0, 0);
			mTV_txt1.setLayoutParams(layoutParams);
		} else if (Build.MODEL.equals("GT-I9200")) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTV_txt1.getLayoutParams();
			layoutParams.setMargins(70, 620, 0, 0);
			mTV_txt1.setLayoutParams(layoutParams);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the background bitmap's pixel memory once the page is gone.
		if (!readBitMap.isRecycled()) {
			readBitMap.recycle();
			System.gc();
		}

	}

	private void getIntentParameters() {
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, which replaces the empty-string
		// defaults.
		mDeviceType = intent.getStringExtra("type");
		mFromActivity = intent.getStringExtra("fromActivity");

	}

	private String getPagerTitle() {
		return this.mTitle;
	}

	public void setPagerTitle(int resId) {
		// Resolves the string right away, so later calls to updateViewValue use the text stored
		// here.
		this.mTitle = getResources().getString(resId);
	}

	private BitmapDrawable getBackGroundResource() {
		// 读取图片
		readBitMap = ImageTools.readBitMap(this, backGroundResId);
		return new BitmapDrawable(getResources(), readBitMap);
	}

	public void setBackGroundResource(int backGroundResId) {
		this.backGroundResId = backGroundResId;
	}

	private String getPagerTopDesc() {
		return this.mPagerTopDesc;
	}

	public void setPagerTopDesc(int resId) {
		this.mPagerTopDesc = getResources().getString(resId);
	}

	private String getPagerMiddleDesc() {
		String pagerMiddleDesc = "";
		// With no middle text set, this hides mTV_txt1 and returns an empty string. Because of
		// that side effect, it needs the views from onCreate.
		if (this.mPagerMiddleDesc == null) {
			pagerMiddleDesc = "";
			mTV_txt1.setVisibility(View.GONE);
		} else {
			pagerMiddleDesc = this.mPagerMiddleDesc;
		}
		return pagerMiddleDesc;
	}

	public void setPagerMiddleDesc(int resId) {
		this.mPagerMiddleDesc = getResources().getString(resId);
	}

	
	public String getDeviceType() {
		return this.mDeviceType;
	}

	public void setBackClass(Class<?> backClass) {
		this.mBackClassName = backClass;
	}

	private Class<?> getBackClass() {
		return this.mBackClassName;
	}

	public void setNextClass(Class<?> nextClass) {
		this.mNextClassName = nextClass;
	}

	private Class<?> getNextClass() {
		return this.mNextClassName;
	}

	private String getMyClassName() {

		return this.mMyClassName;
	}

	public void setMyClassName(String className) {

		this.mMyClassName = className;
	}

	@SuppressWarnings("deprecation")
	public void updateViewValue() {

		// Each call decodes the background again through getBackGroundResource.
		mReldevice_guide_A.setBackgroundDrawable(getBackGroundResource());
		mTV_title.setText(getPagerTitle());
		mTV_txt.setText(getPagerTopDesc());
		mTV_skip.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
		mTV_next.setText(getResources().getString(R.string.device_guide_bp3_1_next));
		mTV_txt1.setText(getPagerMiddleDesc());
		
	}

	@Override
	public void onClick(View v) {
		// These ids match the three views that onCreate registers with this listener.
		switch (v.getId()) {
		// 返回
		case R.id.device_guide_a_back:
			back();
			break;
		// 跳过
		case R.id.device_guide_a_skip:
			skip();

			break;
		// 下一页
		case R.id.device_guide_a_button:
			next();
			break;

		default:
			break;
		}
	}

	/** 跳转到上一页 */
	protected void back() {
		// With no back page set, the page only finishes, which returns to whatever is below it in
		// the task.
		if (getBackClass() != null) {
			LogUtils.i(TAG, "getBackClass() != null 进入跳转");
			LogUtils.i(TAG, "getMyClassName() = " + getMyClassName());
			LogUtils.i(TAG, "mDeviceType = " + mDeviceType);
			
			Intent intent = new Intent(BaseHsGuideActivity.this, getBackClass());
			intent.putExtra("fromActivity", getMyClassName());
			intent.putExtra("type", mDeviceType);
			startActivity(intent);
			// Uses the opposite slide direction to next() so that going back looks like moving
			// backwards.
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		} else {
			LogUtils.e(TAG, "getBackClass() == null  不进入跳转  直接结束当前页面");

		}
		// Runs in both branches, so the current page never stays on the back stack.
		finish();

	}

	/** 跳转到下一页 */
	protected void next() {

		// Hands this page's class name and the device type on to the next page, which reads them
		// in its own getIntentParameters.
		Intent intent = new Intent(BaseHsGuideActivity.this, getNextClass());
		intent.putExtra("fromActivity", getMyClassName());
		intent.putExtra("type", mDeviceType);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		finish();
		
	}

	/** 跳过，结束当前页面 */
	protected void skip() {
		// Unlike back() and next(), this opens no other page.
		finish();
	}

}
