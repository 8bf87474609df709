/*
 * Exports the current user's scale measurements (weight, BMI and body composition) for a chosen
 * date range as a CSV, XLS or PDF file and passes it to ShareMethod.shareCvsXlsPdf with a text
 * body and the stored share email. The spinner and two date pickers set calendarStartDate and
 * calendarEndDate, and the three file icons set shareFileType. Done runs
 * GetHsShareContentsAsyncTask on a cached pool, which queries matching records into the shared
 * datas list, builds the file, shares it and clears the buffers. initValues stores the user ID,
 * share email and nickname under the preference group "currentUser123", which the query and file
 * names read back.
 */
package com.ellelor.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.share.utils.ShareJXLUtil;
import com.ellelor.share.utils.ShareMethod;
import com.ellelor.share.utils.SharePdf;
import com.ellelor.share.view.ListShareSpinnerAdapter;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.TimeUtil;
import com.ellelor.widget_view.BaseDialog;
import com.ellelor.share.utils.ShareTools;
import com.j256.ormlite.stmt.QueryBuilder;
import com.fennovo.wheelpicker.dialog.date.OnDateSelectedListener;
import com.fennovo.wheelpicker.dialog.date.DatePickerDialog;

import prireVel.V2.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HsShareActivity extends Activity implements View.OnClickListener {
    private String TAG = HsShareActivity.class.getSimpleName();

    /**
     * 分享的数据调用的设备。
     **/
    private final String KEY_DEVICE_TYPE = "key_device_type";

    /**
     * 时间选择对话框中的，开始还是结束
     **/
    private final int SHARE_DATE_TYPE_START_DATE = 101;// 开始日期
    /**
     * Both values go to openDatePickerDialog to say which end of the range a picked day replaces;
     * they only need to differ from each other.
     */
    private final int SHARE_DATE_TYPE_END_DATE = 102;// 结束日期

    /**
     * 分享时间选择的范围
     **/
    private final int SHARE_DATE_TYPE_WEEK = 0;// 周
    /**
     * These values equal spinner positions, because onItemSelected passes the position straight to
     * setStartEndDateTextView; the entries of share_date_items must keep this order, with position
     * 4 as the custom range.
     */
    private final int SHARE_DATE_TYPE_MONTH = 1;// 月
    private final int SHARE_DATE_TYPE_3_MONTH = 2;// 最近3个月
    private final int SHARE_DATE_TYPE_ALL_RESULTS = 3;// 全部结果
    private final int SHARE_DATE_TYPE_OTHER = 4;// 其他时间段

    /**
     * 分享的文件类型
     **/
    private final int SHARE_FILE_TYPE_CSV = 201;// csv文件
    /**
     * Held in shareFileType and switched on by changeShareFileType and shareMethods; a value other
     * than these three changes no icon and builds no file.
     */
    private final int SHARE_FILE_TYPE_XLS = 202;// xls文件
    private final int SHARE_FILE_TYPE_PDF = 203;// pdf文件

    private Context mContext;
    /**
     * Runs the GetHsShareContentsAsyncTask instances started by the Done button; onDestroy shuts
     * it down.
     */
    private ExecutorService taskCache;

    private int colorSelected;// 选中字体的颜色
    private int colorUnselected;// 未选中字体的颜色

    // 关闭按钮
    private ImageView ivShareBack;
    // 分享原始数据的形式，csv,xls,pdf
    private TextView tvShareTypeContent;
    // 分享原始数据的图片和内容，csv,xls,pdf
    private ImageView ivShareViaCsv, ivShareViaXls, ivShareViaPdf;
    private TextView tvShareViaCsv, tvShareViaXls, tvShareViaPdf;
    // 选择分享时间的区间
    private Spinner spinnerShareSelectDate;
    // 分享数据的开始和结束日期
    private TextView tvShareStartDate, tvShareEndDate;
    private ListShareSpinnerAdapter spinnerAdapter;// 时间spinner的自定义adapter
    // 完成分享
    private Button btnShareDone;

    /**
     * 开始日期和结束日期默认选中的时间(跟下拉列表中的日期对应)
     **/
    private Calendar calendarEndDate;// 设置默认选择今天的日期,包括“时”、“分”、“秒”
    /**
     * calendarStartDate and calendarEndDate are the range the query uses; their millisecond values
     * divided by 1000 are compared with MeasureTime.
     */
    private Calendar calendarStartDate;
    /**
     * Set once in initData from the stored oldest and newest record times; the all-results spinner
     * entry makes them the active range.
     */
    private Calendar calendarDataEnd;// 测量结果里面最新的一条数据
    private Calendar calendarDataStart;// 测量结果里面最早的一条数据
    private UserController userController;
    private HsDataController hsDataController;
    /**
     * Read once in onCreate and used by the XLS and PDF output, while the CSV and the text body
     * read the unit again each time they are built.
     */
    private HsUnit unitHS;

    /**
     * Replaced by every showProgressDialog call, so only the most recent dialog is dismissed.
     */
    private Dialog progressDialog;// 自定义progressDialog的样式

    private String shareDeviceType = "";// 分享其他设备还是血压的内容

    /**
     * Set by the three icon clicks and read by doInBackground at the moment the export runs.
     */
    private int shareFileType = SHARE_FILE_TYPE_CSV;// 默认选择分享cvs文件

    private boolean hasData = false;
    private String startTime;// 起始时间
    private String endTime;// 结束时间

    private int which_file = 0;

    private ImageView iv_Back;
    // 静态变量定义
    public static final int FIRST_PAGE_ITEMS_COUNT = 25;
    /**
     * PDF page 0 carries the user header and at most 25 rows; each later page holds at most 35
     * rows, as computed in generatePdfFile.
     */
    public static final int OTHER_PAGE_ITEMS_COUNT = 35;// 之后每页显示35个数据
    /**
     * Replaced in initValues by the ten column titles from initString; generateXlsFile passes it
     * together with the count 10.
     */
    private static String[] FIELD1 = new String[10];

    // 变量定义
    private ImageView iv_myView_logo, iv_myView_sex;
    private TextView tv_myView_name, tv_myView_age, tv_myView_date, tv_myView_time;
    private TextView tv_myView_weight, tv_myView_bmi, tv_myView_bodywater, tv_myView_bodymass, tv_myView_bodyfat,
            tv_myView_dci, tv_myView_musclemass, tv_myView_vfr;
    private TextView tv_date, tv_time, tv_weight, tv_bmi, tv_bodywater, tv_bodymass, tv_bodyfat, tv_dci, tv_musclemass,
            tv_vfr;
    private TextView tv_weight_unit, tv_bone_unit, tv_muscle_unit;
    /**
     * Row container on the PDF header page, looked up in initPdfView; page 0 rows are added here.
     */
    private LinearLayout linearLayoutItem;

    private View myViewItem;
    private View myView;// 声明所要转换的view对象
    private List<View> sharePdfViewList;// 保存填入数据后的view。

    /**
     * getDetailsData adds to this list with addAll, so shareMethods clears it after each share;
     * without that a second share would repeat the first run's records.
     */
    private List<TBHsOnlineResult> datas = new ArrayList<TBHsOnlineResult>();
    /**
     * Set by getDetailsData to whether its query found any row, and checked by doInBackground
     * before building a file.
     */
    private boolean fileIsExist = false;// 分享的数据是否存在

    private Button btn_ShareDone;// 完成分享

    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_am_list_share);

        // The controllers come first because initData asks hsDataController for the oldest and
        // newest dates and unitHS is read from userController.
        userController = new UserController(this);
        hsDataController = new HsDataController(this);

        unitHS = userController.getCurrentUserWeightUnit();
        sharePdfViewList = new ArrayList<View>();

        // Order matters: instanceObjects sets mContext and the colors, initData needs mContext for
        // the spinner adapter, and initUIComponents needs that adapter, the default calendars and
        // the colors.
        instanceObjects();
        initData();
        initUIComponents();
        initValues();

    }

    /**
     * 实例化对象
     */
    @SuppressWarnings("deprecation")
    private void instanceObjects() {
        mContext = this;
        taskCache = Executors.newCachedThreadPool();

        // Text colors for the chosen file type and for the editable custom range; preset ranges
        // show their dates in the unselected color.
        colorSelected = getResources().getColor(R.color.zendesk_text_color);
        colorUnselected = getResources().getColor(R.color.hintcolor);
    }

    private void initData() {
        // 分享的设备信息,默认秤
        shareDeviceType = "hs";
        // 设置默认的日期：截止现在，最近7天
        calendarEndDate = Calendar.getInstance();
        // Today at 23:59:59 as the end and six days back at 00:00:00 as the start give seven
        // calendar days, e.g. on the 15th the range is the 9th to the 15th.
        calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
        calendarEndDate.set(Calendar.MINUTE, 59);
        calendarEndDate.set(Calendar.SECOND, 59);

        calendarStartDate = Calendar.getInstance();
        calendarStartDate.add(Calendar.DAY_OF_MONTH, -6);
        calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
        calendarStartDate.set(Calendar.MINUTE, 0);
        calendarStartDate.set(Calendar.SECOND, 0);

        long[] longData = new long[2];

        // The result for true becomes the start and the one for false the end; both are treated as
        // seconds and multiplied by 1000 for setTimeInMillis.
        longData[0] = hsDataController.getHsOldestOrLatestDate(userController.getCurrentUserName(), true);
        longData[1] = hsDataController.getHsOldestOrLatestDate(userController.getCurrentUserName(), false);

        calendarDataStart = Calendar.getInstance();
        calendarDataEnd = Calendar.getInstance();

        calendarDataStart.setTimeInMillis(longData[0] * 1000);
        calendarDataEnd.setTimeInMillis(longData[1] * 1000);

        List<String> spinnerShareDate = Arrays.asList(getResources().getStringArray(R.array.share_date_items));
        spinnerAdapter = new ListShareSpinnerAdapter(spinnerShareDate, mContext);
    }

    private void initUIComponents() {
        // 返回键
        ivShareBack = (ImageView) findViewById(R.id.iv_share_back);
        // 分享的设备类型
        tvShareTypeContent = (TextView) findViewById(R.id.tv_share_type_content);
        // initData has just set shareDeviceType to "hs", so the scale title is shown; the other
        // branches pick titles for other device codes.
        if (shareDeviceType.equals("am")) {
            tvShareTypeContent.setText(getResources().getString(R.string.share_am_datas));
        } else if (shareDeviceType.equals("hs")) {
            tvShareTypeContent.setText(getResources().getString(R.string.share_hs_datas));
        } else if (shareDeviceType.equals("bp")) {
            tvShareTypeContent.setText(getResources().getString(R.string.share_bp_datas));
        } else if (shareDeviceType.equals("po")) {
            tvShareTypeContent.setText(getResources().getString(R.string.share_po_datas));
        }

        // 分享的文件类型
        ivShareViaCsv = (ImageView) findViewById(R.id.iv_share_via_csv);
        ivShareViaXls = (ImageView) findViewById(R.id.iv_share_via_xls);
        ivShareViaPdf = (ImageView) findViewById(R.id.iv_share_via_pdf);
        tvShareViaCsv = (TextView) findViewById(R.id.tv_share_via_csv);
        tvShareViaXls = (TextView) findViewById(R.id.tv_share_via_xls);
        tvShareViaPdf = (TextView) findViewById(R.id.tv_share_via_pdf);

        // 选择分享数据的时间段
        spinnerShareSelectDate = (Spinner) findViewById(R.id.spinner_share_select_date);
        spinnerShareSelectDate.setAdapter(spinnerAdapter);
        spinnerShareSelectDate.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.y90));

        // 分享数据的开始日期和结束日期
        tvShareStartDate = (TextView) findViewById(R.id.tv_share_start_date);
        tvShareEndDate = (TextView) findViewById(R.id.tv_share_end_date);
        // TimeUtil.L2String is given seconds, hence the division of the millisecond value by 1000.
        tvShareStartDate.setText(TimeUtil.L2String(calendarStartDate.getTimeInMillis() / 1000));
        tvShareEndDate.setText(TimeUtil.L2String(calendarEndDate.getTimeInMillis() / 1000));

        // 完成分享
        btnShareDone = (Button) findViewById(R.id.btn_share_done);

        // 返回键和文件类型的点击监听
        ivShareBack.setOnClickListener(this);
        ivShareViaCsv.setOnClickListener(this);
        ivShareViaXls.setOnClickListener(this);
        ivShareViaPdf.setOnClickListener(this);

        // spinner选择分享的时间段
        spinnerShareSelectDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setStartEndDateTextView(position);
                // Only the custom range enables the two date fields; a disabled view receives no
                // clicks, so the date pickers cannot change a preset range.
                if (position == SHARE_DATE_TYPE_OTHER) {
                    tvShareStartDate.setEnabled(true);
                    tvShareEndDate.setEnabled(true);
                } else {
                    tvShareStartDate.setEnabled(false);
                    tvShareEndDate.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 开始日期
        tvShareStartDate.setOnClickListener(this);
        // 结束日期
        tvShareEndDate.setOnClickListener(this);
        // 完成分享
        btnShareDone.setOnClickListener(this);
    }

    /**
     * 设置开始时间和结束时间
     * 
     * @param shareDateType
     */
    private void setStartEndDateTextView(int shareDateType) {
        // Each preset counts today as one day: going back 6, 29, 89 or 364 days gives 7, 30, 90 or
        // 365 days from the start at 00:00:00 to today at 23:59:59; the custom range starts from
        // the 365-day span until the user picks dates.
        switch (shareDateType) {
        case SHARE_DATE_TYPE_WEEK:
            calendarEndDate = Calendar.getInstance();
            calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
            calendarEndDate.set(Calendar.MINUTE, 59);
            calendarEndDate.set(Calendar.SECOND, 59);

            calendarStartDate = Calendar.getInstance();
            calendarStartDate.add(Calendar.DAY_OF_MONTH, -6);
            calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarStartDate.set(Calendar.MINUTE, 0);
            calendarStartDate.set(Calendar.SECOND, 0);
            break;
        case SHARE_DATE_TYPE_MONTH:
            calendarEndDate = Calendar.getInstance();
            calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
            calendarEndDate.set(Calendar.MINUTE, 59);
            calendarEndDate.set(Calendar.SECOND, 59);

            calendarStartDate = Calendar.getInstance();
            calendarStartDate.add(Calendar.DAY_OF_MONTH, -29);
            calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarStartDate.set(Calendar.MINUTE, 0);
            calendarStartDate.set(Calendar.SECOND, 0);
            break;
        case SHARE_DATE_TYPE_3_MONTH:
            calendarEndDate = Calendar.getInstance();
            calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
            calendarEndDate.set(Calendar.MINUTE, 59);
            calendarEndDate.set(Calendar.SECOND, 59);

            calendarStartDate = Calendar.getInstance();
            calendarStartDate.add(Calendar.DAY_OF_MONTH, -89);
            calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarStartDate.set(Calendar.MINUTE, 0);
            calendarStartDate.set(Calendar.SECOND, 0);
            break;
        // Uses the oldest and newest measurement times loaded in initData, so every stored record
        // falls inside the range.
        case SHARE_DATE_TYPE_ALL_RESULTS:
            calendarEndDate = calendarDataEnd;
            calendarStartDate = calendarDataStart;
            break;
        case SHARE_DATE_TYPE_OTHER:
            calendarEndDate = Calendar.getInstance();
            calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
            calendarEndDate.set(Calendar.MINUTE, 59);
            calendarEndDate.set(Calendar.SECOND, 59);

            calendarStartDate = Calendar.getInstance();
            calendarStartDate.add(Calendar.DAY_OF_MONTH, -364);
            calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarStartDate.set(Calendar.MINUTE, 0);
            calendarStartDate.set(Calendar.SECOND, 0);
            break;
        default:
            calendarEndDate = calendarDataEnd;
            calendarStartDate = calendarDataStart;
            break;
        }

        // Only the custom range shows its dates in the selected color, matching the enabled state
        // set in onItemSelected.
        if (shareDateType == SHARE_DATE_TYPE_OTHER) {
            tvShareStartDate.setTextColor(colorSelected);
            tvShareEndDate.setTextColor(colorSelected);
        } else {
            tvShareStartDate.setTextColor(colorUnselected);
            tvShareEndDate.setTextColor(colorUnselected);
        }

        tvShareStartDate.setText(TimeUtil.L2String(calendarStartDate.getTimeInMillis() / 1000));
        tvShareEndDate.setText(TimeUtil.L2String(calendarEndDate.getTimeInMillis() / 1000));

    }

    private void initValues() {
        FIELD1 = initString();// 需要导出的标题
        // The user ID is saved only when the current user name is not empty; otherwise the ID
        // stored by an earlier run stays in place and is what the lookups below and the query use.
        if (!AppsDeviceParameters.CurrentUser_Name.replace("'", "''").equals(""))
            PreferencesUtils.getInstance().savePreferenceString("currentUser123",
                    "userID", AppsDeviceParameters.CurrentUser_Name);

        // The share email is stored only when the lookup returns a non-empty value, so a missing
        // email keeps any earlier stored value; shareMethods passes it to
        // ShareMethod.shareCvsXlsPdf.
        if (SettingsUtils.getUserEmail(
                PreferencesUtils.getInstance()
                        .getPreferenceString("currentUser123", "userID").replace("'", "''"))
                != null
                && !SettingsUtils.getUserEmail(
                        PreferencesUtils.getInstance()
                                .getPreferenceString("currentUser123", "userID")
                                .replace("'", "''")).equals("")) {
            PreferencesUtils.getInstance().savePreferenceString("currentUser123",
                    "userShareEmail",
                    SettingsUtils.getUserEmail(PreferencesUtils.getInstance()
                            .getPreferenceString("currentUser123", "userID").replace("'", "''")));
        }

        // Same rule for the nickname, which the PDF header and the PDF file name read.
        if (SettingsUtils.getUserName(
                PreferencesUtils.getInstance()
                        .getPreferenceString("currentUser123", "userID").replace("'", "''"))
                != null
                && !SettingsUtils.getUserName(
                        PreferencesUtils.getInstance()
                                .getPreferenceString("currentUser123", "userID")
                                .replace("'", "''")).equals("")) {
            PreferencesUtils.getInstance().savePreferenceString("currentUser123",
                    "userNickName",
                    SettingsUtils.getUserName(PreferencesUtils.getInstance()
                            .getPreferenceString("currentUser123", "userID").replace("'", "''")));
        }

    }

    private void initPdfView() {
        // Inflated anew for every PDF share, so rows from an earlier share never remain on the
        // header page.
        myView = getLayoutInflater().inflate(R.layout.share_hs_pdf, null);
        // 开启view的缓存功能。
        myView.setDrawingCacheEnabled(true);
        myView.buildDrawingCache(true);
        myView.setWillNotCacheDrawing(false);
        myView.setDrawingCacheQuality(1024 * 1024);

        // 给view填充数据，所要填入的数据来自集合。
        iv_myView_logo = (ImageView) myView.findViewById(R.id.logo);
        tv_myView_name = (TextView) myView.findViewById(R.id.name);
        tv_myView_age = (TextView) myView.findViewById(R.id.age);
        iv_myView_sex = (ImageView) myView.findViewById(R.id.sex);
        tv_myView_date = (TextView) myView.findViewById(R.id.share_item_date);
        tv_myView_time = (TextView) myView.findViewById(R.id.time);
        tv_myView_weight = (TextView) myView.findViewById(R.id.weight);
        tv_myView_bmi = (TextView) myView.findViewById(R.id.bmi);
        tv_myView_bodywater = (TextView) myView.findViewById(R.id.bodywater);
        tv_myView_bodymass = (TextView) myView.findViewById(R.id.bodymass);
        tv_myView_bodyfat = (TextView) myView.findViewById(R.id.bodyfat);
        tv_myView_dci = (TextView) myView.findViewById(R.id.dci);
        tv_myView_musclemass = (TextView) myView.findViewById(R.id.musclemass);
        tv_myView_vfr = (TextView) myView.findViewById(R.id.vfr);

        tv_weight_unit = (TextView) myView.findViewById(R.id.weight_unit);
        tv_bone_unit = (TextView) myView.findViewById(R.id.bone_unit);
        tv_muscle_unit = (TextView) myView.findViewById(R.id.muscle_unit);
        // Labels for the weight, bone and muscle columns: KG gives "kg", LB gives "lb(s)", and any
        // other unit gives "st".
        if (unitHS == HsUnit.KG) {
            tv_weight_unit.setText("kg");
            tv_bone_unit.setText("kg");
            tv_muscle_unit.setText("kg");
        } else if (unitHS == HsUnit.LB) {
            tv_weight_unit.setText("lb(s)");
            tv_bone_unit.setText("lb(s)");
            tv_muscle_unit.setText("lb(s)");
        } else {
            tv_weight_unit.setText("st");
            tv_bone_unit.setText("st");
            tv_muscle_unit.setText("st");
        }

        iv_myView_logo.setImageBitmap(SettingsUtils.getUserLogo());
        tv_myView_name.setText(PreferencesUtils.getInstance().getPreferenceString("currentUser123",
                "userNickName"));
        tv_myView_age.setText(PublicMethod.getAge(SettingsUtils.getLongBirthday()) + "");
        // A sex value of 0 shows the male icon; any other value shows the female one.
        if (SettingsUtils.getUserSex() == 0) {
            iv_myView_sex.setBackgroundResource(R.drawable.share_sex_male);
        } else {
            iv_myView_sex.setBackgroundResource(R.drawable.share_sex_female);
        }

        linearLayoutItem = (LinearLayout) myView.findViewById(R.id.added_hs);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_share_back:// 返回键
            finish();
            break;
        case R.id.iv_share_via_csv:// 按cvs文件分享
            shareFileType = SHARE_FILE_TYPE_CSV;
            changeShareFileType(shareFileType);
            break;
        case R.id.iv_share_via_xls:// 按xls文件分享
            shareFileType = SHARE_FILE_TYPE_XLS;
            changeShareFileType(shareFileType);
            break;
        case R.id.iv_share_via_pdf:// 按pdf文件分享
            shareFileType = SHARE_FILE_TYPE_PDF;
            changeShareFileType(shareFileType);
            break;
        case R.id.tv_share_start_date:// 选择开始日期
            openDatePickerDialog(SHARE_DATE_TYPE_START_DATE);
            break;
        case R.id.tv_share_end_date:// 选择结束日期
            openDatePickerDialog(SHARE_DATE_TYPE_END_DATE);
            break;
        case R.id.btn_share_done:// 完成分享
            // Runs the export on taskCache away from the main thread; the task reads
            // calendarStartDate, calendarEndDate and shareFileType from the fields when it runs.
            new GetHsShareContentsAsyncTask().executeOnExecutor(taskCache, String.valueOf(shareFileType));
            break;
        }
    }

    /**
     * 改变分享文件类型的UI
     * 
     * @param shareFileType
     */
    private void changeShareFileType(int shareFileType) {
        // For each of the three types exactly one icon gets its pressed drawable and the selected
        // color, and the other two are reset, so the row shows a single choice.
        switch (shareFileType) {
        case SHARE_FILE_TYPE_CSV:
            ivShareViaCsv.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_cvs_pressed));
            ivShareViaXls.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_xls_unpressed));
            ivShareViaPdf.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_pdf_unpressed));

            tvShareViaCsv.setTextColor(colorSelected);
            tvShareViaXls.setTextColor(colorUnselected);
            tvShareViaPdf.setTextColor(colorUnselected);
            break;
        case SHARE_FILE_TYPE_XLS:
            ivShareViaCsv.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_cvs_unpressed));
            ivShareViaXls.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_xls_pressed));
            ivShareViaPdf.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_pdf_unpressed));

            tvShareViaCsv.setTextColor(colorUnselected);
            tvShareViaXls.setTextColor(colorSelected);
            tvShareViaPdf.setTextColor(colorUnselected);
            break;
        case SHARE_FILE_TYPE_PDF:
            ivShareViaCsv.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_cvs_unpressed));
            ivShareViaXls.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_xls_unpressed));
            ivShareViaPdf.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_pdf_pressed));

            tvShareViaCsv.setTextColor(colorUnselected);
            tvShareViaXls.setTextColor(colorUnselected);
            tvShareViaPdf.setTextColor(colorSelected);
            break;
        }

    }

    /**
     * 打开时间选择对话框
     * 
     * @param type
     */
    private void openDatePickerDialog(final int type) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(mContext);
        Calendar currentTime = Calendar.getInstance();
        Calendar startTime = Calendar.getInstance();
        // The picker runs from 1 January 2012 (Calendar months start at 0) up to the current
        // moment.
        startTime.set(Calendar.YEAR, 2012);
        startTime.set(Calendar.MONTH, 0);
        startTime.set(Calendar.DAY_OF_MONTH, 01);
        Calendar selectDate;
        // The picker opens on the current start or end of the range, depending on which date field
        // was tapped.
        if (type == SHARE_DATE_TYPE_START_DATE) {
            selectDate = calendarStartDate;
        } else {
            selectDate = calendarEndDate;
        }

        builder.setStartDate(startTime).setEndDate(currentTime).setSelectedDate(selectDate).setListener(new OnDateSelectedListener() {
            @Override
            public void onSelected(DialogInterface dialog, Calendar calendar) {
                // The picked day is set to 23:59:59 for the check, so start and end are compared
                // by day. A start and end on the same day is accepted. A valid start then moves to 00:00:00.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                if (type == SHARE_DATE_TYPE_START_DATE) {
                    // 开始日期不能晚于结束日期
                    Calendar dateEnd = calendarEndDate;
                    dateEnd.set(Calendar.HOUR_OF_DAY, 23);
                    dateEnd.set(Calendar.MINUTE, 59);
                    dateEnd.set(Calendar.SECOND, 59);
                    if (dateEnd.getTimeInMillis() < calendar.getTimeInMillis()) {
                        Toast.makeText(mContext, getResources().getString(R.string.error_title), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        tvShareStartDate.setText(TimeUtil.L2String(calendar.getTimeInMillis() / 1000));
                        calendarStartDate = calendar;
                        dialog.dismiss();
                    }
                } else {
                    // 结束日期不能早于开始日期
                    Calendar dateStart = calendarStartDate;
                    dateStart.set(Calendar.HOUR_OF_DAY, 0);
                    dateStart.set(Calendar.MINUTE, 0);
                    dateStart.set(Calendar.SECOND, 0);
                    if (calendar.getTimeInMillis() < dateStart.getTimeInMillis()) {
                        Toast.makeText(mContext, getResources().getString(R.string.error_title), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        tvShareEndDate.setText(TimeUtil.L2String(calendar.getTimeInMillis() / 1000));
                        // The end keeps 23:59:59 so the query's between condition includes records
                        // from the whole last day.
                        calendarEndDate = calendar;
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).build().showDialog();
    }

    /**
     * 显示数据的progressDialog
     * 
     * @param message
     */
    private void showProgressDialog(String message) {
        // Each call builds a new dialog; it cannot be cancelled by the user and stays until
        // dismissProgressDialog runs.
        progressDialog = new BaseDialog(this);
        View viewProgressDialog = LayoutInflater.from(this).inflate(R.layout.dialog_zendesk_progress, null);
        TextView tvZendeskProgressDialogText = (TextView) viewProgressDialog
                .findViewById(R.id.tv_zendesk_progress_text);
        tvZendeskProgressDialogText.setText(message);
        progressDialog.setContentView(viewProgressDialog);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 关闭progressDialog
     */
    private void dismissProgressDialog() {
        // The field is null until the first showProgressDialog, for example when the screen closes
        // before any share was started.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing progress dialog from outliving the activity's window.
        dismissProgressDialog();
        super.onDestroy();
        // shutdown stops new tasks from starting; shutdownNow also interrupts a pool thread that
        // is still exporting.
        taskCache.shutdown();
        taskCache.shutdownNow();
    }

    /**
     * Runs one export: onPreExecute shows the progress dialog on the main thread, doInBackground
     * queries, builds and shares the file on a pool thread, and onPostExecute reports the no-data
     * case and closes the dialog.
     */
    public class GetHsShareContentsAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getResources().getString(R.string.share_progressDialog_title));
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // Appends matching rows to datas and sets fileIsExist; with no row the task returns
            // false and onPostExecute shows the no-data toast.
            getDetailsData(calendarStartDate, calendarEndDate);
            if (fileIsExist) {
                // 生成文件
                shareMethods(shareFileType);
            } else {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A screen destroyed meanwhile (e.g. turned) shows nothing more.
            if (isDestroyed()) {
                return;
            }
            if (!result) {
                Toast.makeText(mContext, getResources().getString(R.string.list_no_sharedata), Toast.LENGTH_SHORT)
                        .show();
            }
            // The progress dialog is closed on both outcomes. It is not cancelable, so this and
            // onDestroy are the only ways it goes away.
            dismissProgressDialog();
        }
    }

    /**
     * Runs inside doInBackground. For each type the share text and the file are built from datas
     * as call arguments before shareCvsXlsPdf runs, so datas can only be cleared after the call.
     */
    private void shareMethods(int shareFileType) {
        switch (shareFileType) {
        case SHARE_FILE_TYPE_CSV:
            ShareMethod.shareCvsXlsPdf(HsShareActivity.this, PreferencesUtils.getInstance()
                    .getPreferenceString("currentUser123", "userShareEmail"), shareText(),
                    generateCsvFile());
            datas.clear();
            break;
        case SHARE_FILE_TYPE_XLS:
            ShareMethod.shareCvsXlsPdf(HsShareActivity.this, PreferencesUtils.getInstance()
                    .getPreferenceString("currentUser123", "userShareEmail"), shareText(),
                    generateXlsFile());
            datas.clear();
            break;
        case SHARE_FILE_TYPE_PDF:
            // doInBackground calls this only after rows were found, and the check also stops a PDF
            // from being built with no rows.
            if (datas == null || datas.size() == 0) {
                return;
            } else {
                // Order matters: initPdfView must create myView and linearLayoutItem before
                // generatePdfFile adds rows and collects the pages into sharePdfViewList, which
                // creatAllPDF then receives with the name nickname_milliseconds.
                initPdfView();
                generatePdfFile();
                ShareMethod.shareCvsXlsPdf(HsShareActivity.this, PreferencesUtils.getInstance()
                        .getPreferenceString("currentUser123", "userShareEmail"), shareText(),
                        SharePdf.creatAllPDF(sharePdfViewList, PreferencesUtils.getInstance().getPreferenceString("currentUser123",
                                "userNickName").replace("'", "''") + "_"
                                + System.currentTimeMillis()));
                // Both buffers are cleared so the next PDF starts with no old rows or pages.
                datas.clear();
                sharePdfViewList.clear();
            }
            break;

        }
    }

    private File generateCsvFile() {
        // The unit is read again here rather than taken from unitHS.
        HsUnit unity = userController.getCurrentUserWeightUnit();
        // 表格第一条内容
        String basic = getString(R.string.bpresults_Time)
                + ", "
                + getString(R.string.HSResult_WEIGHT)
                + ", "
                + getString(R.string.BMI)
                + ", "
                + getString(R.string.HSResult_bodywater)
                + ", "
                + getString(R.string.HSResult_bodybone)
                + ", "
                + getString(R.string.HSResult_bodyfat)
                + ", "
                + getString(R.string.HSResult_bodydci)
                + ", "
                + getString(R.string.HSResult_bodymuscle)
                + ", "
                + getString(R.string.weight_hs5_vfr)
                + ", "
                + getString(R.string.bp_results_note)
                + ", "
                + "\n";

        // The header holds the same ten columns as initString, in the same order; each record then
        // adds one line, newest first as ordered by the query.
        for (int i = 0; i < datas.size(); i++) {
            String time = PublicMethod.TS2String(datas.get(i).getMeasureTime());// 添加日期和时间
            float bmi = Method.getFloat(datas.get(i).getBMI());
            float bodyWeight = datas.get(i).getWeightValue();// 体重
            float bodyWater = datas.get(i).getWaterValue();// 身体水分
            String bodyBone = HsTools.convertKgWeightToUserByUnit("" + datas.get(i).getBoneValue(), unity);// 身体骨量
            float bodyFat = datas.get(i).getFatValue();// 体脂
            // The cast drops the fraction, e.g. a DCI of 1650.8 is written as "1650 Kcal".
            int bodyDCI = (int) datas.get(i).getDCI();// 代谢
            String bodyMuscle = HsTools.convertKgWeightToUserByUnit("" + datas.get(i).getMuscleValue(), unity);// 身体肌肉
            float bodyVfr = Method.getFloat(datas.get(i).getVisceraFatLevel());// 内脏脂肪
            // Only the CSV note goes through ShareTools.csvField; the other columns are written as
            // built.
            String note = ShareTools.csvField(datas.get(i).getNote());// 备注

            // Weight, bone and muscle are passed as strings to convertKgWeightToUserByUnit with
            // the current unit; weight gets the unit text appended here, bone and muscle get it
            // when the line is built.
            String bodyWightString = HsTools.convertKgWeightToUserByUnit("" + bodyWeight, unity);
            String unitString = unity.toString();
            bodyWightString = bodyWightString + "" + unitString;

            // HS3、HS4、HS4S只有体重和BMI
            if (datas.get(i).getMachineType().equals("HS3") || datas.get(i).getMachineType().equals("HS4")
                    || datas.get(i).getMachineType().equals("HS4S")) {
                basic = basic + time + "," + bodyWightString + "," + bmi + "," + "--% " + ",--" + unitString + " "
                        + ",--%" + "," + "-- Kcal" + "," + "--" + unitString + " " + ",-- " + "," + note + "\n";
            } else {
                basic = basic + time + "," + bodyWightString + "," + bmi + "," + bodyWater + "%," + bodyBone
                        + unitString + "," + bodyFat + "%" + "," + bodyDCI + " Kcal" + "," + bodyMuscle + unitString
                        + "," + bodyVfr + "," + note + "\n";
            }
        }
        File list = null;
        // With external storage the file goes under the SD path, otherwise under the app's files
        // directory; both use the same subfolder and a name of user name, underscore and current
        // milliseconds.
        if (FileUtils.getInstance().hasSdcard()) {
            list = new File(Method.getSDPath() + "/iHealth3/"
                    + SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123",
                            "userID").replace("'", "''"))
                    + "_" + String.valueOf(System.currentTimeMillis()) + ".csv");
        } else {
            list = new File(getFilesDir() + "/iHealth3/"
                    + SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123",
                            "userID").replace("'", "''"))
                    + "_" + String.valueOf(System.currentTimeMillis()) + ".csv");
        }
        try {
            // The writer overwrites any existing file; on an exception the stack trace is printed
            // and the File object is still returned to shareMethods.
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(list, false), Charset.forName("UTF-8"));
            // Add BOM, file's format is UTF8.
            byte[] bom = new byte[] { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };
            String stringBom = new String(bom);
            osw.write(stringBom);
            osw.write(basic);

            osw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    private File generateXlsFile() {

        File list = null;
        // Same naming scheme as the CSV file, with an .xls extension.
        String xls = SettingsUtils.getUserName(PreferencesUtils.getInstance()
                .getPreferenceString("currentUser123", "userID").replace("'", "''"))
                + "_" + String.valueOf(System.currentTimeMillis()) + ".xls";
        if (FileUtils.getInstance().hasSdcard()) {
            list = new File(Method.getSDPath() + "/iHealth3/" + xls);
        } else {
            list = new File(getFilesDir() + "/iHealth3/" + xls);

        }
        // initExcel is called with the path, the ten FIELD1 titles and the count 10 before
        // writeHSDatasToExcel adds datas using unitHS.
        ShareJXLUtil.initExcel(list.toString(), FIELD1, 10);

        ShareJXLUtil.writeHSDatasToExcel(datas, list.toString(), FIELD1, unitHS, this);

        return list;

    }

    /**
     * 生成pdf文件
     */
    private void generatePdfFile() {
        // With 25 rows or fewer everything fits on the header page, so one page is built.
        int pageNumber = 1;

        if (datas.size() > FIRST_PAGE_ITEMS_COUNT) {// 大于25条数据才会创建新的view
            // 先计算pdf文件的页面数目。第一页有25条数据，之后为每页35条数据。
            pageNumber = ((datas.size() - FIRST_PAGE_ITEMS_COUNT) / OTHER_PAGE_ITEMS_COUNT) + 2;
        }

        // 保存每一个页面数据的集合，方便填入数据
        for (int i = 0; i < pageNumber; i++) {
            // Page 0 reuses the header view myView, whose row container is linearLayoutItem, and
            // takes at most the first 25 rows.
            if (i == 0) {// 第一页有个头部，只显示25个数据
                for (int j = 0; j < Math.min(FIRST_PAGE_ITEMS_COUNT, datas.size()); j++) {
                    packData(linearLayoutItem, j);
                }
                sharePdfViewList.add(myView);
            } else {
                LinearLayout linearLayout = getLinearLayout();
                // Page i holds rows from 25 + (i - 1) * 35 up to, not including, the smaller of 25
                // + i * 35 and the row count; for 61 rows page 2 covers only row 60.
                for (int j = (i - 1) * OTHER_PAGE_ITEMS_COUNT + FIRST_PAGE_ITEMS_COUNT; j < Math.min(
                        i * OTHER_PAGE_ITEMS_COUNT + FIRST_PAGE_ITEMS_COUNT, datas.size()); j++) {
                    packData(linearLayout, j);
                }
                sharePdfViewList.add(linearLayout);
            }
        }
    }

    /**
     * 把第i条数据填入一行，并添加到parentview中
     * 
     * @param parentview
     * @param i
     */
    private void packData(LinearLayout parentview, int i) {
        myViewItem = View.inflate(this, R.layout.share_hs_pdf_item, null);
        // The row index becomes the view id; odd indices get a light blue background, giving
        // alternate stripes.
        myViewItem.setId(i);
        if (i % 2 != 0) {
            myViewItem.setBackgroundColor(Color.rgb(236, 245, 251));
        }

        tv_date = (TextView) myViewItem.findViewById(R.id.date);
        tv_time = (TextView) myViewItem.findViewById(R.id.time);
        tv_weight = (TextView) myViewItem.findViewById(R.id.weight);
        tv_bmi = (TextView) myViewItem.findViewById(R.id.bmi);
        tv_bodywater = (TextView) myViewItem.findViewById(R.id.bodywater);
        tv_bodymass = (TextView) myViewItem.findViewById(R.id.bodymass);
        tv_bodyfat = (TextView) myViewItem.findViewById(R.id.bodyfat);
        tv_dci = (TextView) myViewItem.findViewById(R.id.dci);
        tv_musclemass = (TextView) myViewItem.findViewById(R.id.musclemass);
        tv_vfr = (TextView) myViewItem.findViewById(R.id.vfr);

        // For HS3, HS4 and HS4S only date, time, weight and BMI are set; the other fields keep
        // what the row layout holds.
        if (datas.get(i).getMachineType().equals("HS3") || datas.get(i).getMachineType().equals("HS4")
                || datas.get(i).getMachineType().equals("HS4S")) {
            tv_date.setText(String.valueOf(PublicMethod.TS2DateString(datas.get(i).getMeasureTime())));
            // The time is the part after the first space in the TS2String text.
            tv_time.setText(String.valueOf(PublicMethod.TS2String(datas.get(i).getMeasureTime()).split(" ")[1]));
            tv_weight.setText(HsTools.convertKgWeightToUserByUnit(String.valueOf(datas.get(i).getWeightValue()), unitHS));
            tv_bmi.setText(String.valueOf(Method.getFloat(datas.get(i).getBMI())));
        } else {
            tv_date.setText(String.valueOf(PublicMethod.TS2DateString(datas.get(i).getMeasureTime())));
            tv_time.setText(String.valueOf(PublicMethod.TS2String(datas.get(i).getMeasureTime()).split(" ")[1]));
            tv_weight.setText(HsTools.convertKgWeightToUserByUnit(String.valueOf(datas.get(i).getWeightValue()), unitHS));
            tv_bmi.setText(String.valueOf(Method.getFloat(datas.get(i).getBMI())));
            tv_bodywater.setText(String.valueOf(datas.get(i).getWaterValue()) + "%");
            tv_bodymass.setText(HsTools.convertKgWeightToUserByUnit(String.valueOf(datas.get(i).getBoneValue()), unitHS));
            tv_bodyfat.setText(String.valueOf(datas.get(i).getFatValue()) + "%");
            tv_dci.setText(String.valueOf(datas.get(i).getDCI()));
            tv_musclemass.setText(HsTools.convertKgWeightToUserByUnit(String.valueOf(datas.get(i).getMuscleValue()), unitHS));
            // The visceral fat level is shown with ".0" appended.
            tv_vfr.setText(datas.get(i).getVisceraFatLevel() + ".0");

        }
        parentview.addView(myViewItem);

    }

    /**
     * 创建pdf后续页面的容器
     * 
     * @return
     */
    private LinearLayout getLinearLayout() {
        // Container for every PDF page after the first: vertical, full width, wrapping its height,
        // with a white background; packData adds the rows.
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
        return linearLayout;
    }

    private String shareText() {
        String shareText = new String();

        // Up to seven records get a full block each; more than seven give only the title line, and
        // no records give an empty string.
        if (datas.size() <= 7) {
            for (int i = 0; i < datas.size(); i++) {
                HsUnit unity = userController.getCurrentUserWeightUnit();
                String time = PublicMethod.getDefaultDateTimerString(this, PublicMethod.TS2String(datas.get(i).getMeasureTime()), 3);// 添加日期和时间
                float bmi = Method.getFloat(datas.get(i).getBMI());
                float bodyWeight = datas.get(i).getWeightValue();// 体重

                float bodyWater = datas.get(i).getWaterValue();// 身体水分
                String bodyBone = HsTools.convertKgWeightToUserByUnit("" + datas.get(i).getBoneValue(), unity);// 身体骨量
                float bodyFat = datas.get(i).getFatValue();// 体脂
                int bodyDCI = (int) datas.get(i).getDCI();// 代谢
                String bodyMuscle = HsTools.convertKgWeightToUserByUnit("" + datas.get(i).getMuscleValue(), unity);// 身体肌肉
                float bodyVfr = Method.getFloat(datas.get(i).getVisceraFatLevel());// 内脏脂肪
                String note = datas.get(i).getNote();// 备注

                String bodyWightString = HsTools.convertKgWeightToUserByUnit("" + bodyWeight, unity);
                String unitString = unity.toString();
                bodyWightString = bodyWightString + "" + unitString;

                if (datas.get(i).getMachineType().equals("HS3") || datas.get(i).getMachineType().equals("HS4")
                        || datas.get(i).getMachineType().equals("HS4S")) {
                    shareText += getString(R.string.Weight_share_title) + "\n" + getString(R.string.bpresults_Time)
                            + ": " + time + "\n" + getString(R.string.HSResult_WEIGHT) + ": " + bodyWightString + "\n"
                            + getString(R.string.BMI) + ": " + bmi + "\n" + getString(R.string.bp_results_note) + ":"
                            + note + "\n\n\n";
                } else {
                    shareText += getString(R.string.Weight_share_title) + "\n" + getString(R.string.bpresults_Time)
                            + ": " + time + "\n" + getString(R.string.HSResult_WEIGHT) + ": " + bodyWightString + "\n"
                            + getString(R.string.BMI) + ": " + bmi + "\n" + getString(R.string.HSResult_bodywater)
                            + ": " + bodyWater + "%\n" + getString(R.string.HSResult_bodybone) + ": " + bodyBone
                            + unitString + "\n" + getString(R.string.HSResult_bodyfat) + ": " + bodyFat + "%\n"
                            + getString(R.string.HSResult_bodydci) + ": " + bodyDCI + " Kcal\n"
                            + getString(R.string.HSResult_bodymuscle) + ": " + bodyMuscle + unitString + "\n"
                            + getString(R.string.weight_hs5_vfr) + ":" + bodyVfr + "\n"
                            + getString(R.string.bp_results_note) + ":" + note + "\n\n\n";
                }
            }
        } else {
            shareText += getString(R.string.Weight_share_title) + "\n";
        }
        return shareText;// 分享的内容

    }

    /**
     * 给导出表格定义标题
     * 
     * @return
     */
    private String[] initString() {
        // Ten titles in the CSV column order: time, weight, BMI, body water, bone, fat, DCI,
        // muscle, visceral fat and note.
        String[] fIELD = null;

        fIELD = new String[] { getString(R.string.bpresults_Time), getString(R.string.HSResult_WEIGHT),
                getString(R.string.BMI), getString(R.string.HSResult_bodywater), getString(R.string.HSResult_bodybone),
                getString(R.string.HSResult_bodyfat), getString(R.string.HSResult_bodydci),
                getString(R.string.HSResult_bodymuscle), getString(R.string.weight_hs5_vfr),
                getString(R.string.bp_results_note) };
        return fIELD;
    }

    /**
     * Pads to two digits: 5 becomes "05", while 12 stays "12".
     */
    private String transTime(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return String.valueOf(time);
        }
    }

    /**
     * 获取从开始时间到结束时间之间的全部数据
     * 
     * @param calendarStartDate
     * @param calendarEndDate
     */
    private void getDetailsData(Calendar calendarStartDate, Calendar calendarEndDate) {
        // One query: rows whose iHealthID is the stored user ID, whose MeasureTime lies between
        // start and end in seconds and whose ChangeType is not DELETE, sorted newest first because
        // orderBy gets false.
        try {
            HsLiveResultDao dao = new HsLiveResultDao();
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = dao.getQueryBuilder();
            queryBuilder.orderBy("MeasureTime", false);

            queryBuilder.where().eq("iHealthID", PreferencesUtils.getInstance()
                    .getPreferenceString("currentUser123", "userID").replace("'", "''"))
                    .and()
                    .between("MeasureTime", calendarStartDate.getTimeInMillis() / 1000, calendarEndDate.getTimeInMillis() / 1000)
                    .and().ne("ChangeType", ChangeType.DELETE);

            List<TBHsOnlineResult> bpLiveResultList = dao.select(queryBuilder);
            // Rows are appended rather than replacing datas; fileIsExist is true only when this
            // query returned at least one row.
            if (bpLiveResultList != null && bpLiveResultList.size() > 0) {
                datas.addAll(bpLiveResultList);
                fileIsExist = true;
            } else {
                fileIsExist = false;
            }
        } catch (SQLException e) {
            // On an SQLException the trace is printed and datas and fileIsExist keep their earlier
            // values.
            e.printStackTrace();
        }
    }
}
