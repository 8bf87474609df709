/*
 * Shows a swipeable guide of PAGE_NUM pages, each an image with a caption, for measuring on one
 * arm, plus an underlined link that switches the pages to the other arm. onCreate binds the views
 * and reads the arm choice from the launching intent, fills the page list through
 * setViewPagerContent, then gives that list to the adapter and links the circle indicator to the
 * pager. Tapping the link flips armOrientation and calls setViewPagerContent again. That second
 * call rewrites the existing page views in place instead of inflating new ones, so the adapter
 * keeps working on the same list.
 */
package com.ellelor.faq;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ellelor.faq.adapter.ActGuideBpActivityViewPagerAdapter;
import com.ellelor.utils.UIUtils;
import com.uiviewpagercircleindicatorlibrary.CirclePageIndicator;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class ActGuideBp5sActivity extends Activity implements View.OnClickListener {
	/**
	 * Number of pages inflated and rewritten; the chosen string array must hold at least this many
	 * entries, otherwise bpDescriptionGuide[i] throws.
	 */
	public static final int PAGE_NUM = 4;
	/**
	 * Dot spacing handed to the indicator in bindViews.
	 */
	public static final int CIRCLE_SPACE = 4;

	/**
	 * LEFT_ARM_POSITION and RIGHT_ARM_POSITION are the values carried under the
	 * LEFT_OR_RIGHT_ARM_POSITION extra key and stored in armOrientation.
	 */
	public static final String LEFT_ARM_POSITION = "LEFT_ARM_POSITION";
	public static final String RIGHT_ARM_POSITION = "RIGHT_ARM_POSITION";
	public static final String LEFT_OR_RIGHT_ARM_POSITION = "LEFT_OR_RIGHT_ARM_POSITION";
	private ImageView backImageView;
	private ViewPager bp5sViewpager;
	private List<View> bp5sGuideViewList;
	private CirclePageIndicator indicator;
	private TextView tv_change_arms_orientation;
	/**
	 * Either one of the two position strings or null when the intent had no extra; only an exact
	 * match with RIGHT_ARM_POSITION changes which resources are loaded.
	 */
	private String armOrientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide_bp5s_activity);
		// initView must run first, because initViewPager hands the page list to the adapter and
		// that list has to be filled already.
		initView();
		initClickListener();
		initViewPager();
	}

	private void initClickListener() {
		backImageView.setOnClickListener(this);
	}

	private void initViewPager() {
		ActGuideBpActivityViewPagerAdapter bpViewPagerAdapter = new ActGuideBpActivityViewPagerAdapter(this,
				bp5sGuideViewList);
		bp5sViewpager.setAdapter(bpViewPagerAdapter);
		bp5sViewpager.setCurrentItem(0);
		indicator.setViewPager(bp5sViewpager);
	}

	private void initView() {
		bindViews();
		setViewPagerContent();
	}

	private void bindViews() {
		bp5sGuideViewList = new ArrayList<View>();
		backImageView = (ImageView) findViewById(R.id.act_bp_guide_bp5s_title_back_img);
		bp5sViewpager = (ViewPager) findViewById(R.id.act_bp_guide_bp5s_viewpager);
		tv_change_arms_orientation = (TextView) findViewById(R.id.tv_change_arms_orientation);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator_view_pager);
		// setFlags replaces every paint flag, so anti-aliasing is set again next to the underline.
		tv_change_arms_orientation.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_change_arms_orientation.setOnClickListener(this);
		indicator.setCircleSpace(CIRCLE_SPACE);
		Intent intent = getIntent();
		armOrientation = intent.getStringExtra(LEFT_OR_RIGHT_ARM_POSITION);
	}

	private void setViewPagerContent() {
		// 遍历viewpager的个数，如果已经有了就只要重置里面图片和字符串的内容
		String[] bpDescriptionGuide = null;
		TypedArray typedArray = null;
		// For RIGHT_ARM_POSITION the link gets the left-arm string and the pages use the
		// left-named arrays; any other value, null included, takes the right-named resources.
		if (RIGHT_ARM_POSITION.equals(armOrientation)) {
			tv_change_arms_orientation.setText(getResources().getString(R.string.bp5s_left_arm_position_guide));
			bpDescriptionGuide = UIUtils.getStringArray(R.array.bp5s_act_guide_string_left_array);
			typedArray = UIUtils.getIntegerArray(R.array.bp5s_act_guide_img_integer_left_array);
		} else {
			tv_change_arms_orientation.setText(getResources().getString(R.string.bp5s_right_arm_position_guide));
			bpDescriptionGuide = UIUtils.getStringArray(R.array.bp5s_act_guide_string_right_array);
			typedArray = UIUtils.getIntegerArray(R.array.bp5s_act_guide_img_integer_right_array);
		}
		// The list is empty only on the first call from initView; later calls from
		// resetOrientation reuse the views the adapter already holds.
		if (bp5sGuideViewList.size() == 0) {
			fillViewPager(bpDescriptionGuide,typedArray);
		} else {
			resetViewPager(bpDescriptionGuide,typedArray);
		}
		// Recycled after the loop because the image views have already copied the resource ids
		// they need.
		typedArray.recycle();
	}

	private void fillViewPager(String[] bpDescriptionGuide,TypedArray typedArray) {
		for (int i = 0; i < PAGE_NUM; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.act_guide_bp5s_activity_viewpager_layout, null);
			TextView description = (TextView) view.findViewById(R.id.bp5s_description_textView);
			ImageView descriptionImg = (ImageView) view.findViewById(R.id.iv_description_guide);
			descriptionImg.setImageResource(typedArray.getResourceId(i, 0));
			description.setText(bpDescriptionGuide[i]);
			bp5sGuideViewList.add(view);
		}
	}

	private void resetViewPager(String[] bpDescriptionGuide,TypedArray typedArray) {
		for (int i = 0; i < PAGE_NUM; i++) {
			View view = bp5sGuideViewList.get(i);
			TextView description = (TextView) view.findViewById(R.id.bp5s_description_textView);
			ImageView descriptionImg = (ImageView) view.findViewById(R.id.iv_description_guide);
			descriptionImg.setImageResource(typedArray.getResourceId(i, 0));
			description.setText(bpDescriptionGuide[i]);
		}
	}

    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	// Drops the activity's reference to the inflated pages once the activity is destroyed.
    	bp5sGuideViewList = null;
	}
    
    @Override
	public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.act_bp_guide_bp5s_title_back_img:
			finish();
			break;
		case R.id.tv_change_arms_orientation:
			resetOrientation();
			break;
		 default:
			break;
		}
	}

	/**
	 * Toggles between the two arms; for example, launched with no extra (null) shows the
	 * right-named pages, one tap sets RIGHT_ARM_POSITION and shows the left-named ones, and a
	 * second tap sets LEFT_ARM_POSITION and goes back.
	 */
	private void resetOrientation() {
		if (RIGHT_ARM_POSITION.equals(armOrientation)) {
			armOrientation = LEFT_ARM_POSITION;
		} else {
			armOrientation = RIGHT_ARM_POSITION;
		}
		setViewPagerContent();
	}
}
