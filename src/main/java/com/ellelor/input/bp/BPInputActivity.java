/*
 * Screen for entering a blood-pressure reading by hand. Date and time start at the current moment,
 * and systolic, diastolic and pulse start from the values last saved in the "BPinput" preferences
 * or from defaults. Each field is changed through a BPWheelManager wheel, which posts the chosen
 * text back through handler. On done, the code checks that systolic is above diastolic and saves
 * the record in mmHg through BPDataBaseUtils. It then stores the values for next time and opens
 * BPResultActivity with the new record id. In kPa mode it converts on load and on save, so the
 * preferences always hold mmHg.
 */
package com.ellelor.input.bp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.bus.BusManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.bp.BPResultActivity;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.widget_view.BPWheelManager;

import prireVel.V2.R;

import java.util.Calendar;

public class BPInputActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private EditText et_Note;
    private RelativeLayout rl_Date, rl_Time, rl_SYS, rl_DIA, rl_Pulse;
    private TextView et_Date, et_Time, et_SYS, et_DIA, et_Pulse ,tv_sys_unit ,tv_dia_unit;
    private Button btn_done;
    /**
     * Defaults are passed through getSysDiaValue or getPulseValue, which strip one leading zero,
     * so "080" is shown as "80".
     */
    private String sysDefaultValue = "120";// mmhg
    private String diaDefaultValue = "080";// mmhg
    private String pulseDefaultValue = "080";
    /**
     * Fallbacks for non-mmHg mode; these are parsed as floats, then converted with MmghToKpa
     * before display.
     */
    private String sysDefaultValueFloat = "120.0";// mmhg
    private String diaDefaultValueFloat = "080.0";// mmhg
    private String sysDefaultValue_kpa = "16.0";// kpa
    private String diaDefaultValue_kpa = "16.0";// kpa

    /**
     * The value PublicMethod.String2TS returns for jointTimeBefore, passed to the database as the
     * measurement time.
     */
    private long jointTimeAfter;
    /**
     * Date text, a space, time text and ":00" seconds, built when done is tapped.
     */
    private String jointTimeBefore;

    /**
     * Read once when the activity object is created. 0 means mmHg and any other value takes the
     * kPa paths; changes made while the screen is open are not seen.
     */
    private int unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();// 当前用户的血压单位
    private BPWheelManager bpWheelManager;
    private boolean is24Hour = true;

    private String TAG = "BPInputActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.input_bp);
        initViews();
    }

    private void initViews() {
        iv_back = findViewById(R.id.bp_input_back);
        rl_Date = findViewById(R.id.rl_select_date);
        rl_Time = findViewById(R.id.rl_select_time);
        rl_SYS = findViewById(R.id.rl_sys);
        rl_DIA = findViewById(R.id.rl_dia);
        rl_Pulse = findViewById(R.id.rl_pulse);
        et_Date = findViewById(R.id.select_date);
        et_Time = findViewById(R.id.select_time);
        et_SYS = findViewById(R.id.sys);
        et_DIA = findViewById(R.id.dia);
        et_Pulse = findViewById(R.id.pulse);
        et_Note = findViewById(R.id.bp_note);
        btn_done = findViewById(R.id.done);

        // Calendar.MONTH counts from 0, so 1 is added. Month and day are zero-padded, e.g. month
        // index 2 becomes "03".
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String time_month = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
        String time_day = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
        et_Date.setText(Calendar.getInstance().get(Calendar.YEAR) + "-" + time_month + "-" + time_day);

        // HOUR_OF_DAY runs 0 to 23, so the initial time is always in 24-hour form, whatever the
        // system setting.
        int tt_hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        int tt_minute = Calendar.getInstance().get(Calendar.MINUTE);
        String time_hour = tt_hour < 10 ? "0" + String.valueOf(tt_hour) : String.valueOf(tt_hour);
        String time_minute = tt_minute < 10 ? "0" + String.valueOf(tt_minute) : String.valueOf(tt_minute);
        et_Time.setText(time_hour + ":" + time_minute);

        // With no input type these fields never open a keyboard; their values come only from the
        // wheels.
        et_Date.setInputType(InputType.TYPE_NULL);
        et_Time.setInputType(InputType.TYPE_NULL);
        et_SYS.setInputType(InputType.TYPE_NULL);
        et_DIA.setInputType(InputType.TYPE_NULL);
        et_Pulse.setInputType(InputType.TYPE_NULL);

        // Each value text and its surrounding row go to the same wheel, because onClick groups
        // their ids.
        et_SYS.setOnClickListener(this);
        et_DIA.setOnClickListener(this);
        et_Pulse.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        rl_Date.setOnClickListener(this);
        rl_Time.setOnClickListener(this);
        rl_SYS.setOnClickListener(this);
        rl_DIA.setOnClickListener(this);
        rl_Pulse.setOnClickListener(this);
        // The note's id is not in onClick's switch, so this click reaches the default branch and
        // does nothing.
        et_Note.setOnClickListener(this);
        btn_done.setOnClickListener(this);

        // 获取单位

        tv_sys_unit = findViewById(R.id.mmhg_sys);
        tv_dia_unit = findViewById(R.id.mmhg_dia);
        // Both labels take the systolic unit string; unit 1 selects the second variant.
        if (unit == 1) {
            tv_sys_unit.setText(getResources().getString(R.string.input_bp_sys_unit2));
            tv_dia_unit.setText(getResources().getString(R.string.input_bp_sys_unit2));
        } else {
            tv_sys_unit.setText(getResources().getString(R.string.input_bp_sys_unit));
            tv_dia_unit.setText(getResources().getString(R.string.input_bp_sys_unit));
        }


        // 从保存的sharedPreference中，找寻上次设置的值
        SharedPreferences preferences = getSharedPreferences("BPinput", Context.MODE_PRIVATE);

        // In mmHg the stored text is shown as is. Without a stored value, SYS falls back to "120"
        // and DIA to "80".
        if (unit == 0) {

            et_SYS.setText(preferences.getString("SYS", getSysDiaValue(unit, sysDefaultValue, sysDefaultValue_kpa)));
            et_DIA.setText(preferences.getString("DIA", getSysDiaValue(unit, diaDefaultValue, diaDefaultValue_kpa)));

        } else {
            // The stored mmHg value, or "120.0" or "80." when none exists, is parsed and shown in
            // kPa. A value that does not parse leaves the layout's text in place.
            try {
                et_SYS.setText(String.valueOf(Method.MmghToKpa(Float.parseFloat(preferences.getString("SYS",
                        getSysDiaValue(unit, sysDefaultValue, sysDefaultValueFloat))))));
                et_DIA.setText(String.valueOf(Method.MmghToKpa(Float.parseFloat(preferences.getString("DIA",
                        getSysDiaValue(unit, diaDefaultValue, diaDefaultValueFloat))))));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Without a stored pulse, "080" becomes "80".
        et_Pulse.setText(preferences.getString("Pulse", getPulseValue(pulseDefaultValue)));
        //获取12小时格式还是24小时格式
        String time = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        // The setting may be null, for example when never set; is24Hour then keeps its initial
        // true.
        if(time!=null){
            if(time.equals("24")){
                is24Hour = true;
            }
            else is24Hour = false;
        }
        //设置滚轮数据
        bpWheelManager = new BPWheelManager(this);

    }

    /**
     * 设置收缩压和舒张压
     *
     * @param unit
     * @param sysDefaultValue
     * @param diaDefaultValue
     * @return
     */
    public String getSysDiaValue(int unit, String sysDefaultValue,
                                  String diaDefaultValue) {
        // For unit 0 the second argument is used and one leading zero is dropped by keeping
        // characters 1 to 2, so it must be three characters long, e.g. "080" becomes "80". Other
        // units use the third argument and keep characters 1 to 3, so "080.0" becomes "80.". A
        // shorter string that starts with "0" makes substring throw.
        String sysDiaValue = "";
        if (unit == 0) {
            // 去掉开头的0
            if (sysDefaultValue.substring(0, 1).equals("0")) {
                sysDiaValue = sysDefaultValue.substring(1, 3);
            } else {
                sysDiaValue = sysDefaultValue;
            }
        } else { // 其他情况
            if (diaDefaultValue.substring(0, 1).equals("0")) {
                sysDiaValue = diaDefaultValue.substring(1, 4);
            } else {
                sysDiaValue = diaDefaultValue;
            }
        }
        return sysDiaValue;
    }

    /**
     * 设置脉率
     * @param pulse
     * @return
     */
    public String getPulseValue(String pulse) {

        String Value = "";
        // Only one zero is removed, and only from a three-character string: "080" becomes "80",
        // but "009" becomes "09".
        if (pulse.substring(0, 1).equals("0")) {
            Value = pulse.substring(1, 3);
        } else {
            Value = pulse;
        }
        return Value;
    }

    // 滚轮回调
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Each wheel reports with its own code, and msg.obj carries the text to show. 20003
            // and 20004 both set SYS, 20005 and 20006 both set DIA, and unknown codes are ignored.
            // The Handler is bound to the thread that created the activity, so setText runs there.
            switch (msg.what) {
                case 20001: // 日期
                    String str_date = (String) msg.obj;

                    et_Date.setText(str_date);

                    break;

                case 20002: // 时间
                    String time_date1 = (String) msg.obj;

                    et_Time.setText(time_date1);

                    break;

                case 20003: // 收缩压
                    String str_sys = (String) msg.obj;

                    et_SYS.setText(str_sys);

                    break;

                case 20004:
                    String str_sys_kpa = (String) msg.obj;

                    et_SYS.setText(str_sys_kpa);

                    break;

                case 20005: // 舒张压
                    String str_dia = (String) msg.obj;

                    et_DIA.setText(str_dia);

                    break;

                case 20006:
                    String str_dia_kpa = (String) msg.obj;

                    et_DIA.setText(str_dia_kpa);

                    break;

                case 20007: // 脉率

                    String str_pulse = (String) msg.obj;
                    et_Pulse.setText(str_pulse);

                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bp_input_back:
                // The decor view can be null before the window is set up. The keyboard, opened by
                // the note field, is hidden before finish so it does not linger.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                break;
            // 血压页面点击回车保存时
            case R.id.done:

                try {

                    Calendar calendar = Calendar.getInstance();

                    jointTimeBefore = et_Date.getText().toString() + " " + et_Time.getText().toString() + ":00";
                    // Date and time must still be in the form the wheels and initViews produce for
                    // String2TS to read them.
                    jointTimeAfter = PublicMethod.String2TS(jointTimeBefore);

                    //若是mmhg
                    if (unit == 0) {
                        // 判断SYS的值要大于DIA
                        if (Float.valueOf(et_SYS.getText().toString()) <= Float.valueOf(et_DIA.getText().toString())) {
                            Toast.makeText(this,getResources().getString(R.string.diastolic_ishigher_systolic) , Toast.LENGTH_SHORT).show();
                            return;

                        } else {
                            // Single quotes in the note are doubled before saving, e.g. it's is
                            // stored as it''s.
                            String resultId = BPDataBaseUtils.getDefault().inputSaveOnlineData(
                                    jointTimeAfter,
                                    Float.valueOf(et_SYS.getText().toString()),
                                    Float.valueOf(et_DIA.getText().toString()),
                                    Integer.valueOf(et_Pulse.getText().toString()),
                                    et_Note.getText().toString().replace("'", "''"));

                            // Preferences are written before leaving, so the next visit prefills
                            // this reading.
                            savePrefDatas();
                            LogUtils.i(TAG, "mmhg保存数据成功");
                            BusManager.getDefault().scrollToPage(1);
                            // The new record's id lets the result screen open on this reading.
                            // finish() removes this screen, so back does not return to the form.
                            Intent intent = new Intent();
                            intent.putExtra("bpresult_currentItem", resultId);
                            intent.setClass(BPInputActivity.this,
                                    BPResultActivity.class);
                            startActivity(intent);
                            finish();
                        }


                    //若是kpa
                    } else {

                        // 先判断SYS和DIA的大小，SYS是否大于DIA
                        if (Method.KpaToMmgh(Float.valueOf(et_SYS.getText().toString())) <=
                                Method.KpaToMmgh(Float.valueOf(et_DIA.getText().toString()))) {
                            Toast.makeText(this,getResources().getString(R.string.diastolic_ishigher_systolic), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            String resultId = BPDataBaseUtils.getDefault().inputSaveOnlineData(
                                    jointTimeAfter,
                                    Method.KpaToMmghNoRound(Float.valueOf(et_SYS.getText().toString())),
                                    Method.KpaToMmghNoRound(Float.valueOf(et_DIA.getText().toString())),
                                    Integer.valueOf(et_Pulse.getText().toString()),
                                    et_Note.getText().toString());

                            savePrefDatas();
                            BusManager.getDefault().scrollToPage(1);
                            Intent intent = new Intent();
                            intent.putExtra("bpresult_currentItem", resultId);
                            intent.setClass(BPInputActivity.this,
                                    BPResultActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                break;

            // 点击选择日期
            case R.id.rl_select_date:
                // Every wheel opens at the currently displayed value and reports its choice to
                // handler.
                bpWheelManager.setBpDateWheel(et_Date.getText().toString(), et_Time.getText().toString(),handler);
                break;

            // 点击选择时间
            case R.id.rl_select_time:
                bpWheelManager.setBpTimeWheel(et_Date.getText().toString(), et_Time.getText().toString(),handler);
                break;

            // 点击选择收缩压
            case R.id.sys:
            case R.id.rl_sys:
                if (unit == 0) {
                    bpWheelManager.setBpSysWheel(et_SYS.getText().toString(),handler);

                } else { // 单位是kpa的情况
                    // kPa mode uses the kPa wheels, whose results arrive as codes 20004 and 20006.
                    bpWheelManager.setBpSysKpaWheel(et_SYS.getText().toString(),handler);

                }
                break;

            // 点击选择舒张压
            case R.id.dia:
            case R.id.rl_dia:
                if (unit == 0) {
                    bpWheelManager.setBpDiaWheel(et_DIA.getText().toString(),handler);
                } else {
                    bpWheelManager.setBpDiaKpaWheel(et_DIA.getText().toString(),handler);
                }
                break;
            // 点击选择脉率
            case R.id.pulse:
            case R.id.rl_pulse:
                bpWheelManager.setBpPluseWheel(et_Pulse.getText().toString(),handler);
                break;

            default:
                break;
        }
    }

    /**
     * 在点击保存时要保存各项数据，供下次输入时取用
     */
    public void savePrefDatas() {

        // Uses the same file and keys that initViews reads, so the two must stay in step.
        SharedPreferences pref = getSharedPreferences("BPinput",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // In mmHg mode the displayed text is stored. In kPa mode it is converted back to mmHg, so
        // the file always holds mmHg.
        if (unit == 0) {
            editor.putString("SYS", et_SYS.getText().toString());
            editor.putString("DIA", et_DIA.getText().toString());
        } else {
            try {
                editor.putString(
                        "SYS",
                        String.valueOf(Method.KpaToMmgh(Float
                                .parseFloat(et_SYS.getText().toString()))));
                editor.putString(
                        "DIA",
                        String.valueOf(Method.KpaToMmgh(Float
                                .parseFloat(et_DIA.getText().toString()))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        editor.putString("Pulse", et_Pulse.getText().toString());
        // commit writes synchronously, so the values are stored before the next screen opens.
        editor.commit();
    }

}
