/*
 * Runs a blood-pressure measurement for the device named by the mac and type extras, drawing
 * pressure and pulse wave as controller events arrive. A single result opens BPResultActivity. In
 * triple mode, the first two result ids are kept and the measurement is restarted after a 2 s
 * delay with a timer dialog; the third result opens BPResult3Activity with all three ids. Device
 * scanning is paused on entry and resumed by BPInterruptMeasure, which back, stop, disconnect,
 * onStop and onDestroy all call. isFinishTest keeps stopMeasure from repeating and blocks a
 * pending restart.
 */
package com.ellelor.test.bp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.connect.ConnectManager;
import com.ellelor.result.bp.BPResult3Activity;
import com.ellelor.result.bp.BPResultActivity;
import com.ellelor.test.bp.callback.BpMeasureListener;
import com.ellelor.test.bp.controller.BpMeasureController;
import com.ellelor.test.bp.controller.BpOperateAndMeasureController;
import com.ellelor.test.bp.customview.BPMeasureView;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

public class BPMeasureActivity extends BaseActivity {
    private static final String TAG = BPMeasureActivity.class.getSimpleName();
	private BpOperateAndMeasureController bpOperateAndMeasureController;
	private BPMeasureView mView;
	private ImageView mIma_back;
	private ImageView mIma_stop;
	/**
	 * All-zero pulse wave, drawn when no wave data is available or while zeroing.
	 */
	int InitZero[] = { 0, 0, 0, 0, 0, 0, 0, 0 };
	public boolean heartBeat = true;

	public static String DEVICE_MAC = "mac";
	public static String DEVICE_TYPE = "type";
	private String mMac = "";
	private String type = "";
	/**
	 * Becomes true on error or interrupt. After that, stopMeasure is not sent again and the
	 * delayed restart in handleTriple does nothing.
	 */
	private boolean isFinishTest = false;
	private int tripleCount = 0;
	private String bpDataId1;
	private String bpDataId2;
	private String bpDataId3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.bp_test_act);
		initView();
	}

	private void initView() {
		Log.i(TAG, "initView");
		// Scanning is turned off for the measurement, and BPInterruptMeasure turns it back on.
		ConnectManager.getDefault().connectScan(false);
		mView = (BPMeasureView) findViewById(R.id.MeasurementView);
		mIma_stop = (ImageView) findViewById(R.id.ima_stop);
		Intent intent = getIntent();
		mMac = intent.getStringExtra("mac");
		type = intent.getStringExtra("type");

		bpOperateAndMeasureController = BpOperateAndMeasureController.getInstance(this, mMac, type);
		// A BP7 measurement was already started by BP7MeasureDegreeActivity before the handoff, so
		// it is not started twice.
		if (!bpOperateAndMeasureController.isBp7()) {
			bpOperateAndMeasureController.startMeasure();
		}

		bpOperateAndMeasureController.setBpDeviceListener(new BpMeasureListener() {

			@Override
			public void onBpDeviceDisconnect(String mac) {
				if (BPMeasureActivity.this.mMac.equals(mac)) {
					UIUtils.showToastSafe(UIUtils.getString(R.string.Measurement_has_been_stopped));
					BPInterruptMeasure();
				}
			}

			@Override
			public void onBpStop(String mac) {
				if (mMac.equals(mac)) {
					BPInterruptMeasure();
				}
			}

			@Override
			public void onBpZoreing() {
				mView.drawSelf(0, InitZero, false);
			}

			@Override
			public void onBpError(int error) {
				// Set before finish so the interrupt run from onStop and onDestroy skips
				// stopMeasure after the error.
				isFinishTest=true;
				bpOperateAndMeasureController.showErrorMessage(error);
				finish();
			}

			@Override
			public void onBpPressure(int pressure) {
				mView.drawSelf(pressure, InitZero, false);
			}

			@Override
			public void onBpPuleWave(int pressure, boolean heartBeat, int[] pw) {
				if (pw == null) {
					mView.drawSelf(pressure, InitZero, heartBeat);
				} else {
					mView.drawSelf(pressure, pw, heartBeat);
				}
			}
			
			@Override
			public void onBpResult(String dataId) {
				// Trace in triple mode: the first result sets count 1 and stores id1, and the
				// second sets count 2 and stores id2, each calling handleTriple. The third sets
				// count 3, which is over 2, so the count is reset to 0 and all three ids are sent
				// on.
				if (BpMeasureController.getInstance(BPMeasureActivity.this).getTriple()) {
					tripleCount++;
					switch (tripleCount) {
					case 1:
						bpDataId1 = dataId;
						break;
					case 2:
						bpDataId2 = dataId;
						break;
					case 3:
						bpDataId3 = dataId;
						break;
					}
					if (tripleCount > 2) {
						tripleCount = 0;
						Intent intent = new Intent(BPMeasureActivity.this, BPResult3Activity.class);
						Bundle bundle = new Bundle();
						bundle.putString("BP_DataId1", bpDataId1);
						bundle.putString("BP_DataId2", bpDataId2);
						bundle.putString("BP_DataId3", bpDataId3);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					} else {
						handleTriple();
					}
				} else {
					Intent intent = new Intent(BPMeasureActivity.this, BPResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("bpresult_currentItem", dataId);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}

            @Override
            public void onBpAngle(int i) {
                // In triple mode, each angle reply schedules another angle request 2 s later, so
                // polling continues as long as replies keep arriving.
                if (BpMeasureController.getInstance(BPMeasureActivity.this).getTriple()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bpOperateAndMeasureController.getAngle();
                        }
                    }, 2000);
                }
            }
		});

		
		mIma_stop.setOnClickListener(v -> {
			BPInterruptMeasure();
		});
		
		mIma_back = (ImageView) findViewById(R.id.back);
		mIma_back.setOnClickListener(v -> {
			BPInterruptMeasure();
		});

		// On 480x800 screens the view's top margin is set to -30 to pull it up.
		if (AdaptationUtils.getInstance().is480_800(this)) {
			int height = -30;
			AdaptationUtils.viewToMargin(mView, -1, -1, 0, height, 0, 0);
		}
	}


	private void handleTriple() {
		// Restarts the next triple reading after 2 s, unless the test ended during that delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishTest) {
					bpOperateAndMeasureController.startMeasure();
				}
			}
		}, 2000);
		new TripleTimerDialog(this).show();
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BPInterruptMeasure();
		}

		// Consumes every key, so back leaves only through BPInterruptMeasure.
		return true;
	}

	/**
	 * Can run several times for one screen (button, onStop, onDestroy). Once isFinishTest is true,
	 * stopMeasure is skipped, but reset, the scan restart and finish run again on each call.
	 */
	private void BPInterruptMeasure() {
		if (!isFinishTest) {
			bpOperateAndMeasureController.stopMeasure();
		}
		bpOperateAndMeasureController.reset();
		isFinishTest = true;
		ConnectManager.getDefault().connectScan(true);
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the foreground, including after a result screen is opened, ends the measurement
		// here.
		BPInterruptMeasure();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		BPInterruptMeasure();
		// Triple mode is cleared when this screen is destroyed, so the next measurement starts in
		// single mode unless it is set again.
		BpMeasureController.getInstance(this).setTriple(false);
        bpOperateAndMeasureController.reset();
	}

}
