/*
 * Lets the user pick an activity-reminder interval on an hour wheel (0–23) and a two-entry minute
 * wheel, and sends it to the device control that matches the "type" and "mac" extras. Pressing
 * Done computes totalMin and calls setActivityRemind. The activity closes only when the
 * "com.msg.set.remind.success" broadcast arrives, and then it returns totalMin as "minBack". The
 * receiver is registered at the start of onCreate and unregistered in onDestroy. Two setup paths
 * exist: one restores an earlier value from the "activeAlarm" extra, and the other starts at 0 h
 * 30 min.
 */
package com.ellelor.mydevice;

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
import android.widget.TextView;

import com.ellelor.WheelView.ArrayWheelAdapter;
import com.ellelor.WheelView.NumericWheelAdapter;
import com.ellelor.WheelView.OnWheelChangedListener;
import com.ellelor.WheelView.WheelView;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.utils.SharedPreferencesUtils;

import prireVel.V2.R;

import java.util.Locale;

public class ActiveAlarmActivity extends Activity {
	private static String TAG = "ActiveAlarmActivity" ;
		
	private TextView done, title, result_back;
	private String mac;
	private int takes,haveData;
	private WheelView hours;
	private WheelView minutes;
	/**
	 * At most one of these controls is set, chosen by type. If the type matches none of them, all
	 * stay null and Done sends nothing.
	 */
	private Am3Control am3Control = null;
	private Am3sControl am3sControl = null;
	private Am4Control am4Control = null;
	
	private String type;
	/**
	 * Minute wheel entries: index 0 means 0 minutes and index 1 means 30 minutes. The code maps
	 * the index back to minutes itself.
	 */
	private Integer arrayMinutes[] = {0, 30};
	/**
	 * totalMin is written by the Done click and read later by the handler once the success
	 * broadcast arrives.
	 */
	private int hourValue = 0,minValue = 0, totalMin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_am3s_activealarm);
		initReceiver();
		title = (TextView) findViewById(R.id.tv_am_sleep_tittle);
		mac = getIntent().getExtras().getString("mac");
		type = getIntent().getExtras().getString("type");
		if (type.equals("AM3"))
			am3Control = BleDeviceManager.getInstance().getAm3Control(mac);
		else if (type.equals("AM3S") || type.equals("Edge") || type.equals("AM3s"))
			am3sControl = BleDeviceManager.getInstance().getAm3sControl(mac);
		else if (type.equals("AM4")) {
			am4Control = BleDeviceManager.getInstance().getAm4Control(mac);
		}	
		hours = (WheelView) findViewById(R.id.hours);
		minutes = (WheelView) findViewById(R.id.minutes);		
		done = (TextView) findViewById(R.id.done);
		result_back = (TextView) findViewById(R.id.result_back);
		// Long title strings get smaller text. Greek uses 10/12, German and Portuguese use 14, and
		// other languages change only the title.
		if(getResources().getString(R.string.am3_addalarm_title).length() >= 11){
			if (Locale.getDefault().getLanguage().equals("el")) {
				done.setTextSize(10);
				result_back.setTextSize(12);
				title.setTextSize(12);
			} else if (Locale.getDefault().getLanguage().equals("de") || Locale.getDefault().getLanguage().equals("pt")) {
				done.setTextSize(14);
				result_back.setTextSize(14);
				title.setTextSize(14);
			} else {
				title.setTextSize(18);
			}
		}
			
		result_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		haveData = getIntent().getIntExtra("haveData", 0);//如果有数据,表示之前设置过
		
		if (haveData == 1) {// 如果之前设置过
			Log.e(TAG, "havaData = 1,之前有老数据!");
			hours.setAdapter(new NumericWheelAdapter(0, 23));
			minutes.setAdapter(new ArrayWheelAdapter<Integer>(arrayMinutes, 2));
			hours.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Moving to or from hour 0 snaps the minutes to 30, so 0:00 cannot be chosen.
					// Any other hour change gives the minute wheel a fresh adapter.
					if (newValue == 0 || oldValue == 0) {
						minutes.setCurrentItem(1);
					} else {
						minutes.setAdapter(new ArrayWheelAdapter<Integer>(arrayMinutes, 2));
					}
				}
			});
			minutes.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// While the hour is 0, any minute change is snapped back to 30, so the
					// shortest interval is 30 minutes.
					if (hours.getCurrentItem() == 0) {
						minutes.setCurrentItem(1);

					} else {
						minutes.setAdapter(new ArrayWheelAdapter<Integer>(arrayMinutes, 2));
					}
				}
			});
			try {
				takes = getIntent().getIntExtra("activeAlarm", 0);
				Log.e(TAG, "havaData == 1, sp = true,  takes="+takes+",小时="+(takes/60)+",分钟="+(takes%60));

				// A stored value under 60 minutes is reduced by one. For example, 30 becomes 29,
				// so the hour is 0 and 29 % 60 is not 0, which selects 30 minutes. 90 gives hour 1
				// and 30 minutes, and 120 gives hour 2 and 0 minutes. 0 becomes -1, which in Java
				// gives -1/60 = 0 and -1 % 60 = -1, which also selects 0 h 30 min.
				if(takes/60==0){
					takes = takes -1;
				}

				if (takes != 0) {
					hours.setCurrentItem(takes / 60);

					if (takes % 60 == 0) {
						minutes.setCurrentItem(0);
					} else {
						minutes.setCurrentItem(1);
					}
				}

				// After restoring, hour 0 is forced to 30 minutes once more.
				if (hours.getCurrentItem() == 0) {
					minutes.setCurrentItem(1);
				} else {
					minutes.setAdapter(new ArrayWheelAdapter<Integer>(arrayMinutes, 2));
				}

			} catch (Exception e) {

				e.printStackTrace();
				return;
			}

			done.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// For example, hour 2 with index 1 gives totalMin 150, which is sent as 2 and
					// 30. The activity stays open until the device confirms.
					int h = hours.getCurrentItem();
					int m = minutes.getCurrentItem();
					if (m == 0) {
						totalMin = h * 60 + 0;
					} else {
						totalMin = h * 60 + 30;
					}
					Log.e(TAG, "h=" + h + ",m=" + m);
					if (am3Control != null)
						am3Control.setActivityRemind((totalMin / 60), (totalMin % 60), true);
					else if (am3sControl != null)
						am3sControl.setActivityRemind((totalMin / 60), (totalMin % 60), true);
					else if (am4Control != null)
						am4Control.setActivityRemind((totalMin/60), (totalMin%60), true);
				}
			});
		} else {// 如果是第一次,沒有之前的数据
			Log.e(TAG, "havaData = 0,之前没有老数据!");
			// The first-time path records a "modify" flag under "alarmUpdate" before the wheels
			// are set up.
			SharedPreferencesUtils.savePreferenceBoolean("alarmUpdate", "modify", true);
			hours.setAdapter(new NumericWheelAdapter(0, 23));
			minutes.setAdapter(new ArrayWheelAdapter<Integer>(arrayMinutes, 2));
			hours.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (newValue == 0 || oldValue == 0) {
						minutes.setCurrentItem(1);
					} else {
						minutes.setAdapter(new ArrayWheelAdapter<Integer>(arrayMinutes, 2));
					}
				}
			});
			minutes.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (hours.getCurrentItem() == 0) {
						minutes.setCurrentItem(1);
					} else {
						minutes.setAdapter(new ArrayWheelAdapter<Integer>(arrayMinutes, 2));
					}
				}
			});
			takes = getIntent().getIntExtra("activeAlarm", 0);
			// The starting value here is always 0 h 30 min, whatever "activeAlarm" holds.
			hours.setCurrentItem(0);
			minutes.setCurrentItem(1);

			done.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int h = hours.getCurrentItem();
					int m = minutes.getCurrentItem();
					if (m == 0) {
						totalMin = h * 60 + 0;
					} else {
						totalMin = h * 60 + 30;
					}
					Log.e(TAG, "h=" + h + ",m=" + m);

					
					// The controls are tried in order AM3, AM3S, AM4, and only the first non-null
					// one is called.
					if (am3Control != null)
						am3Control.setActivityRemind((totalMin / 60), (totalMin % 60), true);
					else if (am3sControl != null)
						am3sControl.setActivityRemind((totalMin / 60), (totalMin % 60), true);
					else if (am4Control != null)
						am4Control.setActivityRemind((totalMin/60), (totalMin%60), true);
				}
			});
		}
		
		

	}

	public void cancel(View view) {
		ActiveAlarmActivity.this.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unReceiver();
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.msg.set.remind.success");
		registerReceiver(mReceiver, filter);
	}

	private void unReceiver() {
		unregisterReceiver(mReceiver);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.msg.set.remind.success".equals(intent.getAction())) {
				// The result is passed through the handler, which was created on the activity's
				// thread, so the reply is handled there.
				handler.sendEmptyMessage(102);
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 102 returns the last totalMin computed by Done as "minBack" with RESULT_OK
			// and closes the activity.
			case 102:
				Intent b = new Intent();
				b.putExtra("minBack", totalMin);
				ActiveAlarmActivity.this.setResult(Activity.RESULT_OK, b);
				ActiveAlarmActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};

}
