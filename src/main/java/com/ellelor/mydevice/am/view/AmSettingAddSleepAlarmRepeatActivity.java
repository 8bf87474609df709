/*
 * Lets the user pick the weekdays a sleep alarm repeats on and returns the choice to the calling
 * activity. onCreate reads a device MAC and a 0/1 day array from the intent, copies the array into
 * a working copy, and binds a ListView whose rows each pair a day label with a checkbox tied to
 * the slot of the same index. Index 0 is Monday and index 6 is Sunday, matching the label order in
 * initData. The back icon and the hardware back key both build a result intent with the days and a
 * switch that is true when any day is 1, then finish. A disconnect event for the same MAC shows a
 * toast and closes the screen without setting a result.
 */
package com.ellelor.mydevice.am.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.log.LogUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AmSettingAddSleepAlarmRepeatActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "AddSleepRepeatActivity";
    private ImageView ivSleepAlarmRepeatBack;
    /**
     * MAC of the device being configured; only connect-state events for this MAC can close the
     * screen.
     */
    private String macFromIntent = "";
    private ListView lvSleepAlarmRepeatDays;
    private DaysAdapter daysAdapter;
    private List<String> listDays = new ArrayList<String>();
    /**
     * Working copy edited by the checkboxes. It starts all zero and is filled from the incoming
     * array in onCreate.
     */
    private int[] repeatDays = {0, 0, 0, 0, 0, 0, 0};
    /**
     * onCreate replaces this default with the caller's array, which stays untouched so onClick can
     * compare the working copy against it.
     */
    private int[] repeatDaysFromPreviosAct = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Recomputed before each result: true when at least one slot of repeatDays is 1.
     */
    private boolean repeatSwitch = false;

    @Subscribe()
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
        // Events without a device type or MAC are dropped first, so getMac() is non-empty when it
        // is compared below.
        if (deviceConnectModel == null || TextUtils.isEmpty(deviceConnectModel.getDeviceType()) || TextUtils.isEmpty(deviceConnectModel.getMac())) {
            return;
        }
        LogUtils.e(TAG, "onDeviceConnectStateChanged===>,DeviceType:" + deviceConnectModel.getDeviceType() + ",Status:" + deviceConnectModel.getStatus());

        // Status 2: the device has disconnected
        if (deviceConnectModel.getMac().equals(macFromIntent) && deviceConnectModel.getStatus() == 2) {
            Toast.makeText(AmSettingAddSleepAlarmRepeatActivity.this, getResources().getString(R.string.ammeasure_notconnect), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_sleep_alarm_repeat);
        Intent intent = getIntent();
        // Both extras come from the caller; the day array must hold at least seven entries, or the
        // copy below throws.
        macFromIntent = intent.getStringExtra("mac_for_repeat_act");
        repeatDaysFromPreviosAct = intent.getIntArrayExtra("repeat_days_for_repeat_act");
        // The working copy is a separate array, so checkbox edits leave the incoming values intact
        // for the comparison in onClick.
        System.arraycopy(repeatDaysFromPreviosAct, 0, repeatDays, 0, 7);
        // initData must run before initView, because the adapter's getCount reads listDays; the
        // order added there makes index 0 Monday through 6 Sunday, the same indices as repeatDays.
        initData();
        initView();
    }

    public void initData() {
        listDays.add(0, getResources().getString(R.string.common_repeat_every_monday));
        listDays.add(1, getResources().getString(R.string.common_repeat_every_tuesday));
        listDays.add(2, getResources().getString(R.string.common_repeat_every_wednesday));
        listDays.add(3, getResources().getString(R.string.common_repeat_every_thursday));
        listDays.add(4, getResources().getString(R.string.common_repeat_every_friday));
        listDays.add(5, getResources().getString(R.string.common_repeat_every_saturday));
        listDays.add(6, getResources().getString(R.string.common_repeat_every_sunday));
    }

    public void initView() {
        ivSleepAlarmRepeatBack = (ImageView) findViewById(R.id.iv_sleep_alarm_repeat_back);
        ivSleepAlarmRepeatBack.setOnClickListener(this);
        lvSleepAlarmRepeatDays = (ListView) findViewById(R.id.lv_sleep_alarm_repeat_days);
        daysAdapter = new DaysAdapter(this);
        lvSleepAlarmRepeatDays.setAdapter(daysAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_sleep_alarm_repeat_back) {
            // The flag starts true and turns false at the first index where the two arrays differ;
            // for example, incoming {1,0,0,0,0,0,0} and working {1,1,0,0,0,0,0} give false at i =
            // 1.
            boolean repeatDaysChange = true;
            for (int i = 0; i < 7; i++) {
                if (repeatDaysFromPreviosAct[i] != repeatDays[i]) {
                    repeatDaysChange = false;
                    break;
                }
            }
            LogUtils.i("wwn", "onClick:::repeatDaysFromPreviosAct-" + repeatDaysFromPreviosAct[0] + "," + repeatDaysFromPreviosAct[1] + "," + repeatDaysFromPreviosAct[2] + "," + repeatDaysFromPreviosAct[3] + "," + repeatDaysFromPreviosAct[4] + "," + repeatDaysFromPreviosAct[5] + "," + repeatDaysFromPreviosAct[6]);
            // When all seven slots match, the incoming array object itself is returned in place of
            // the working copy; the two hold equal contents.
            if (repeatDaysChange) {
                repeatDays = repeatDaysFromPreviosAct;
            }
            // For example, {0,0,0,0,0,1,1} sets the switch at index 5; all zeros leave it false.
            repeatSwitch = false;
            for (int repeatDay : repeatDays) {
                if (repeatDay == 1) {
                    repeatSwitch = true;
                    break;
                }
            }
            LogUtils.i("wwn", "onClick:::repeatDays-" + repeatDays[0] + "," + repeatDays[1] + "," + repeatDays[2] + "," + repeatDays[3] + "," + repeatDays[4] + "," + repeatDays[5] + "," + repeatDays[6]);
            Intent intent = new Intent();
            intent.putExtra("sleep_alarm_repeat_days", repeatDays);
            intent.putExtra("sleep_alarm_repeat_switch", repeatSwitch);
            // Carries the flag computed above, which is true only when no slot differs.
            intent.putExtra("sleep_alarm_repeat_days_changed", repeatDaysChange);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    public class DaysAdapter extends BaseAdapter {
        private LayoutInflater mInflator;
        private Context context;

        public DaysAdapter(Context context) {
            super();
            this.context = context;
            mInflator = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Seven rows once initData has run.
            return listDays.size();
        }

        @Override
        public Object getItem(int position) {
            return listDays.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // A new row is inflated without a parent and keeps its holder in the tag; a
                // recycled convertView reuses that holder.
                convertView = mInflator.cloneInContext(context).inflate(R.layout.element_sleep_alarm_repeat_items, null);
                viewHolder = new ViewHolder();
                viewHolder.tvRepeatDays = (TextView) convertView.findViewById(R.id.tv_alarm_repeat_days);
                viewHolder.cbRepeatDays = (CheckBox) convertView.findViewById(R.id.cb_alarm_repeat_days);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvRepeatDays.setText(listDays.get(position));
            // The listener is attached before setChecked below. When setChecked changes the box,
            // the same value for this row is written back into repeatDays, and a recycled row's
            // earlier listener cannot write into another day's slot.
            viewHolder.cbRepeatDays.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // position is captured per bind, so this listener writes only the slot of
                        // the row now shown: 1 for checked and 0 for unchecked, the same encoding
                        // the result carries.
                        repeatDays[position] = 1;
                    } else {
                        repeatDays[position] = 0;
                    }
                }
            });
            // Every bind sets the box from repeatDays, the working copy.
            if (repeatDays[position] == 1) {
                viewHolder.cbRepeatDays.setChecked(true);
            } else {
                viewHolder.cbRepeatDays.setChecked(false);
            }

            return convertView;
        }
    }

    public class ViewHolder {
        TextView tvRepeatDays;
        CheckBox cbRepeatDays;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same switch computation as onClick, but this path returns the working copy as it
                // stands, with no comparison against the incoming array and no changed flag in the
                // result.
                repeatSwitch = false;
                for (int repeatDay : repeatDays) {
                    if (repeatDay == 1) {
                        repeatSwitch = true;
                        break;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("sleep_alarm_repeat_days", repeatDays);
                intent.putExtra("sleep_alarm_repeat_switch", repeatSwitch);
                setResult(Activity.RESULT_OK, intent);
                finish();
                // Returning true consumes the back key, so the superclass does not also handle it;
                // all other keys fall through to super.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
