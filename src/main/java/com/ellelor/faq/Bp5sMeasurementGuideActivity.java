/*
 * Shows a three-page swipeable measurement guide of images for either the left or the right arm,
 * with a dot indicator and an underlined link that switches arms. bindView finds the views,
 * fillViewpagerAndIndicator fills the shared page list from the current arm's image array, and
 * only then does initViewPager hand that list to the adapter. Switching arms flips the flag,
 * rewrites the link and first content line, refills the same page views in place and asks the
 * adapter to refresh.
 */
package com.ellelor.faq;

import android.app.Activity;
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

/**
 * Bp5s Measurement Guide 、Mainly used for setup guide, description guide
 * 
 */
public class Bp5sMeasurementGuideActivity extends Activity implements View.OnClickListener {
	private final String TAG = Bp5sMeasurementGuideActivity.class.getSimpleName();
	private ViewPager bp5sViewpager;
	private CirclePageIndicator indicator;
	/**
	 * Page views owned by this activity and shared with the pager adapter; they are built once and
	 * afterwards only updated in place.
	 */
	private List<View> bp5sGuideViewList = new ArrayList<View>();
	public static final int PAGE_NUM = 3;// Number of viewpager pages
	private TextView tv_act_bp_guide_bp5s_title_back, tv_content_1, tv_content_2;
	private ActGuideBpActivityViewPagerAdapter actGuideBp5sActivityViewPagerAdapter;
	private TextView tv_change_arms_orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bp5s_measurement_guide_activity);
		initView();
		initViewPager();
	}

	private void initView() {
		bindView();
		fillViewpagerAndIndicator();
	}

	public static final int CIRCLE_SPACE = 4;

	private void bindView() {

		tv_act_bp_guide_bp5s_title_back = (TextView) findViewById(R.id.tv_act_bp_guide_bp5s_title_back);
		tv_content_1 = (TextView) findViewById(R.id.tv_content_1);
		tv_content_2 = (TextView) findViewById(R.id.tv_content_2);
		bp5sViewpager = (ViewPager) findViewById(R.id.act_bp_guide_bp5s_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator_view_pager);
		tv_change_arms_orientation = (TextView) findViewById(R.id.tv_change_arms_orientation);
		tv_change_arms_orientation.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_change_arms_orientation.setOnClickListener(this);
		tv_act_bp_guide_bp5s_title_back.setOnClickListener(this);
		indicator.setCircleSpace(CIRCLE_SPACE);

	}

	private void initViewPager() {
		actGuideBp5sActivityViewPagerAdapter = new ActGuideBpActivityViewPagerAdapter(this, bp5sGuideViewList);
		bp5sViewpager.setAdapter(actGuideBp5sActivityViewPagerAdapter);
		bp5sViewpager.setCurrentItem(0);
		indicator.setViewPager(bp5sViewpager);
	}

	/**
	 * Starts on the left arm and is flipped only by changeArmsOrientation.
	 */
	private boolean isCurrentArmOrientationLeft = true;

	private void fillViewpagerAndIndicator() {

		/*
		 * viewpager content
		 * and
		 * viewPager Array image
		 */
		TypedArray guideImages;
		if (isCurrentArmOrientationLeft) {
			guideImages = UIUtils.getIntegerArray(R.array.bp5s_measure_left_img_array);
		} else {
			guideImages = UIUtils.getIntegerArray(R.array.bp5s_measure_right_img_array);
		}

		// An empty list means this is the first fill, so pages are inflated. Later calls keep the
		// same views and only swap images, so the adapter's list stays the same object.
		if (bp5sGuideViewList.size() == 0) {
			initViewPageContent(guideImages);
		} else {
			resetViewPageContent(guideImages);
		}
		// The TypedArray is released here because both branches have finished reading it.
		guideImages.recycle();
	}

	private void initViewPageContent(TypedArray guideImages) {
		// Always builds PAGE_NUM pages. getResourceId falls back to 0 when the entry at index i is
		// not a resource.
		for (int i = 0; i < Bp5sMeasurementGuideActivity.PAGE_NUM; i++) {
			View pagerView = LayoutInflater.from(Bp5sMeasurementGuideActivity.this).inflate(R.layout.measure_guide_bp5s_activity_viewpager_layout, null);
			ImageView iv_description_guide = (ImageView) pagerView.findViewById(R.id.iv_description_guide);
			iv_description_guide.setImageResource(guideImages.getResourceId(i, 0));
			bp5sGuideViewList.add(pagerView);
		}
	}

	private void resetViewPageContent(TypedArray guideImages) {
		for (int i = 0; i < bp5sGuideViewList.size(); i++) {
			View pagerView = bp5sGuideViewList.get(i);
			ImageView iv_description_guide = (ImageView) pagerView.findViewById(R.id.iv_description_guide);
			iv_description_guide.setImageResource(guideImages.getResourceId(i, 0));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bp5sGuideViewList = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_act_bp_guide_bp5s_title_back:
				finish();
				break;

			case R.id.tv_change_arms_orientation:
				changeArmsOrientation();
				break;
		}

	}

	/**
	 * When leaving the left arm, the link then offers the left-arm guide and the first line shows
	 * right-arm text, and the reverse. The flag must flip before fillViewpagerAndIndicator so the
	 * other arm's images load.
	 */
	private void changeArmsOrientation() {
		if (isCurrentArmOrientationLeft) {
			tv_change_arms_orientation.setText(getResources().getString(R.string.bp5s_left_arm_position_guide));
			tv_content_1.setText(getResources().getString(R.string.bp5s_measurement_guide_content_right_1));
		} else {
			tv_change_arms_orientation.setText(getResources().getString(R.string.bp5s_right_arm_position_guide));
			tv_content_1.setText(getResources().getString(R.string.bp5s_measurement_guide_content_left_1));
		}
		isCurrentArmOrientationLeft = !isCurrentArmOrientationLeft;
		fillViewpagerAndIndicator();
		// Needed so the pager redraws the reused page views with their new images.
		actGuideBp5sActivityViewPagerAdapter.notifyDataSetChanged();
	}
}
