/*
 * Shows three blood pressure readings side by side, looked up by data ids passed in the starting
 * intent. init reads the three ids, fetches each record through BPDataBaseUtils, and fills the
 * pressure and pulse text views. The date shown comes from the third record alone. Pressure is
 * shown as whole mmHg or converted with MmghToKpa, depending on the current user's unit name. The
 * back image and the back key both finish the screen.
 */
package com.ellelor.result.bp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.main.controller.UserController;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.TimeUtil;

import prireVel.V2.R;

/**
 * Description :血压测量结果页面
 */
public class BPResult3Activity extends BaseActivity implements View.OnClickListener {
    private String TAG = BPResult3Activity.class.getSimpleName();

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bp_result_actv3);
        init();
    }

    private void init() {

        Intent intent = this.getIntent();
        // The numeric suffix on each extra decides which column its record fills: 1 is the first,
        // 2 the second, 3 the third.
        String BP_DataId1 = intent.getStringExtra("BP_DataId1");
        String BP_DataId2 = intent.getStringExtra("BP_DataId2");
        String BP_DataId3 = intent.getStringExtra("BP_DataId3");

        TBBPResult mTbbpResult1 = BPDataBaseUtils.getDefault().getBPDataByDataId(BP_DataId1);
        TBBPResult mTbbpResult2 = BPDataBaseUtils.getDefault().getBPDataByDataId(BP_DataId2);
        TBBPResult mTbbpResult3 = BPDataBaseUtils.getDefault().getBPDataByDataId(BP_DataId3);

        UserController controller = new UserController(this);
        String unit = controller.getCurrentUserBpUnit().getName();

        findViewById(R.id.img_back).setOnClickListener(this);

        TextView tv_Time = (TextView) findViewById(R.id.tv_measure_date);
        // Only the third reading supplies the displayed time. Its stored value is in seconds and
        // is scaled to milliseconds, so 1500 becomes 1500000; the 1000L factor makes the product a
        // long, which keeps it in range.
        tv_Time.setText(TimeUtil.formatUnixTime(mTbbpResult3.getBpMeasureDate() * 1000L));
        TextView tv_unit = (TextView) findViewById(R.id.tv_measure_pressure_unit);
        tv_unit.setText(unit);

        TextView tv_pressure1 = (TextView) findViewById(R.id.tv_measure_pressure1);
        TextView tv_pressure2 = (TextView) findViewById(R.id.tv_measure_pressure2);
        TextView tv_pressure3 = (TextView) findViewById(R.id.tv_measure_pressure3);

        TextView tv_pulse1 = (TextView) findViewById(R.id.tv_measure_pulse1);
        TextView tv_pulse2 = (TextView) findViewById(R.id.tv_measure_pulse2);
        TextView tv_pulse3 = (TextView) findViewById(R.id.tv_measure_pulse3);

        // The unit name is compared exactly with "mmHg", and any other name takes the converted
        // branch. In the mmHg branch the values are cast to int, which drops the fraction, so
        // 120.7 shows as 120.
        if (controller.getCurrentUserBpUnit().getName().equals("mmHg")) {
            tv_pressure1.setText((int) mTbbpResult1.getSys() + "/" + (int) mTbbpResult1.getDia());
            tv_pressure2.setText((int) mTbbpResult2.getSys() + "/" + (int) mTbbpResult2.getDia());
            tv_pressure3.setText((int) mTbbpResult3.getSys() + "/" + (int) mTbbpResult3.getDia());
        } else {
            tv_pressure1.setText(Method.MmghToKpa(mTbbpResult1.getSys()) + "/" + Method.MmghToKpa(mTbbpResult1.getDia()));
            tv_pressure2.setText(Method.MmghToKpa(mTbbpResult2.getSys()) + "/" + Method.MmghToKpa(mTbbpResult2.getDia()));
            tv_pressure3.setText(Method.MmghToKpa(mTbbpResult3.getSys()) + "/" + Method.MmghToKpa(mTbbpResult3.getDia()));
        }

        // Each pulse is concatenated with an empty string to turn the number into text for
        // setText.
        tv_pulse1.setText(mTbbpResult1.getPulse() + "");
        tv_pulse2.setText(mTbbpResult2.getPulse() + "");
        tv_pulse3.setText(mTbbpResult3.getPulse() + "");

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen. True is returned for every key code, so all key presses are
        // consumed here and never reach the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }


}
