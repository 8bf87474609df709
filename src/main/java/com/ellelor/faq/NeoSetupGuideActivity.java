/*
 * Walks the user through a three-page setup guide, with one image and one caption per page for the
 * left or right arm, and then starts a blood pressure measurement. onCreate binds views and fills
 * the shared page list, sets click listeners, hands the list to the pager adapter and registers a
 * Bluetooth state receiver, in that order. A page listener shows the arm-switch link only on the
 * first page and the start button only on the third. The receiver keeps a flag that the start
 * button checks: with Bluetooth on, the button opens BPMeasureActivity for a BP5S and closes this
 * screen; otherwise it shows a dialog.
 */
package com.ellelor.faq;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ellelor.faq.adapter.ActGuideBpActivityViewPagerAdapter;
import com.ellelor.test.bp.BPMeasureActivity;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.NeoSetupBluetoothTurnOffDialog;
import com.uiviewpagercircleindicatorlibrary.CirclePageIndicator;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * NeoSetup Guide 、Mainly used for setup guide, description guide
 */
public class NeoSetupGuideActivity extends Activity implements View.OnClickListener {
	private final String TAG = NeoSetupGuideActivity.class.getSimpleName();
	private ViewPager bp5sViewpager;
	private CirclePageIndicator indicator;
	/**
	 * Page views created once and then edited in place; the same list is shared with the adapter.
	 */
	private List<View> bp5sGuideViewList = new ArrayList<View>();
	public static final int PAGE_NUM = 3;// Number of viewpager pages
	private ImageView backImageView;
	private ActGuideBpActivityViewPagerAdapter actGuideBp5sActivityViewPagerAdapter;
	private TextView tv_change_arms_orientation;
	private Button btn_start_measure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neo_guide_bp5s_activity);
		initView();
		initClickListener();
		initViewPager();
		initReceiver();
	}

	private void initClickListener() {
		backImageView.setOnClickListener(this);
	}

	private void initView() {
		bindView();
		fillViewpagerAndIndicator();
	}

	public static final int CIRCLE_SPACE = 4;

	private void bindView() {
		bp5sViewpager = (ViewPager) findViewById(R.id.act_bp_guide_bp5s_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator_view_pager);
		backImageView =  findViewById(R.id.act_bp_guide_bp5s_title_back_img);
		tv_change_arms_orientation = findViewById(R.id.tv_change_arms_orientation);
		tv_change_arms_orientation.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_change_arms_orientation.setOnClickListener(this);
		btn_start_measure = findViewById(R.id.btn_start_measure);
		btn_start_measure.setOnClickListener(this);
		indicator.setCircleSpace(CIRCLE_SPACE);

	}

	private void initViewPager() {
		// The list must already hold its pages, which initView fills before this runs.
		actGuideBp5sActivityViewPagerAdapter = new ActGuideBpActivityViewPagerAdapter(this, bp5sGuideViewList);
		bp5sViewpager.setAdapter(actGuideBp5sActivityViewPagerAdapter);
		bp5sViewpager.setCurrentItem(0);
		indicator.setViewPager(bp5sViewpager);

		bp5sViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Position 0 is the first page and 2 the last of the PAGE_NUM pages, so each
				// control appears on one page only.
				if (position == 0) {
					tv_change_arms_orientation.setVisibility(View.VISIBLE);
				} else {
					tv_change_arms_orientation.setVisibility(View.GONE);
				}

				if (position == 2) {
					btn_start_measure.setVisibility(View.VISIBLE);
				} else {
					btn_start_measure.setVisibility(View.GONE);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private boolean isCurrentArmOrientationLeft = true;
	/**
	 * Assumed on until the receiver hears otherwise. It changes only on broadcasts received after
	 * registration and is never read from the adapter's current state.
	 */
	private boolean bluetoothTurnStatus = true;

	private void fillViewpagerAndIndicator() {
		String[] stringArray;
		TypedArray typedArray; 
		/*
		 * viewpager content
		 * and
		 * viewPager Array image
		 */
		if (isCurrentArmOrientationLeft) {
			stringArray = UIUtils.getStringArray(R.array.bp5s_measure_string_left_array);
			typedArray = UIUtils.getIntegerArray(R.array.bp5s_measure_left_img_array);

		} else {
			stringArray = UIUtils.getStringArray(R.array.bp5s_measure_string_right_array);
			typedArray = UIUtils.getIntegerArray(R.array.bp5s_measure_right_img_array);
		}

		// The first fill inflates the pages. Later calls rewrite the image and caption in the
		// existing views, so the adapter's list stays the same object.
		if (bp5sGuideViewList.size() == 0) {
			initViewPageContent(stringArray, typedArray);
		} else {
			resetViewPageContent(stringArray, typedArray);
		}
		// The TypedArray is released once both branches have read it.
		typedArray.recycle();
	}

	private void initViewPageContent(String[] stringArray, TypedArray typedArray) {
		for (int i = 0; i < NeoSetupGuideActivity.PAGE_NUM; i++) {
			View pagerView = LayoutInflater.from(NeoSetupGuideActivity.this).inflate(R.layout.measure_guide_neo_activity_viewpager_layout, null);
			TextView tv_description_guide = (TextView) pagerView.findViewById(R.id.tv_description_guide);
			ImageView iv_description_guide = (ImageView) pagerView.findViewById(R.id.iv_description_guide);
			// Image and caption share index i, so both arrays for the chosen arm need at least
			// PAGE_NUM entries.
			iv_description_guide.setImageResource(typedArray.getResourceId(i, 0));
			tv_description_guide.setText(stringArray[i]);
			bp5sGuideViewList.add(pagerView);
		}
	}

	private void resetViewPageContent(String[] stringArray, TypedArray typedArray) {
		for (int i = 0; i < bp5sGuideViewList.size(); i++) {
			View pagerView = bp5sGuideViewList.get(i);
			ImageView iv_description_guide = (ImageView) pagerView.findViewById(R.id.iv_description_guide);
			iv_description_guide.setImageResource(typedArray.getResourceId(i, 0));
			TextView tv_description_guide = (TextView) pagerView.findViewById(R.id.tv_description_guide);
			tv_description_guide.setText(stringArray[i]);
		}
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(mReceiver, filter);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// ERROR is the fallback when the extra is missing. It and the turning-on and
				// turning-off states match no case, so they leave the flag as it was.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state) {
					case BluetoothAdapter.STATE_ON:
						bluetoothTurnStatus = true;
						break;
					case BluetoothAdapter.STATE_OFF:
						bluetoothTurnStatus = false;
						break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bp5sGuideViewList = null;
		// The receiver registered in onCreate is removed here, so it stops receiving broadcasts
		// once the activity is gone.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.act_bp_guide_bp5s_title_back_img:
				finish();
				break;
			case R.id.tv_change_arms_orientation:
				changeArmsOrientation();
				break;
			case R.id.btn_start_measure:
				// finish only follows a started measurement, so the guide closes once the measure
				// screen opens.
				if (bluetoothTurnStatus) {
					startMeasureActivity();
					finish();
				} else {
					showTurnBluetoothOffDialog();
				}
				break;
		}
	}

	private void showTurnBluetoothOffDialog() {
		// Passes this activity's finish to the dialog as a callback, through which the dialog can
		// close the guide.
		NeoSetupBluetoothTurnOffDialog dialog = new NeoSetupBluetoothTurnOffDialog(NeoSetupGuideActivity.this, false, this::finish);
		dialog.show();
	}

	private void changeArmsOrientation() {
		if (isCurrentArmOrientationLeft) {
			// Leaving the left arm makes the link offer the left-arm guide, and the reverse. The
			// flag flips before the refill so the other arm's strings and images load.
			tv_change_arms_orientation.setText(getResources().getString(R.string.bp5s_left_arm_position_guide));
		} else {
			tv_change_arms_orientation.setText(getResources().getString(R.string.bp5s_right_arm_position_guide));
		}
		isCurrentArmOrientationLeft = !isCurrentArmOrientationLeft;
		fillViewpagerAndIndicator();
		actGuideBp5sActivityViewPagerAdapter.notifyDataSetChanged();
	}

	private void startMeasureActivity() {
		Intent intent = new Intent(NeoSetupGuideActivity.this, BPMeasureActivity.class);
		// The device MAC given to this screen is forwarded unchanged; it is null if the starting
		// intent had none.
		intent.putExtra(BPMeasureActivity.DEVICE_MAC, getIntent().getStringExtra(BPMeasureActivity.DEVICE_MAC));
		intent.putExtra(BPMeasureActivity.DEVICE_TYPE, "BP5S");
		startActivity(intent);
	}
}
