/*
 * Shows the live device angle reported by the shared measurement controller and offers a continue
 * button only while the angle is in range. Continue hands the same mac and type to
 * BPMeasureActivity, requests the angle again and closes this screen. A flag records that handoff
 * so the closing path leaves the measurement running. Every other exit (back, the back image,
 * destroy) stops and resets the controller.
 */
package com.ellelor.test.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.test.bp.callback.BpMeasureListener;
import com.ellelor.test.bp.controller.BpOperateAndMeasureController;
import com.ellelor.test.bp.Bp7MeasureDegree_View;

import prireVel.V2.R;

public class BP7MeasureDegreeActivity extends Activity {
	private String TAG = BP7MeasureDegreeActivity.class.getSimpleName();
	private BpOperateAndMeasureController bpOperateAndMeasureController;
	private String mac = "";
	private String type = "";
	private Bp7MeasureDegree_View mBp7Degree_View;
	private TextView tvBP7;
	private RelativeLayout mRel_continue;
	private boolean isBp7StartMesure = false;
	private ImageView mIma_Back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.bp_test_bp7_degree);
		init();
		// init runs first so the views exist before the listener below can call isRigntDegree.
		Intent intent = getIntent();
		if (intent != null) {
			mac = intent.getStringExtra("mac");
			type = intent.getStringExtra("type");
		}
		// The controller is shared and keyed by mac and type, and BPMeasureActivity obtains the
		// same one with the same extras.
		bpOperateAndMeasureController = BpOperateAndMeasureController.getInstance(this, mac, type);
		bpOperateAndMeasureController.startMeasure();
		bpOperateAndMeasureController.setBpDeviceListener(new BpMeasureListener() {

            @Override
            public void onBpDeviceDisconnect(String address) {
                // Events for other addresses are ignored, so only the device this screen was
                // opened for can close it.
                if (mac.equals(address)) {
                    BP7MeasureDegreeActivity.this.finish();
                }
            }

            @Override
            public void onBpZoreing() {

            }

            @Override
            public void onBpStop(String address) {
                if (mac.equals(address)) {
                    finish();
                }
            }

            @Override
            public void onBpError(int i) {

            }

            @Override
            public void onBpPressure(int i) {

            }

            @Override
            public void onBpPuleWave(int i, boolean b, int[] interval) {

            }

            @Override
            public void onBpAngle(int angle) {
                // The view is updated first, and then the continue button is shown or hidden for
                // the same reading.
                mBp7Degree_View.getAngle(angle);
                isRigntDegree(angle);
            }

            @Override
            public void onBpResult(String dataId) {

            }
        });

	}

	private void init() {
		mBp7Degree_View = (Bp7MeasureDegree_View) findViewById(R.id.Bp7MeasureDegreeView);
		mIma_Back = (ImageView) findViewById(R.id.back);
		mIma_Back.setOnClickListener(v -> {
			BPInterruptMeasure();
		});
		mRel_continue = (RelativeLayout) findViewById(R.id.rel_continue);
		mRel_continue.setOnClickListener(v -> {
			// Set before finish so the BPInterruptMeasure called from onDestroy skips stopMeasure
			// and reset, letting BPMeasureActivity take over the running measurement.
			isBp7StartMesure = true;
			Intent intent = new Intent(this, BPMeasureActivity.class);
			intent.putExtra("mac", mac);
			intent.putExtra("type", type);
			startActivity(intent);
			bpOperateAndMeasureController.getAngle();
			finish();
		});
		tvBP7 = (TextView) findViewById(R.id.Bp7MeasureDegree_tv);
	}

	public void isRigntDegree(int degree) {
		// Lower bound inclusive, upper exclusive: 10 and 29 show the button, while 9 and 30 hide
		// it.
		if (degree >= 10 && degree < 30) {
			mRel_continue.setVisibility(View.VISIBLE);
		} else {
			mRel_continue.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BPInterruptMeasure();
		}
		// Returns true for every key, so no key reaches the default handling, and back only goes
		// through BPInterruptMeasure.
		return true;
	}

	private void BPInterruptMeasure() {
		if (!isBp7StartMesure) {
			isBp7StartMesure = false;
			bpOperateAndMeasureController.stopMeasure();
			bpOperateAndMeasureController.reset();
		}
		// finish runs whether or not the measurement was handed off.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also runs when the screen is closed by other means, so the controller is stopped unless
		// continue was pressed.
		BPInterruptMeasure();
	}
}
