/*
 * Lets the current user view and edit three goals (a target weight, a systolic and diastolic blood
 * pressure pair, and a daily step count) and keeps them in local tables. On the first open counted
 * in the "count" preference, if the user has no step goal row, onCreate seeds zero-valued rows
 * into TB_GoalWeight, TB_GoalBP and TB_GoalActive and their _up copies. It then fills each field
 * from the latest row whose end time has not passed. Text watchers cap values while typing, and
 * focus listeners tidy them. Leaving by the back arrow or back key runs range checks, and if they
 * pass, limitBpGoalValue saves all three goals and finishes. Each save ends the open rows at the
 * current second, mirrors the latest row into the _up table and inserts a new row starting now.
 */
package com.ellelor.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AMPlan;
import com.ellelor.db.bean.Data_TB_BPPlan;
import com.ellelor.db.bean.Data_TB_GoalWeight;
import com.ellelor.db.bean.Data_TB_WeightPlan;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state lives in the activity instance: the view references bound in initUI, the db helper,
 * and the two unit codes that every handler branches on.
 */
public class GoalActivity extends Activity {
    private static String TAG = "GoalActivity";

    private Context mContext;

    private ImageView mBack;

    private EditText mHS_valueET, mBPsys_valueET, mBPdia_valueET, mAMstep_valueET, mAMdiatance_valueET;
    private TextView mHS_unit, mBPsys_unit, mBPdia_unit, mAMstep_unit, mAMdiatance_unit;
    private RelativeLayout rl_hs, rl_bpSys, rl_bpDia, rl_amStep, rl_amDistance;

    private TextView mHS_value;// 体重目标
    private TextView mBPsys_value; // 血压目标-高压
    private TextView mBPdia_value; // 血压目标-低压
    private TextView mAMstep_value; // 日常活动目标-步数
    private TextView mAMdistance_value; // 日常活动目标-距离

    private TextView mHS_txt, mBPsys_txt, mBPdia_txt, mBP_txt, mAM_txt;
    private int stepLength;
    long lastStartTime;
    int lastStep;
    /**
     * Upper bound for the step goal; the step watcher's afterTextChanged rewrites the field to
     * this value when a larger number is typed.
     */
    int max_amSteps = 60000;
    int min_amSteps = 0;

    /**
     * Created in onCreate before any query; every read and write in this activity goes through
     * this one helper.
     */
    private DataBaseTools db;
    private Data_TB_GoalWeight goalweight_data;
    private TextWatcher twSteps, twDistance;

    private TextView mTVTitle;

    private String str;

    /**
     * Private "count" preference file holding how many times this screen has been opened; only the
     * value 0 matters, because it gates first-time seeding.
     */
    private SharedPreferences preferences;

    /**
     * Both unit codes are read from the shared current user when the activity instance is
     * constructed, so they stay fixed while the screen is open. For blood pressure, 1 takes the
     * decimal path through Method.MmghToKpa and KpaToMmgh, and any other value takes the
     * whole-number path. For weight, 0 and 1 get the kg and lbs labels and any other value gets
     * the st label.
     */
    private int unit_bp = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBPUnit();
    private int unit_hs = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_goal_act);
        mContext = GoalActivity.this;
        db = new DataBaseTools(mContext);
        // Order matters: initUI assigns every EditText and unit TextView that initEditText and
        // initEditTextClear attach listeners to. Because the watchers are already attached, the
        // setText calls in initDataBase pass through them.
        initUI();
        initEditText();
        initEditTextClear();

        // This log line runs a full query of TB_GoalActive for the user just to print whether it
        // is empty.
        Log.e(TAG, "AM目标数据库是否为空？==" + amDataBaseIsNUll());

        // 向空表中的第一次存数据
        preferences = getSharedPreferences("count", MODE_PRIVATE);
        // The count is read before it is incremented, so seeding is tried only while the stored
        // count is still 0, and even then only if the user has no step goal row. The count is not
        // per user, so a second user opening the screen later is never seeded here.
        int count = preferences.getInt("count", 0);
        if (count == 0) {
            if (amDataBaseIsNUll()) {
                saveFirstGoals();
                Log.e(TAG, "向空表中第一次添加数据执行了！！！");
            }
        }
        // The count is incremented on every open, so it only grows; commit writes synchronously
        // before loading continues.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("count", ++count);
        editor.commit();

        // 设置默认目标输入框里的值 ：initDataBase()
        initDataBase();


        // The kg and lbs units accept decimals; the st unit keeps its existing input type, because
        // its values look like "10:5.3".
        if ((unit_hs == 0) || (unit_hs == 1)) {
            mHS_valueET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // Unit 0 blood pressure takes digits only, which matches the Integer.parseInt calls in
        // limitBpGoalValue; the other unit takes decimals such as "16.0".
        if (unit_bp == 0) {
            mBPsys_valueET.setInputType(InputType.TYPE_CLASS_NUMBER);
            mBPdia_valueET.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mBPsys_valueET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            mBPdia_valueET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // Set after initEditTextClear, this is the focus listener the step field keeps, since a
        // view holds a single focus listener. On losing focus it refreshes the step unit label for
        // the new value.
        mAMstep_valueET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    initStepSteps();
                }
            }
        });
        // Labels the step value that initDataBase just loaded.
        initStepSteps();

    }

    /**
     * Chooses the singular step label for "0", "1" and "--" and the plural label for anything
     * else, including an empty field. For example, "1" gives am_unit_step, while "8000" or ""
     * gives am_unit_steps.
     */
    private void initStepSteps() {
        if (mAMstep_valueET.getText().toString().equals("0") || mAMstep_valueET.getText().toString().equals("--") || mAMstep_valueET.getText().toString().equals("1")) {
            mAMstep_unit.setText(getResources().getString(R.string.am_unit_step));
        } else mAMstep_unit.setText(getResources().getString(R.string.am_unit_steps));
    }

    /**
     * True when TB_GoalActive holds no row at all for the current user, whatever its times. Only
     * the step table is checked, so weight and blood pressure rows are seeded along with the step
     * row or not at all.
     */
    private boolean amDataBaseIsNUll() {
        boolean b;

        // Single quotes in the user name are doubled so the name stays inside the SQL string
        // literal; every user-name filter in this class escapes the same way.
        String s = "GoalActive_UserID ='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
        Cursor cur = db.selectData("TB_GoalActive", null, s, true);
        if (cur.getCount() == 0) {
            b = true;
        } else {
            b = false;
        }

        return b;
    }


    /**
     * Fills the weight, both blood pressure fields and the step field from each table's last row
     * for the user whose end time is at or after now, formatted for the current unit. A missing
     * row or a stored zero leaves the field empty. The distance field is not touched here.
     */
    private void initDataBase() {
        String str_hs, str_bp, str_active;
        // Stored times are Unix seconds, so the millisecond clock is divided by 1000; a row whose
        // end time equals this second still counts as current.
        long currentTime = System.currentTimeMillis() / 1000;
        float targ_hs = 0;
        int targ_hsHigher = 0;
        int targ_hsLower = 0;
        int targ_am = 0;

        str_hs = "GoalWeight_UserID ='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' AND " + currentTime + " <= GoalWeight_EndTime";
        Cursor cur_goalWeight = db.selectData("TB_GoalWeight", null, str_hs, true);
        Log.i(TAG, "str_hs=" + str_hs);
        Log.i(TAG, "cur_goalHS=" + cur_goalWeight);
        Log.i(TAG, "cur_goalHS.getCount()=" + cur_goalWeight.getCount());
        if (cur_goalWeight != null && cur_goalWeight.getCount() > 0) {
            // With several current rows, the last one in cursor order is used and only its target
            // is kept; the start and end times are read just for logging.
            cur_goalWeight.moveToLast();
            targ_hs = cur_goalWeight.getFloat(cur_goalWeight.getColumnIndex("GoalWeight_TargetWeight"));
            long startTime_hs = cur_goalWeight.getLong(cur_goalWeight.getColumnIndex("GoalWeight_StartTime"));
            long endTime_hs = cur_goalWeight.getLong(cur_goalWeight.getColumnIndex("GoalWeight_EndTime"));
            Log.e(TAG, "HS当前时间为" + PublicMethod.TS2String(currentTime));
            Log.e(TAG, "HS目标开始时间为" + PublicMethod.TS2String(startTime_hs));
            Log.e(TAG, "HS目标结束时间为" + PublicMethod.TS2String(endTime_hs));
            Log.e(TAG, "HS的目标为" + targ_hs);
        }
        // The stored target goes to Method.weightConvert3 as a string with unit code 0, 1, or 2
        // for any other unit. A target of 0, which is what seeding writes, shows as an empty field
        // rather than "0".
        if (unit_hs == 0) {
            if (targ_hs == 0 || cur_goalWeight.getCount() == 0 || cur_goalWeight == null) {
                mHS_valueET.setText("");
            } else {
                mHS_valueET.setText(Method.weightConvert3(String.valueOf(targ_hs), 0));
            }
        } else if (unit_hs == 1) {
            if (targ_hs == 0 || cur_goalWeight.getCount() == 0 || cur_goalWeight == null) {
                mHS_valueET.setText("");
            } else {
                mHS_valueET.setText(Method.weightConvert3(String.valueOf(targ_hs), 1));
            }
        } else {
            if (targ_hs == 0 || cur_goalWeight.getCount() == 0 || cur_goalWeight == null) {
                mHS_valueET.setText("");
            } else {
                mHS_valueET.setText(Method.weightConvert3(String.valueOf(targ_hs), 2));
            }
        }

        // The same window rule applies for blood pressure: a row counts while its end time is at
        // or after now.
        str_bp = "GoalBP_UserID ='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' AND " + currentTime + " <= GoalBP_EndTime";
        Cursor cur_goalBp = db.selectData("TB_GoalBP", null, str_bp, true);
        Log.i(TAG, "str_bp=" + str_bp);
        Log.i(TAG, "cur_goalBP=" + cur_goalBp);
        Log.i(TAG, "cur_goalBP.getCount()=" + cur_goalBp.getCount());
        if (cur_goalBp != null && cur_goalBp.getCount() > 0) {
            cur_goalBp.moveToLast();
            targ_hsHigher = cur_goalBp.getInt(cur_goalBp.getColumnIndex("GoalBP_TargetHP"));
            targ_hsLower = cur_goalBp.getInt(cur_goalBp.getColumnIndex("GoalBP_TargetLP"));
            long startTime_bp = cur_goalBp.getLong(cur_goalBp.getColumnIndex("GoalBP_StartTime"));
            long endTime_bp = cur_goalBp.getLong(cur_goalBp.getColumnIndex("GoalBP_EndTime"));
            Log.e(TAG, "BP当前时间为" + PublicMethod.TS2String(currentTime));
            Log.e(TAG, "BP目标开始时间为" + PublicMethod.TS2String(startTime_bp));
            Log.e(TAG, "BP目标结束时间为" + PublicMethod.TS2String(endTime_bp));
            Log.e(TAG, "BP的目标为" + targ_hsHigher + "和" + targ_hsLower);
        }
        // Both stored values are whole numbers. Unit 1 shows them after Method.MmghToKpa, and any
        // other unit shows them as stored, so 120 and 80 appear as "120" and "80". If either
        // target is 0, both fields are cleared, so a half-set pair never shows.
        if (unit_bp == 1) {
            if ((targ_hsHigher == 0 || targ_hsLower==0) || cur_goalBp.getCount() == 0 || cur_goalBp == null) {
                mBPsys_valueET.setText("");
                mBPdia_valueET.setText("");
            } else {
                mBPsys_valueET.setText(String.valueOf(Method.MmghToKpa(targ_hsHigher)));
                mBPdia_valueET.setText(String.valueOf(Method.MmghToKpa(targ_hsLower)));
            }
        } else {
            if ((targ_hsHigher == 0 || targ_hsLower==0) || cur_goalBp.getCount() == 0 || cur_goalBp == null) {
                mBPsys_valueET.setText("");
                mBPdia_valueET.setText("");
            } else {
                mBPsys_valueET.setText(String.valueOf(targ_hsHigher));
                mBPdia_valueET.setText(String.valueOf(targ_hsLower));
            }
        }

        // The same current-row rule applies to the step goal table.
        str_active = "GoalActive_UserID ='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' AND " + currentTime + " <= GoalActive_EndTime";
        Cursor cur_goalActive = db.selectData("TB_GoalActive", null, str_active, true);
        Log.i(TAG, "str=" + str_active);
        Log.i(TAG, "cur_goalActive=" + cur_goalActive);
        Log.i(TAG, "cur_goalActive.getCount()=" + cur_goalActive.getCount());

        if (cur_goalActive != null && cur_goalActive.getCount() > 0) {
            cur_goalActive.moveToLast();
            targ_am = cur_goalActive.getInt(cur_goalActive.getColumnIndex("GoalActive_PlanSteps"));
            long startTime_active = cur_goalActive.getLong(cur_goalActive.getColumnIndex("GoalActive_StartTime"));
            long endTime_active = cur_goalActive.getLong(cur_goalActive.getColumnIndex("GoalActive_EndTime"));
            Log.e(TAG, "AM当前时间为" + PublicMethod.TS2String(currentTime));
            Log.e(TAG, "AM目标开始时间为" + PublicMethod.TS2String(startTime_active));
            Log.e(TAG, "AM目标结束时间为" + PublicMethod.TS2String(endTime_active));
            Log.e(TAG, "AM的目标为" + targ_am);
        }

        // removeZero strips leading zeros, and ifNUllZero leaves digit strings unchanged, so a
        // stored 8000 shows as "8000" and a stored 0 shows as blank. Because saveActivePlan writes
        // 10000 for a blank field, a blank step field reads back as 10000 after a save.
        if ((targ_am == 0) || cur_goalActive == null || cur_goalActive.getCount() == 0) {
            mAMstep_valueET.setText("");
        } else {
            mAMstep_valueET.setText(ifNUllZero(removeZero(String.valueOf(targ_am))));
        }


        // The cursors are closed only after all three tables have been read and the fields filled.
        if (cur_goalWeight != null) {
            cur_goalWeight.close();
        }
        if (cur_goalBp != null) {
            cur_goalBp.close();
        }
        if (cur_goalActive != null) {
            cur_goalActive.close();
        }

    }

    /**
     * Binds the views, sets unit labels and length limits from the unit codes, and installs the
     * back arrow handler; it has to run before any other set-up method touches a field.
     */
    private void initUI() {

        mTVTitle = (TextView) findViewById(R.id.goal_tvTitle);

        mHS_txt = (TextView) findViewById(R.id.hs_txt);
        mBP_txt = (TextView) findViewById(R.id.bp_txt);
        mAM_txt = (TextView) findViewById(R.id.am_txt);

        mBack = (ImageView) findViewById(R.id.goal_back);
        // The on-screen back arrow runs the same checks as the hardware back key in onKeyDown; the
        // activity finishes only when limitBpGoalValue accepts the blood pressure values.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                View view = getWindow().peekDecorView();
                // peekDecorView returns null while the window has no decor view yet, hence the
                // check before hiding the keyboard.
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // 返回
                if (unit_hs == 2) {
                    if (!checkWeightSt(mHS_valueET.getText().toString())
                            && !mHS_valueET.getText().toString().equals("--")
                            && !mHS_valueET.getText().toString().equals("0")
                            && !mHS_valueET.getText().toString().equals("")) {
                        Toast.makeText(GoalActivity.this, getResources().getString(R.string.weightvalue_error), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        limitBpGoalValue();
                    }
                } else if (unit_hs == 0) {
                    // For unit 0, a positive value under 1.0 is rejected. Blank or "--" becomes
                    // "0" through ifNUllZero and passes, so "0.5" shows the error while "" or "70"
                    // goes on to the blood pressure checks.
                    if ((Float.parseFloat(ifNUllZero(mHS_valueET.getText().toString())) < 1.0)
                            && (Float.parseFloat(ifNUllZero(mHS_valueET.getText().toString())) > 0)) {
                        Toast.makeText(GoalActivity.this, getResources().getString(R.string.weightvalue_error), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        limitBpGoalValue();
                    }
                } else {
                    // Any other unit code, with the lbs label, uses 2.2 as the lower bound the
                    // same way: "2.0" is rejected and "2.2" is accepted.
                    if ((Float.parseFloat(ifNUllZero(mHS_valueET.getText().toString())) < 2.2)
                            && (Float.parseFloat(ifNUllZero(mHS_valueET.getText().toString())) > 0)) {
                        Toast.makeText(GoalActivity.this, getResources().getString(R.string.weightvalue_error), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        limitBpGoalValue();
                    }
                }

            }
        });

        mHS_valueET = (EditText) findViewById(R.id.EThs_value);
        mBPsys_valueET = (EditText) findViewById(R.id.ETbpsys_value);
        mBPdia_valueET = (EditText) findViewById(R.id.ETbpdia_value);
        mAMstep_valueET = (EditText) findViewById(R.id.ETamstep_value);
        mAMdiatance_valueET = (EditText) findViewById(R.id.ETamdistance_value);

        mHS_unit = (TextView) findViewById(R.id.hs_unit);
        mBPsys_unit = (TextView) findViewById(R.id.bpsys_unit);
        mBPdia_unit = (TextView) findViewById(R.id.bpdia_unit);
        mAMstep_unit = (TextView) findViewById(R.id.amstep_unit);
        mAMdiatance_unit = (TextView) findViewById(R.id.amdistance_unit);
        // Length limits fit each unit's largest value: "450.0" and "992.0" are five characters,
        // and the st form "70:12.0" is seven.
        if (unit_hs == 0) {
            mHS_valueET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            mHS_unit.setText(getResources().getString(R.string.input_hs_weight_unit_kg));
        } else if (unit_hs == 1) {
            mHS_valueET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            mHS_unit.setText(getResources().getString(R.string.input_hs_weight_unit_lbs));
        } else {
            mHS_valueET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            mHS_unit.setText(getResources().getString(R.string.input_hs_weight_unit_st));
        }
        // Unit 1 allows four characters, enough for the cap "34.7"; the other unit allows three,
        // enough for "260". Both fields share one unit label.
        if (unit_bp == 1) {
            mBPsys_valueET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            mBPdia_valueET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            mBPsys_unit.setText(getResources().getString(R.string.input_bp_sys_unit2));
            mBPdia_unit.setText(getResources().getString(R.string.input_bp_sys_unit2));
        } else {
            mBPsys_valueET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            mBPdia_valueET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            mBPsys_unit.setText(getResources().getString(R.string.input_bp_sys_unit));
            mBPdia_unit.setText(getResources().getString(R.string.input_bp_sys_unit));
        }
        mBPsys_txt = (TextView) findViewById(R.id.bpsys_txt);
        mBPdia_txt = (TextView) findViewById(R.id.bpdia_txt);
        rl_hs = (RelativeLayout) findViewById(R.id.hs_bg);
        rl_bpSys = (RelativeLayout) findViewById(R.id.bp_bg_sys);
        rl_bpDia = (RelativeLayout) findViewById(R.id.bp_bg_dia);
        rl_amStep = (RelativeLayout) findViewById(R.id.am_bg_step);
        rl_amDistance = (RelativeLayout) findViewById(R.id.am_bg_distance);

        // The step field hides its cursor until it is clicked, gains focus or fires an editor
        // action.
        mAMstep_valueET.setCursorVisible(false);

        // 文字过长时缩小字号
        if (getResources().getString(R.string.goal_dailyActiveGoal).length() >= 30) {
            mAM_txt.setTextSize(18);
        }

    }


    /**
     * Saves weight, then blood pressure, then steps, each reading its field through the current
     * unit. A NumberFormatException skips every save after the one that threw and is only printed;
     * for example, an unparsable weight leaves blood pressure and steps unsaved.
     */
    public void saveAllGoals() {
        try {
            // 体重
            if (unit_hs == 2) {
                // For the st unit, the raw text, a space and the unit label go to
                // Method.getWeightfromSTorLBtoKG_DataBase, and its string result is parsed as the
                // value to store.
                saveWeightPlan(Float.parseFloat(Method.getWeightfromSTorLBtoKG_DataBase(mHS_valueET.getText().toString() + " " + mHS_unit.getText().toString())));
            } else {
                // Other units are normalised first: "05." goes through removeZero to "5.", stays
                // "5." in ifNUllZero, and becomes "5.0" in pointAddZero. An empty field becomes
                // "0" through removeZero. The value, a space and the unit label then go through
                // the same converter.
                saveWeightPlan(Float.parseFloat(Method.getWeightfromSTorLBtoKG_DataBase(pointAddZero(ifNUllZero(removeZero(mHS_valueET.getText().toString()))) + " " + mHS_unit.getText().toString())));
            }
            // 血压
            if (unit_bp == 1) {
                // For unit 1, each field is normalised, parsed as a float, passed through
                // Method.KpaToMmgh and turned into an int through its string form; a blank field
                // enters as "0".
                saveBpPlan(Integer.valueOf(String.valueOf(Method.KpaToMmgh(Float.parseFloat(ifNUllZero(removeZero(mBPsys_valueET.getText().toString())))))),
                        Integer.valueOf(String.valueOf(Method.KpaToMmgh(Float.parseFloat(ifNUllZero(removeZero(mBPdia_valueET.getText().toString())))))));
            } else {
                // The whole-number unit parses the digit strings directly; for example, "0120"
                // goes through removeZero to "120" and is stored as 120.
                saveBpPlan(Integer.valueOf(ifNUllZero(removeZero(mBPsys_valueET.getText().toString()))),
                        Integer.valueOf(ifNUllZero(removeZero(mBPdia_valueET.getText().toString()))));
            }
            // 日常活动
            saveActivePlan(Integer.valueOf(ifNUllZero(removeZero(mAMstep_valueET.getText().toString()))));
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Installs focus handlers: on leaving a field its text is tidied or cleared; on entering, the
     * cursor is shown and a "--" placeholder is cleared.
     */
    private void initEditTextClear() {

        mHS_valueET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // A non-empty, non-"0" value has its leading zeros stripped and a bare leading
                    // point given a "0": "007.5" becomes "7.5", and ".5" becomes "0.5" via
                    // removeZero then addZeroPoint. "" and "0" become "". This setText also passes
                    // through the weight watcher.
                    if (!mHS_valueET.getText().toString().equals("") && !mHS_valueET.getText().toString().equals("0")) {
                        mHS_valueET.setText(addZeroPoint(removeZero(mHS_valueET.getText().toString().trim())));
                    } else {
                        mHS_valueET.setText("");
                    }
                } else {
                    mHS_valueET.setCursorVisible(true);
                    if (mHS_valueET.getText().toString().equals("--")) {
                        mHS_valueET.setText("");
                    }
                }

            }
        });

        mBPsys_valueET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    // The systolic field is tidied the same way; for example, "0120" becomes
                    // "120".
                    if (!mBPsys_valueET.getText().toString().equals("") && !mBPsys_valueET.getText().toString().equals("0")) {
                        mBPsys_valueET.setText(addZeroPoint(removeZero(mBPsys_valueET.getText().toString().trim())));
                    } else {
                        mBPsys_valueET.setText("");
                    }
                } else {
                    mBPsys_valueET.setCursorVisible(true);
                    if (mBPsys_valueET.getText().toString().equals("--")) {
                        mBPsys_valueET.setText("");
                    }
                }

            }
        });
        mBPdia_valueET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The diastolic field is tidied the same way; for example, "080" becomes "80".
                    if (!mBPdia_valueET.getText().toString().equals("") && !mBPdia_valueET.getText().toString().equals("0")) {
                        mBPdia_valueET.setText(addZeroPoint(removeZero(mBPdia_valueET.getText().toString().trim())));
                    } else {
                        mBPdia_valueET.setText("");
                    }
                } else {
                    mBPdia_valueET.setCursorVisible(true);
                    if (mBPdia_valueET.getText().toString().equals("--")) {
                        mBPdia_valueET.setText("");
                    }
                }
            }
        });

        mAMstep_valueET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Steps are whole numbers, so only leading zeros are stripped; for example,
                    // "08000" becomes "8000".
                    if (!mAMstep_valueET.getText().toString().equals("") && !mAMstep_valueET.getText().toString().equals("0")) {
                        mAMstep_valueET.setText(removeZero(mAMstep_valueET.getText().toString().trim()));
                    } else {
                        mAMstep_valueET.setText("");
                    }
                } else {
                    mAMstep_valueET.setCursorVisible(true);
                    if (mAMstep_valueET.getText().toString().equals("--")) {
                        mAMstep_valueET.setText("");
                    }
                }
            }
        });

        // A click also turns on the cursor, since the step field starts with it hidden.
        mAMstep_valueET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAMstep_valueET.setCursorVisible(true);
            }
        });

    }

    /**
     * Adds per-unit text watchers that cap each field while typing, plus the step field's editor
     * action. A cap takes effect through setText, which re-enters the watcher with the capped
     * text.
     */
    public void initEditText() {
        // weight
        if (unit_hs == 0) {
            mHS_valueET.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Acts only when the edit starts past the second character; afterTextChanged
                    // below checks every change regardless of position.
                    if (start > 1) {
                        try {
                            float t_hs = Float.valueOf(addZeroPoint(removeZero(s.toString())));
                            // A value over 450 is replaced with "450.0", the text of
                            // String.valueOf(450f). That text re-enters this watcher, is not above
                            // 450, and so ends the loop.
                            if (t_hs > 450) {
                                t_hs = 450 * 1;
                                mHS_valueET.setText(addZeroPoint(removeZero(String.valueOf(t_hs))));
                            } else if (t_hs <= 0) {
                                t_hs = 0 * 1;
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        float t_hs = 0;
                        try {
                            // An unparsable text leaves t_hs at 0, so nothing is capped. ""
                            // becomes "0" and "." becomes "0." through removeZero and
                            // addZeroPoint, and both of these parse.
                            t_hs = Float.valueOf(addZeroPoint(removeZero(s.toString())));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (t_hs > 450) {
                            mHS_valueET.setText(addZeroPoint(removeZero(String.valueOf(450f))));
                        }
                    }
                }
            });

        } else if (unit_hs == 1) {
            mHS_valueET.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (start > 1) {
                        try {
                            float t_hs = Float.valueOf(addZeroPoint(removeZero(s.toString())));
                            // The lbs unit caps at 992 the same way, writing back "992.0", which
                            // fits the five-character limit.
                            if (t_hs > 992) {
                                t_hs = 992 * 1;
                                mHS_valueET.setText(addZeroPoint(removeZero(String.valueOf(t_hs))));

                            } else if (t_hs <= 0) {
                                t_hs = 0 * 1;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        float t_hs = 0;
                        try {
                            t_hs = Float.valueOf(addZeroPoint(removeZero(s.toString())));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (t_hs > 992) {
                            mHS_valueET.setText(addZeroPoint(removeZero(String.valueOf(992f))));
                        }
                    }
                }
            });

        } else {

            // The st unit gets no cap while typing, because text such as "10:5.3" is not a number;
            // its range is checked by checkWeightSt when leaving the screen.
            mHS_valueET.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.i(TAG, "输入的目标值 = " + mHS_valueET.getText().toString());
                }
            });
        }

        // BP
        if (unit_bp == 1) {
            mBPsys_valueET.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (start > 1) {
                        // removePoint empties text with two consecutive points, and removeZero
                        // then turns the empty text into "0" before parsing.
                        float t_bpSysKpa = Float.valueOf(addZeroPoint(removeZero(removePoint(s.toString()))));
                        // Unit 1 systolic is capped at 34.7 and written back as "34.7"; the
                        // afterTextChanged handler below applies the same cap to every edit.
                        if (t_bpSysKpa > 34.7f) {
                            t_bpSysKpa = (float) 34.7 * 1;
                            mBPsys_valueET.setText(addZeroPoint(removeZero(String.valueOf(t_bpSysKpa))));

                        } else if (t_bpSysKpa <= 0.1f) {
                            t_bpSysKpa = (float) 0.1 * 1;
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        float t_bpSysKpa = 0;
                        try {
                            t_bpSysKpa = Float.valueOf(addZeroPoint(removeZero(s.toString())));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (t_bpSysKpa > 34.7f) {
                            mBPsys_valueET.setText(addZeroPoint(removeZero(String.valueOf(34.7f))));
                        }
                    }
                }
            });

            mBPdia_valueET.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (start > 1) {
                        float t_bpDiaKpa = Float.valueOf(addZeroPoint(removeZero(removePoint(s.toString()))));

                        // Unit 1 diastolic is capped at 26.5 in both handlers, written back as
                        // "26.5".
                        if (t_bpDiaKpa > 26.5f) {
                            t_bpDiaKpa = (float) 26.5 * 1;
                            mBPdia_valueET.setText(addZeroPoint(removeZero(String.valueOf(t_bpDiaKpa))));

                        } else if (t_bpDiaKpa <= 0.1f) {
                            t_bpDiaKpa = (float) 0.1 * 1;
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        float t_bpDiaKpa = 0;
                        try {
                            t_bpDiaKpa = Float.valueOf(addZeroPoint(removeZero(s.toString())));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (t_bpDiaKpa > 26.5f) {
                            mBPdia_valueET.setText(addZeroPoint(removeZero(String.valueOf(26.5f))));
                        }
                    }
                }
            });
        } else {
            mBPsys_valueET.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (start > 1) {
                        // Integer parsing matches the digits-only input type set for this unit in
                        // onCreate; removeZero turns "" into "0" first.
                        int t_bpSysKpa = Integer.valueOf(removeZero(s.toString()));
                        // Whole-number systolic is capped at 260 and diastolic at 199; the capped
                        // text re-enters the watcher unchanged.
                        if (t_bpSysKpa > 260) {
                            t_bpSysKpa = 260 * 1;
                            mBPsys_valueET.setText(removeZero(String.valueOf(t_bpSysKpa)));

                        } else if (t_bpSysKpa <= 1) {
                            t_bpSysKpa = 1 * 1;
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        int t_bpSysKpa = 0;
                        try {
                            t_bpSysKpa = Integer.valueOf(removeZero(s.toString()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (t_bpSysKpa > 260) {
                            mBPsys_valueET.setText(removeZero(String.valueOf(260)));
                        }
                    }
                }
            });

            mBPdia_valueET.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (start > 1) {
                        int t_bpDiaKpa = Integer.valueOf(removeZero(s.toString()));
                        if (t_bpDiaKpa > 199) {
                            t_bpDiaKpa = 199 * 1;
                            mBPdia_valueET.setText(removeZero(String.valueOf(t_bpDiaKpa)));

                        } else if (t_bpDiaKpa <= 1) {
                            t_bpDiaKpa = 1 * 1;
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        int t_bpDiaKpa = 0;
                        try {
                            t_bpDiaKpa = Integer.valueOf(removeZero(s.toString()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (t_bpDiaKpa > 199) {
                            mBPdia_valueET.setText(removeZero(String.valueOf(199)));
                        }
                    }
                }
            });
        }

        // activity
        mAMstep_valueET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start > 1) {
                    int t_amStep = Integer.valueOf(removeZero(s.toString()));
                    // For example, typing "70000" rewrites the field to "60000", which re-enters
                    // the watcher without further change.
                    if (t_amStep > max_amSteps) {
                        t_amStep = 60000 * 1;
                        mAMstep_valueET.setText(removeZero(String.valueOf(t_amStep)));

                    } else if (t_amStep <= min_amSteps) {
                        t_amStep = 0 * 1;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    int t_amStep = 0;
                    try {
                        t_amStep = Integer.valueOf(removeZero(s.toString()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (t_amStep > max_amSteps) {
                        mAMstep_valueET.setText(removeZero(String.valueOf(max_amSteps)));
                    }
                }
            }
        });

        mAMstep_valueET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                mAMstep_valueET.setCursorVisible(true);
                boolean result = false;
                // Returns true only for the Done action, after hiding the keyboard, so any other
                // action keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputmanger = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    result = true;
                }
                return result;
            }
        });

    }

    /**
     * Returns "" when the text contains two consecutive points and the text unchanged otherwise;
     * for example, "12..3" gives "" and "12.3" stays.
     */
    public String removePoint(String str) {
        if (str.contains("..") || str.contains("...")) {
            str = "";
        }
        return str;
    }

    public String ifNUllZero(String str) {
        // Maps the placeholders "--", "", "." and ".." to "0" so later parse calls get a number;
        // any other text is returned as is. A null argument throws NullPointerException.
        if (str.equals("--") || str.equals("") || str.equals(".") || str.equals("..")) {
            str = "0";
        }
        return str;

    }

    /**
     * 移除字符串 0 前缀
     */
    public String removeZero(String str) {
        // Strips every leading zero: "0080" becomes "80", and "0.5" becomes ".5", which is why
        // callers usually follow this with addZeroPoint. A string of only zeros such as "000" ends
        // up empty and is returned as "0". str must not be null.
        str = str.replaceFirst("^0*", "");
        if (str.equals("") || str == null) {
            str = "0";
        }
        return str;
    }

    /**
     * Fixes a lone point at either end and empties text with consecutive points: "5." gives "5.0",
     * ".5" gives "0.5", and both "1..2" and "5.." give "". A lone "." takes the first branch and
     * becomes ".0".
     */
    public static String pointAddZero(String str) {
        if (str.endsWith(".") && !str.endsWith("..") && !str.endsWith("...") && !str.endsWith("....")) {
            str = str + "0";
        } else if (str.startsWith(".") && !str.startsWith("..") && !str.startsWith("...") && !str.startsWith("....")) {
            str = "0" + str;
        } else if (str.contains("..") || str.contains("...") || str.contains("....") || str.contains(".....")) {
            str = "";
        } else if (str.equals(".")) {
            str = "";
        }
        return str;
    }

    /**
     * Prefixes "0" to text that starts with a point, so ".5" becomes "0.5"; anything else is
     * unchanged.
     */
    public String addZeroPoint(String str) {
        if (str.startsWith(".")) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 第一次存目标保存在本地数据库
     */
    private void saveFirstGoals() {
        // All three seed rows share one start second and the end time that Method.afterTwoYears()
        // yields after PublicMethod.String2TS.
        long startTime = System.currentTimeMillis() / 1000;
        long EndTime = PublicMethod.String2TS(Method.afterTwoYears());

        // -----------------------Weight------------------------
        Data_TB_WeightPlan weight = new Data_TB_WeightPlan();

        // The seed weight row has target 0 and takes its start weight from the user profile. Its
        // PhoneDataID is the device id followed by the start second, which is the key later used
        // to match rows in the _up table.
        weight.setOwnerId(AppsDeviceParameters.CurrentUser_Name);
        weight.setChangeType(ChangeType.STORE);
        weight.setLastChangeTime(startTime);
        weight.setPhoneDataID(getDeviceID() + startTime);
        weight.setPhoneCreateTime(startTime);
        weight.setLat(AppsDeviceParameters.lat);
        weight.setLon(AppsDeviceParameters.lon);
        weight.setTimeZone(Method.getTimeZone());
        weight.setStartTime(startTime);
        weight.setEndTime(EndTime);
        weight.setStartWeight(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getWeight());
        weight.setTargetWeight(0);
        weight.setPlanName("HS");

        boolean isSuccess = db.addData("TB_GoalWeight", weight);
        // The copy into TB_GoalWeight_up is tried only when the main insert succeeds; both
        // failures are only logged and are not retried.
        if (isSuccess) {
            Log.i(TAG, "Weight“第一次”保存本地库数据库成功!");

            boolean isSuccess2 = db.addData("TB_GoalWeight_up", weight);
            if (isSuccess2) {
                Log.i(TAG, "Weight“第一次”添加本地待上传数据库成功!");
            } else {
                Log.e(TAG, "Weight“第一次”添加本地待上传数据库失败！！！！");
            }
        } else {
            Log.e(TAG, "Weight“第一次”目标页面保存本地库数据库失败！！！！");
        }

        // -----------------------BP-----------------------
        Data_TB_BPPlan bp = new Data_TB_BPPlan();

        // The seed blood pressure row has both targets 0, which initDataBase shows as two empty
        // fields.
        bp.setUserID(AppsDeviceParameters.CurrentUser_Name);
        bp.setChangeType(ChangeType.STORE);
        bp.setLastChangeTime(startTime);
        bp.setPhoneDataID(getDeviceID() + startTime);
        bp.setPhoneCreateTime(startTime);
        bp.setLat(AppsDeviceParameters.lat);
        bp.setLon(AppsDeviceParameters.lon);
        bp.setTimeZone(Method.getTimeZone());
        bp.setTargetHP(0);
        bp.setTargetLP(0);
        bp.setStartTime(startTime);
        bp.setEndTime(EndTime);
        bp.setMechineType("BP");
        bp.setMechineDeviceID(getDeviceID());

        isSuccess = db.addData("TB_GoalBP", bp);
        if (isSuccess) {
            Log.i(TAG, "BP“第一次”目标页面添加本地库数据库成功!");
            boolean isSuccess2 = db.addData("TB_GoalBP_up", bp);
            if (isSuccess2) {
                Log.i(TAG, "BP“第一次”添加本地待上传数据库成功!");
            } else {
                Log.e(TAG, "BP“第一次”添加本地待上传数据库失败！");
            }
        } else {
            Log.e(TAG, "BP“第一次”目标页面添加本地库数据库失败！");
        }

        // -----------------------Active-----------------------
        Data_TB_AMPlan active = new Data_TB_AMPlan();

        // The seed step row has 0 planned steps; its presence is what amDataBaseIsNUll finds on
        // later opens.
        active.setUserID(AppsDeviceParameters.CurrentUser_Name);
        active.setChangeType(ChangeType.STORE);
        active.setLastChangeTime(startTime);
        active.setPhoneDataID(getDeviceID() + startTime);
        active.setPhoneCreateTime(startTime);
        active.setLat(AppsDeviceParameters.lat);
        active.setLon(AppsDeviceParameters.lon);
        active.setTimeZone(Method.getTimeZone());
        active.setPlanSteps(0);
        active.setStartTime(startTime);
        active.setEndTime(EndTime);
        active.setMechineType("AM");
        active.setMechineDeviceID(getDeviceID());

        isSuccess = db.addData("TB_GoalActive", active);
        // As with the other seeds, the _up copy depends on the main insert succeeding.
        if (isSuccess) {
            Log.i(TAG, "AM“第一次”目标保存本地数据库成功!");
            boolean isSuccess2 = db.addData("TB_GoalActive_up", active);
            if (isSuccess2) {
                Log.i(TAG, "AM“第一次”目标保存本地待上传数据库成功!");
            } else {
                Log.e(TAG, "AM“第一次”目标保存本地待上传数据库失败!");
            }
        } else {
            Log.e(TAG, "AM“第一次”目标保存本地数据库失败！");
        }

    }

    // 物理键“返回键”
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same checks as the back arrow. Returning true for every
        // key, back or not, consumes it, so the screen closes only through the finish in
        // limitBpGoalValue.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 隐藏键盘
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // 返回
            if (unit_hs == 2) {
                if (!checkWeightSt(mHS_valueET.getText().toString()) && !mHS_valueET.getText().toString().equals("--")
                        && !mHS_valueET.getText().toString().equals("0") && !mHS_valueET.getText().toString().equals("")) {
                    Toast.makeText(GoalActivity.this, getResources().getString(R.string.weightvalue_error), Toast.LENGTH_SHORT).show();
                } else {
                    limitBpGoalValue();
                }
            } else if (unit_hs == 0) {
                if ((Float.parseFloat(ifNUllZero(mHS_valueET.getText().toString())) < 1.0)
                        && (Float.parseFloat(ifNUllZero(mHS_valueET.getText().toString())) > 0)) {
                    Toast.makeText(GoalActivity.this, getResources().getString(R.string.weightvalue_error), Toast.LENGTH_SHORT).show();
                } else {
                    limitBpGoalValue();
                }

            } else {
                if ((Float.parseFloat(ifNUllZero(mHS_valueET.getText().toString())) < 2.2)
                        && (Float.parseFloat(ifNUllZero(mHS_valueET.getText().toString())) > 0)) {
                    Toast.makeText(GoalActivity.this, getResources().getString(R.string.weightvalue_error), Toast.LENGTH_SHORT).show();
                } else {
                    limitBpGoalValue();
                }

            }

        }
        return true;
    }

    public String getDeviceID() {
        String id = "";
        // Returns the DeviceId of the first TB_Device row matching the user name, or "" when there
        // is none. Each row builder calls this method separately, so each call runs its own query.
        String where = "Device_iHealthCloud='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
        Cursor cur = db.selectData("TB_Device", null, where);
        if (cur != null) {
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                id = cur.getString(cur.getColumnIndex("DeviceId"));
            }
            cur.close();
        }

        return id;
    }

    private static boolean checkWeightSt(String value) {
        // Accepts only the form number:number.digit. The first number runs from 0 to 70 and the
        // second from 0 to 13, with edge limits: the lowest accepted value is "0:2.2" and the
        // highest is "70:12.0". For example, "10:5.3" and "0:3.0" match, while "0:2.1", "70:12.1",
        // "70:13.0" and "10:5" do not.
        String st1 = "^([0]\\:([3-9]|1[0-3])\\.([0-9]))|([0]\\:[2]\\.([2-9]))|(([1-9]|([1-6][0-9]))\\:(\\d|1[0-3])\\.([0-9]))|(70\\:(\\d|1[0-1])\\.([0-9]))|(70\\:12\\.0)$";
        Pattern p = Pattern.compile(st1);
        Matcher m = p.matcher(value);
        return m.matches();
    }

    /**
     * Saves the weight goal in three steps. It ends every open row at the current second, mirrors
     * the latest row into TB_GoalWeight_up, and then inserts a new row starting now, unless the
     * field is blank.
     */
    private void saveWeightPlan(float targ_hs) {
        long currentTime = System.currentTimeMillis() / 1000;
        long endTime = PublicMethod.String2TS(Method.afterTwoYears());

        // -----------------------Weight------------------------
        String str = "GoalWeight_UserID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' order by GoalWeight_StartTime ASC";
        // The filter ends with an ascending order on start time, so moveToLast lands on the row
        // that started most recently.
        Cursor cur = db.selectData("TB_GoalWeight", null, str);
        Log.v(TAG, "HS保存时 str=" + str);
        Log.v(TAG, "HS保存时 cur=" + cur);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToLast();
            // Ends every open weight goal: rows whose end time is still in the future get end time
            // now. For example, a goal saved again at second 2000 now ends at 2000; rows that
            // already ended are left alone.
            str = "GoalWeight_UserID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                    + "' AND GoalWeight_EndTime > " + currentTime;
            String sql = "GoalWeight_EndTime = " + currentTime;

            boolean suc = db.updateData("TB_GoalWeight", str, sql);
            if (suc) {
                Log.i(TAG, "Weight更新本地数据库成功！");
            } else {
                Log.e(TAG, "Weight更新本地数据库失败！");
            }
        } else {
            Log.i(TAG, "Weight初始化时“数据库”还没有数据,  cur.getCount() = --");
        }

        // 向待上传表中添加Weight_uphs
        str = "GoalWeight_UserID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' order by GoalWeight_StartTime ASC";
        // This re-query after the update means the copied row carries the new end time.
        Cursor cur_up = db.selectData("TB_GoalWeight", null, str);
        Log.i(TAG, "cur_up.getCount()---->" + cur_up.getCount());
        Data_TB_WeightPlan weight_up = new Data_TB_WeightPlan();
        if (cur_up != null && cur_up.getCount() > 0) {
            cur_up.moveToLast();
            Log.e(TAG, "本地库中“第二步”体重目标：" + cur_up.getFloat(cur_up.getColumnIndex("GoalWeight_TargetWeight")));
            weight_up.setOwnerId(cur_up.getString(cur_up.getColumnIndex("GoalWeight_UserID")));
            weight_up.setChangeType(ChangeType.STORE);
            weight_up.setLastChangeTime(currentTime);
            String phoneDataIDWeight = cur_up.getString(cur_up.getColumnIndex("GoalWeight_PhoneDataID"));
            weight_up.setPhoneDataID(phoneDataIDWeight);
            weight_up.setPhoneCreateTime(cur_up.getLong(cur_up.getColumnIndex("GoalWeight_PhoneCreateTime")));
            weight_up.setLat(cur_up.getDouble(cur_up.getColumnIndex("GoalWeight_Lat")));
            weight_up.setLon(cur_up.getDouble(cur_up.getColumnIndex("GoalWeight_Lon")));
            weight_up.setTimeZone(cur_up.getFloat(cur_up.getColumnIndex("GoalWeight_TimeZone")));
            weight_up.setStartTime(cur_up.getLong(cur_up.getColumnIndex("GoalWeight_StartTime")));
            weight_up.setEndTime(cur_up.getLong(cur_up.getColumnIndex("GoalWeight_EndTime")));
            weight_up.setStartWeight(cur_up.getFloat(cur_up.getColumnIndex("GoalWeight_StartWeight")));
            weight_up.setTargetWeight(cur_up.getFloat(cur_up.getColumnIndex("GoalWeight_TargetWeight")));
            weight_up.setPlanName(cur_up.getString(cur_up.getColumnIndex("GoalWeight_PlanName")));

            // 更新或插入到新表
            String where = "GoalWeight_UserID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and GoalWeight_PhoneDataID == '" + phoneDataIDWeight + "'";
            String where2 = "GoalWeight_LastChangeTime=" + currentTime + "," + "GoalWeight_EndTime=" + currentTime;
            boolean isSuccess2 = false;
            Cursor cur_up2 = db.selectData("TB_GoalWeight_up", null, where);
            if (cur_up2 != null) {
                if (cur_up2.getCount() > 0) {
                    boolean upSuc = db.updateData("TB_GoalWeight_up", where, where2);
                    if (upSuc) {
                        isSuccess2 = true;
                    }
                } else {
                    isSuccess2 = db.addData("TB_GoalWeight_up", weight_up);
                }
                cur_up2.close();
            } else {
                isSuccess2 = db.addData("TB_GoalWeight_up", weight_up);
            }

            if (isSuccess2) {
                Log.i(TAG, "Weight“第二步”添加本地待上传数据库成功!");
            } else {
                Log.e(TAG, "Weight“第二步”添加本地待上传数据库失败！！！！");
            }
        }

        // -----------------------其他保存操作-----------------------
        Data_TB_WeightPlan weight = new Data_TB_WeightPlan();

        weight.setOwnerId(AppsDeviceParameters.CurrentUser_Name);
        weight.setChangeType(ChangeType.STORE);
        weight.setLastChangeTime(currentTime);
        weight.setPhoneDataID(getDeviceID() + currentTime);
        weight.setPhoneCreateTime(currentTime);
        weight.setLat(AppsDeviceParameters.lat);
        weight.setLon(AppsDeviceParameters.lon);
        weight.setTimeZone(Method.getTimeZone());
        weight.setStartTime(currentTime);
        weight.setEndTime(endTime);
        weight.setStartWeight(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getWeight());
        weight.setTargetWeight(targ_hs);
        weight.setPlanName("HS");
        // A blank, "0" or "--" field adds no new row, so saving an empty weight only ends the
        // previous goal, and initDataBase then shows the field empty.
        if (mHS_valueET.getText().toString().equals("--") || mHS_valueET.getText().toString().equals("")
                || mHS_valueET.getText().toString().equals("0")) {

        } else {
            boolean isSuccess = db.addData("TB_GoalWeight", weight);

            if (isSuccess) {
                Log.i(TAG, "Weight目标页面保存本地库数据库成功!");

                boolean isSuccess2 = db.addData("TB_GoalWeight_up", weight);
                if (isSuccess2) {
                    Log.i(TAG, "Weight添加本地待上传数据库成功!");
                } else {
                    Log.e(TAG, "Weight添加本地待上传数据库失败！！！！");
                }
            } else {
                Log.e(TAG, "Weight目标页面保存本地库数据库失败！！！！");
            }

        }

        // Both cursors stay open until all three steps are done.
        if (cur != null) {
            cur.close();
        }
        if (cur_up != null) {
            cur_up.close();
        }

    }


    /**
     * Follows the same three steps as saveWeightPlan for TB_GoalBP and TB_GoalBP_up; the targets
     * arrive as whole numbers already in the stored unit.
     */
    private void saveBpPlan(int targ_hsHigher, int targ_hsLower) {
        long currentTime = System.currentTimeMillis() / 1000;
        long endTime = PublicMethod.String2TS(Method.afterTwoYears());

        // -----------------------BP-----------------------
        String str = "GoalBP_UserID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' order by GoalBP_StartTime ASC";
        Cursor cur = db.selectData("TB_GoalBP", null, str);
        Log.v(TAG, "BP保存时 str=" + str);
        Log.v(TAG, "BP保存时 cur=" + cur);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToLast();
            // Ends every blood pressure goal whose end time is still in the future at the current
            // second.
            str = "GoalBP_UserID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                    + "' AND GoalBP_EndTime > " + currentTime;
            String sql = "GoalBP_EndTime = " + currentTime;

            boolean suc = db.updateData("TB_GoalBP", str, sql);
            if (suc) {
                Log.i(TAG, "BP更新本地数据库成功！");
            } else {
                Log.e(TAG, "BP更新本地数据库失败！");
            }
        } else {
            Log.i(TAG, "BP初始化时“数据库”还没有数据,  cur.getCount() = --");
        }

        // 向待上传表中添加BP_upbp
        str = "GoalBP_UserID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' order by GoalBP_StartTime ASC";
        // This re-query after the update means the _up copy carries the new end time.
        Cursor cur_up = db.selectData("TB_GoalBP", null, str);
        Data_TB_BPPlan bp_up = new Data_TB_BPPlan();
        if (cur_up != null && cur_up.getCount() > 0) {
            cur_up.moveToLast();
            Log.e(TAG, "本地库中“第二步”血压目标（高压）：" + cur_up.getFloat(cur_up.getColumnIndex("GoalBP_TargetHP")));
            Log.e(TAG, "本地库中“第二步”血压目标（低压）：" + cur_up.getFloat(cur_up.getColumnIndex("GoalBP_TargetLP")));

            bp_up.setUserID(cur_up.getString(cur_up.getColumnIndex("GoalBP_UserID")));
            bp_up.setChangeType(ChangeType.STORE);
            bp_up.setLastChangeTime(currentTime);
            String phoneDataIDBP = cur_up.getString(cur_up.getColumnIndex("GoalBP_PhoneDataID"));
            bp_up.setPhoneDataID(phoneDataIDBP);
            bp_up.setPhoneCreateTime(cur_up.getLong(cur_up.getColumnIndex("GoalBP_PhoneCreateTime")));
            bp_up.setLat(cur_up.getDouble(cur_up.getColumnIndex("GoalBP_Lat")));
            bp_up.setLon(cur_up.getDouble(cur_up.getColumnIndex("GoalBP_Lon")));
            bp_up.setTimeZone(cur_up.getFloat(cur_up.getColumnIndex("GoalBP_TimeZone")));
            bp_up.setTargetHP(cur_up.getInt(cur_up.getColumnIndex("GoalBP_TargetHP")));
            bp_up.setTargetLP(cur_up.getInt(cur_up.getColumnIndex("GoalBP_TargetLP")));
            bp_up.setStartTime(cur_up.getLong(cur_up.getColumnIndex("GoalBP_StartTime")));
            bp_up.setEndTime(cur_up.getLong(cur_up.getColumnIndex("GoalBP_EndTime")));
            bp_up.setMechineType(cur_up.getString(cur_up.getColumnIndex("GoalBP_MechineType")));
            bp_up.setMechineDeviceID(cur_up.getString(cur_up.getColumnIndex("GoalBP_MechineDeviceID")));

            // 更新或插入到新表
            String where = "GoalBP_UserID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and GoalBP_PhoneDataID == '" + phoneDataIDBP + "'";
            String where2 = "GoalBP_LastChangeTime=" + currentTime + "," + "GoalBP_EndTime=" + currentTime;
            boolean isSuccess2 = false;
            Cursor cur_up2 = db.selectData("TB_GoalBP_up", null, where);
            if (cur_up2 != null) {
                if (cur_up2.getCount() > 0) {
                    boolean upSuc = db.updateData("TB_GoalBP_up", where, where2);
                    if (upSuc) {
                        isSuccess2 = true;
                    }
                } else {
                    isSuccess2 = db.addData("TB_GoalBP_up", bp_up);
                }
                cur_up2.close();
            } else {
                isSuccess2 = db.addData("TB_GoalBP_up", bp_up);
            }

            if (isSuccess2) {
                Log.i(TAG, "BP“第二步”添加本地待上传数据库成功!");
            } else {
                Log.e(TAG, "BP“第二步”添加本地待上传数据库失败！！！！");
            }
        }

        // -----------------------其他保存操作-----------------------
        Data_TB_BPPlan bp = new Data_TB_BPPlan();

        bp.setUserID(AppsDeviceParameters.CurrentUser_Name);
        bp.setChangeType(ChangeType.STORE);
        bp.setLastChangeTime(currentTime);
        bp.setPhoneDataID(getDeviceID() + currentTime);
        bp.setPhoneCreateTime(currentTime);
        bp.setLat(AppsDeviceParameters.lat);
        bp.setLon(AppsDeviceParameters.lon);
        bp.setTimeZone(Method.getTimeZone());
        bp.setTargetHP(targ_hsHigher);
        bp.setTargetLP(targ_hsLower);
        bp.setStartTime(currentTime);
        bp.setEndTime(endTime);
        bp.setMechineType("BP");
        bp.setMechineDeviceID(getDeviceID());
        // No new row is added when either field is blank, "0" or "--", so a pair is stored whole
        // or not at all.
        if (mBPsys_valueET.getText().toString().equals("--") || mBPsys_valueET.getText().toString().equals("")
                || mBPsys_valueET.getText().toString().equals("0") || mBPdia_valueET.getText().toString().equals("--")
                || mBPdia_valueET.getText().toString().equals("") || mBPdia_valueET.getText().toString().equals("0")) {

        } else {

            boolean isSuccess = db.addData("TB_GoalBP", bp);
            if (isSuccess) {
                Log.i(TAG, "BP目标页面添加本地库数据库成功!");
                boolean isSuccess2 = db.addData("TB_GoalBP_up", bp);
                if (isSuccess2) {
                    Log.i(TAG, "BP添加本地待上传数据库成功!");
                } else {
                    Log.e(TAG, "BP添加本地待上传数据库失败！");
                }
            } else {
                Log.e(TAG, "BP目标页面添加本地库数据库失败！");
            }
        }

        if (cur != null) {
            cur.close();
        }
        if (cur_up != null) {
            cur_up.close();
        }
    }


    /**
     * Follows the same three steps for the step goal, except that a new row is always inserted.
     */
    private void saveActivePlan(int targ_am) {
        long currentTime = System.currentTimeMillis() / 1000;
        long endTime = PublicMethod.String2TS(Method.afterTwoYears());

        // -----------------------Active-----------------------
        String str = "GoalActive_UserID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' order by GoalActive_StartTime ASC";
        Cursor cur = db.selectData("TB_GoalActive", null, str);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToLast();
            // Ends every step goal whose end time is still in the future at the current second.
            str = "GoalActive_UserID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                    + "' AND GoalActive_EndTime > " + currentTime;
            Log.i(TAG, "AM更新前一条数据的endtime为当前时间 条件 = " + str);
            String sql = "GoalActive_EndTime = " + currentTime;

            boolean suc = db.updateData("TB_GoalActive", str, sql);
            if (suc) {
                Log.i(TAG, "AM更新本地数据库成功！");
            } else {
                Log.e(TAG, "AM更新本地数据库失败！");
            }
        } else {
            Log.i(TAG, "AM初始化时“数据库”还没有数据,  cur.getCount() = --");
        }

        // upAmactive
        str = "GoalActive_UserID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' order by GoalActive_StartTime ASC";
        Cursor cur_up = db.selectData("TB_GoalActive", null, str);
        Data_TB_AMPlan active_up = new Data_TB_AMPlan();
        if (cur_up != null && cur_up.getCount() > 0) {
            cur_up.moveToLast();
            Log.e(TAG, "本地库中“第二步”AM目标：" + cur_up.getFloat(cur_up.getColumnIndex("GoalActive_PlanSteps")));
            active_up.setUserID(cur_up.getString(cur_up.getColumnIndex("GoalActive_UserID")));
            active_up.setChangeType(ChangeType.STORE);
            active_up.setLastChangeTime(currentTime);
            String phoneDataIDAm = cur_up.getString(cur_up.getColumnIndex("GoalActive_PhoneDataID"));
            active_up.setPhoneDataID(phoneDataIDAm);
            active_up.setPhoneCreateTime(cur_up.getLong(cur_up.getColumnIndex("GoalActive_PhoneCreateTime")));
            active_up.setLat(cur_up.getDouble(cur_up.getColumnIndex("GoalActive_Lat")));
            active_up.setLon(cur_up.getDouble(cur_up.getColumnIndex("GoalActive_Lon")));
            active_up.setTimeZone(cur_up.getFloat(cur_up.getColumnIndex("GoalActive_TimeZone")));
            active_up.setPlanSteps(cur_up.getInt(cur_up.getColumnIndex("GoalActive_PlanSteps")));
            active_up.setStartTime(cur_up.getLong(cur_up.getColumnIndex("GoalActive_StartTime")));
            active_up.setEndTime(cur_up.getLong(cur_up.getColumnIndex("GoalActive_EndTime")));
            active_up.setMechineType(cur_up.getString(cur_up.getColumnIndex("GoalActive_MechineType")));
            active_up.setMechineDeviceID(cur_up.getString(cur_up.getColumnIndex("GoalActive_MechineDeviceID")));

            // 更新或插入到新表
            String where = "GoalActive_UserID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and GoalActive_PhoneDataID == '" + phoneDataIDAm + "'";
            String where2 = "GoalActive_LastChangeTime=" + currentTime + "," + "GoalActive_EndTime=" + currentTime;
            boolean isSuccess2 = false;
            Cursor cur_up2 = db.selectData("TB_GoalActive_up", null, where);
            if (cur_up2 != null) {
                if (cur_up2.getCount() > 0) {
                    boolean upSuc = db.updateData("TB_GoalActive_up", where, where2);
                    if (upSuc) {
                        isSuccess2 = true;
                    }
                } else {
                    isSuccess2 = db.addData("TB_GoalActive_up", active_up);
                }
                cur_up2.close();
            } else {
                isSuccess2 = db.addData("TB_GoalActive_up", active_up);
            }

            if (isSuccess2) {
                Log.i(TAG, "AM“第二步”添加本地待上传数据库成功!");
            } else {
                Log.e(TAG, "AM“第二步”添加本地待上传数据库失败！！！！");
            }
        }

        // -----------------------其他保存操作-----------------------
        Data_TB_AMPlan active = new Data_TB_AMPlan();

        active.setUserID(AppsDeviceParameters.CurrentUser_Name);
        active.setChangeType(ChangeType.STORE);
        active.setLastChangeTime(currentTime);
        active.setPhoneDataID(getDeviceID() + currentTime);
        active.setPhoneCreateTime(currentTime);
        active.setLat(AppsDeviceParameters.lat);
        active.setLon(AppsDeviceParameters.lon);
        active.setTimeZone(Method.getTimeZone());
        // A blank, "0" or "--" field stores 10000 planned steps instead of skipping. For example,
        // clearing the field and leaving saves 10000, which initDataBase shows next time.
        if (mAMstep_valueET.getText().toString().equals("--") || mAMstep_valueET.getText().toString().equals("")
                || mAMstep_valueET.getText().toString().equals("0")) {
            active.setPlanSteps(10000);
        } else {
            active.setPlanSteps(targ_am);
        }
        active.setStartTime(currentTime);
        active.setEndTime(endTime);
        active.setMechineType("AM");
        active.setMechineDeviceID(getDeviceID());

        boolean isSuccess = db.addData("TB_GoalActive", active);
        if (isSuccess) {
            Log.i(TAG, "AM目标保存本地数据库成功!");
            boolean isSuccess2 = db.addData("TB_GoalActive_up", active);
            if (isSuccess2) {
                Log.i(TAG, "AM目标保存本地待上传数据库成功!");
            } else {
                Log.e(TAG, "AM目标保存本地待上传数据库失败!");
            }
        } else {
            Log.e(TAG, "AM目标保存本地数据库失败！");
        }

        if (cur != null) {
            cur.close();
        }
        if (cur_up != null) {
            cur_up.close();
        }

    }

    /**
     * Final gate before saving. It first rejects a systolic value not above the diastolic when
     * both are non-zero, then rejects either value that is positive but below its floor, and only
     * then saves and finishes. Blank or zero values count as no goal and pass both checks.
     */
    private void limitBpGoalValue() {
        if (unit_bp == 1) {
            if (Float.parseFloat(ifNUllZero(mBPsys_valueET.getText().toString())) <= Float.parseFloat(ifNUllZero(mBPdia_valueET
                    .getText().toString()))
                    && Float.parseFloat(ifNUllZero(mBPsys_valueET.getText().toString())) != 0
                    && Float.parseFloat(ifNUllZero(mBPdia_valueET.getText().toString())) != 0) {
                Toast.makeText(GoalActivity.this, getResources().getString(R.string.diastolic_ishigher_systolic), Toast.LENGTH_SHORT).show();
            } else if (Float.parseFloat(ifNUllZero(mBPsys_valueET.getText().toString())) < 8.0
                    && Float.parseFloat(ifNUllZero(mBPsys_valueET.getText().toString())) > 0
                    || Float.parseFloat(ifNUllZero(mBPdia_valueET.getText().toString())) < 5.3
                    && Float.parseFloat(ifNUllZero(mBPdia_valueET.getText().toString())) > 0) {
                Toast.makeText(GoalActivity.this, getResources().getString(R.string.bloodvalue_error), Toast.LENGTH_SHORT).show();
            } else {
                saveAllGoals();
                finish();
            }
        } else {
            // The whole-number unit uses floors of 60 and 40. For example, 120 with 130 shows
            // diastolic_ishigher_systolic, 50 with 40 shows bloodvalue_error, and blank with 80
            // passes because a blank systolic parses as 0.
            if (Integer.parseInt(ifNUllZero(mBPsys_valueET.getText().toString())) <= Integer.parseInt(ifNUllZero(mBPdia_valueET
                    .getText().toString()))
                    && Float.parseFloat(ifNUllZero(mBPsys_valueET.getText().toString())) != 0
                    && Float.parseFloat(ifNUllZero(mBPdia_valueET.getText().toString())) != 0) {
                Toast.makeText(GoalActivity.this, getResources().getString(R.string.diastolic_ishigher_systolic), Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(ifNUllZero(mBPsys_valueET.getText().toString())) < 60
                    && Integer.parseInt(ifNUllZero(mBPsys_valueET.getText().toString())) > 0
                    || Integer.parseInt(ifNUllZero(mBPdia_valueET.getText().toString())) < 40
                    && Integer.parseInt(ifNUllZero(mBPdia_valueET.getText().toString())) > 0) {
                Toast.makeText(GoalActivity.this, getResources().getString(R.string.bloodvalue_error), Toast.LENGTH_SHORT).show();
            } else {
                // Saving happens before finish, while the fields can still be read.
                saveAllGoals();
                finish();
            }
        }

    }

}
