/*
 * Lets the user export their own pulse-oximetry records (SpO2, pulse rate, PI, note) for a chosen
 * date range as a CSV, XLS or PDF file and hand it to ShareMethod together with a short text
 * summary. Spinner choices and date pickers set calendarStartDate and calendarEndDate, and the
 * file icons set shareFileType. The Done button starts GetHsShareContentsAsyncTask, which queries
 * matching rows into the shared datas list, builds the chosen file and shares it. datas, and for
 * PDF sharePdfViewList, are cleared after each share, so the next run starts empty.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.share.utils.ShareJXLUtil;
import com.ellelor.share.utils.ShareMethod;
import com.ellelor.share.utils.SharePdf;
import com.ellelor.share.view.ListShareSpinnerAdapter;
import com.ellelor.test.po.controller.PoDataController;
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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements View.OnClickListener itself, so every clickable view registered in initUIComponents
 * is routed through the single onClick switch on view id.
 */
public class PoShareActivity extends Activity implements View.OnClickListener {

    /**
     * Row capacity of the first PDF page, which also carries the user header; used with
     * OTHER_PAGE_ITEMS_COUNT in generatePdfFile to split datas into pages.
     */
    public static final int FIRST_PAGE_ITEMS_COUNT = 25;
    /**
     * Row capacity of each PDF page after the first, which is a bare LinearLayout with no header.
     */
    public static final int OTHER_PAGE_ITEMS_COUNT = 35;

    private String TAG = "PoShareActivity";
    private Context mContext;
    private final String KEY_DEVICE_TYPE = "key_device_type";

    private ImageView ivShareBack;
    private TextView tvShareTypeContent;
    private ImageView ivShareViaCsv;
    private ImageView ivShareViaXls;
    private ImageView ivShareViaPdf;
    private TextView tvShareViaCsv;
    private TextView tvShareViaXls;
    private TextView tvShareViaPdf;
    private Spinner spinnerShareSelectDate;
    private TextView tvShareStartDate;
    private TextView tvShareEndDate;
    private Button btnShareDone;

    private final int SHARE_DATE_TYPE_START_DATE = 101;
    private final int SHARE_DATE_TYPE_END_DATE = 102;
    private final int SHARE_DATE_TYPE_WEEK = 0;
    private final int SHARE_DATE_TYPE_MONTH = 1;
    private final int SHARE_DATE_TYPE_3_MONTH = 2;
    private final int SHARE_DATE_TYPE_ALL_RESULTS = 3;
    private final int SHARE_DATE_TYPE_OTHER = 4;

    private final int SHARE_FILE_TYPE_CSV = 201;
    private final int SHARE_FILE_TYPE_XLS = 202;
    private final int SHARE_FILE_TYPE_PDF = 203;
    /**
     * Set to "po" in initData, which picks the SpO2 label in initUIComponents; the other branches
     * there match "am", "hs" and "bp".
     */
    private String shareDeviceType = "";
    /**
     * Starts equal to SHARE_FILE_TYPE_CSV (201), so CSV is the format used when no file icon has
     * been tapped.
     */
    private int shareFileType = 201;

    private UserController userController;
    private PoDataController poDataController;

    private int colorSelected;
    private int colorUnselected;

    /**
     * The range that will be queried; the spinner, the date pickers and the async task all read or
     * replace these two references.
     */
    private Calendar calendarStartDate;
    private Calendar calendarEndDate;
    /**
     * Times of the earliest and latest stored record for the current user, used by the "all
     * results" spinner choice.
     */
    private Calendar calendarDataStart;
    private Calendar calendarDataEnd;
    private ListShareSpinnerAdapter spinnerAdapter;

    /**
     * Cached thread pool that runs the share task; it is shut down in onDestroy.
     */
    private ExecutorService taskCache;
    /**
     * Non-cancelable dialog shown while a share task runs; created anew by each showProgressDialog
     * call.
     */
    private Dialog progressDialog;
    private boolean hasData = false;
    private int which_file = 0;
    private String startTime;
    private String endTime;

    // csv,xls
    private static String[] FIELD1 = new String[5];
    private String timeStr = "";
    private TBSpo2Result dataPo = new TBSpo2Result();
    /**
     * Rows loaded by getDetailsData for the current share; read by the file builders and
     * shareText, then cleared by shareMethods.
     */
    private ArrayList<TBSpo2Result> datas = new ArrayList<TBSpo2Result>();
    /**
     * Lets doInBackground learn whether getDetailsData found any rows, since that method returns
     * nothing.
     */
    private boolean fileIsExist = false;

    // pdf
    private Button btn_ShareDone;
    private TextView tv_content, tv_date, tv_time, tv_po, tv_pr, tv_pi;
    private EditText et_from, et_to;

    private View myView, myViewItem;
    private ImageView iv_Back;
    private ImageView iv_myView_logo;
    private TextView tv_myView_name;
    private TextView tv_myView_age;
    private ImageView iv_myView_sex;
    private TextView tv_myView_date;
    private TextView tv_myView_time;
    private TextView tv_myView_po;
    private TextView tv_myView_pr;
    private LinearLayout linearLayoutItem;

    /**
     * Page views handed to SharePdf.creatAllPDF: the inflated header view first, then one
     * LinearLayout per extra page.
     */
    private List<View> sharePdfViewList;

    /**
     * Setup order matters: instanceObjects supplies mContext and colors, initData builds the
     * calendars and spinner adapter, and only then can initUIComponents bind them to views;
     * initValues fills the preferences that the share methods read later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_am_list_share);

        userController = new UserController(this);
        poDataController = new PoDataController(this);
        sharePdfViewList = new ArrayList<View>();
        instanceObjects();
        initData();
        initUIComponents();
        initValues();
    }

    /**
     * Creates the executor and reads the two text colors used to mark the selected file type and
     * the editable date fields.
     */
    private void instanceObjects() {
        mContext = this;
        taskCache = Executors.newCachedThreadPool();
        colorSelected = getResources().getColor(R.color.zendesk_text_color);
        colorUnselected = getResources().getColor(R.color.hintcolor);
    }

    /**
     * Sets the default range to the last seven days and loads the stored data extent used by the
     * "all results" choice.
     */
    private void initData() {
        shareDeviceType = "po";

        // The end bound is today at 23:59:59 and the start is six days earlier at 00:00:00, so the
        // default range covers seven whole days including today.
        calendarEndDate = Calendar.getInstance();
        calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
        calendarEndDate.set(Calendar.MINUTE, 59);
        calendarEndDate.set(Calendar.SECOND, 59);

        calendarStartDate = Calendar.getInstance();
        calendarStartDate.add(Calendar.DATE, -6);
        calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
        calendarStartDate.set(Calendar.MINUTE, 0);
        calendarStartDate.set(Calendar.SECOND, 0);

        long[] dataTimes = new long[2];

        // The call with true feeds the start calendar and the one with false the end; both values
        // are in seconds, hence the multiplication by 1000 below.
        dataTimes[0] = poDataController.getPoOldestOrLatestDate(userController.getCurrentUserName(), true);
        dataTimes[1] = poDataController.getPoOldestOrLatestDate(userController.getCurrentUserName(), false);

        calendarDataStart = Calendar.getInstance();
        calendarDataEnd = Calendar.getInstance();

        calendarDataStart.setTimeInMillis(dataTimes[0] * 1000);
        calendarDataEnd.setTimeInMillis(dataTimes[1] * 1000);

        // Spinner labels come from a string array resource; their order must match the
        // SHARE_DATE_TYPE_* values 0 to 4 that setStartEndDateTextView switches on.
        List<String> spinnerList = Arrays.asList(getResources().getStringArray(R.array.share_date_items));
        spinnerAdapter = new ListShareSpinnerAdapter(spinnerList, mContext);
    }

    /**
     * Finds the views, shows the data-type label and the initial range, and registers listeners;
     * both date fields get click listeners but are only enabled for the custom choice.
     */
    private void initUIComponents() {
        ivShareBack = (ImageView) findViewById(R.id.iv_share_back);

        tvShareTypeContent = (TextView) findViewById(R.id.tv_share_type_content);
        if (shareDeviceType.equals("am")) {
            tvShareTypeContent.setText(getResources().getString(R.string.share_am_datas));
        } else if (shareDeviceType.equals("hs")) {
            tvShareTypeContent.setText(getResources().getString(R.string.share_hs_datas));
        } else if (shareDeviceType.equals("bp")) {
            tvShareTypeContent.setText(getResources().getString(R.string.share_bp_datas));
        } else if (shareDeviceType.equals("po")) {
            tvShareTypeContent.setText(getResources().getString(R.string.share_po_datas));
        }

        ivShareViaCsv = (ImageView) findViewById(R.id.iv_share_via_csv);
        ivShareViaXls = (ImageView) findViewById(R.id.iv_share_via_xls);
        ivShareViaPdf = (ImageView) findViewById(R.id.iv_share_via_pdf);

        tvShareViaCsv = (TextView) findViewById(R.id.tv_share_via_csv);
        tvShareViaXls = (TextView) findViewById(R.id.tv_share_via_xls);
        tvShareViaPdf = (TextView) findViewById(R.id.tv_share_via_pdf);

        spinnerShareSelectDate = (Spinner) findViewById(R.id.spinner_share_select_date);
        spinnerShareSelectDate.setAdapter(spinnerAdapter);
        // Offsets the dropdown so it opens below the spinner by a dimension resource.
        spinnerShareSelectDate.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.y90));
        tvShareStartDate = (TextView) findViewById(R.id.tv_share_start_date);
        tvShareEndDate = (TextView) findViewById(R.id.tv_share_end_date);
        // Calendar time is in milliseconds while TimeUtil.L2String is given seconds, so it is
        // divided by 1000.
        tvShareStartDate.setText(TimeUtil.L2String(calendarStartDate.getTimeInMillis() / 1000));
        tvShareEndDate.setText(TimeUtil.L2String(calendarEndDate.getTimeInMillis() / 1000));
        btnShareDone = (Button) findViewById(R.id.btn_share_done);

        ivShareBack.setOnClickListener(this);
        ivShareViaCsv.setOnClickListener(this);
        ivShareViaXls.setOnClickListener(this);
        ivShareViaPdf.setOnClickListener(this);

        // Android calls onItemSelected for the initial selection as well, so the range is rebuilt
        // and the date fields' enabled state set as soon as the spinner is laid out.
        spinnerShareSelectDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setStartEndDateTextView(position);
                // only the custom range lets the user pick dates
                if (position == 4) {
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
        tvShareStartDate.setOnClickListener(this);
        tvShareEndDate.setOnClickListener(this);
        btnShareDone.setOnClickListener(this);
    }

    /**
     * Rebuilds the range for a spinner position and redraws both date labels. For example, MONTH
     * at position 1 sets start to today minus 29 days at 00:00:00 and end to today at 23:59:59,
     * which is 30 whole days.
     */
    private void setStartEndDateTextView(int position) {
        switch (position) {
        // Seven days: today and the six before it.
        case SHARE_DATE_TYPE_WEEK:
            calendarEndDate = Calendar.getInstance();
            calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
            calendarEndDate.set(Calendar.MINUTE, 59);
            calendarEndDate.set(Calendar.SECOND, 59);
            calendarStartDate = Calendar.getInstance();
            calendarStartDate.add(Calendar.DATE, -6);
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
            calendarStartDate.add(Calendar.DAY_OF_YEAR, -29);
            calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarStartDate.set(Calendar.MINUTE, 0);
            calendarStartDate.set(Calendar.SECOND, 0);
            break;
        // Ninety days: today and the 89 before it.
        case SHARE_DATE_TYPE_3_MONTH:
            calendarEndDate = Calendar.getInstance();
            calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
            calendarEndDate.set(Calendar.MINUTE, 59);
            calendarEndDate.set(Calendar.SECOND, 59);
            calendarStartDate = Calendar.getInstance();
            calendarStartDate.add(Calendar.DAY_OF_YEAR, -89);
            calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarStartDate.set(Calendar.MINUTE, 0);
            calendarStartDate.set(Calendar.SECOND, 0);
            break;
        // Assigns the data-extent calendars by reference, so later changes to calendarStartDate or
        // calendarEndDate also change calendarDataStart or calendarDataEnd.
        case SHARE_DATE_TYPE_ALL_RESULTS:
            calendarEndDate = calendarDataEnd;
            calendarStartDate = calendarDataStart;
            break;
        // The custom choice starts as the last 365 days, today included, and can then be narrowed
        // with the date pickers.
        case SHARE_DATE_TYPE_OTHER:
            calendarEndDate = Calendar.getInstance();
            calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
            calendarEndDate.set(Calendar.MINUTE, 59);
            calendarEndDate.set(Calendar.SECOND, 59);
            calendarStartDate = Calendar.getInstance();
            calendarStartDate.add(Calendar.DAY_OF_YEAR, -364);
            calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarStartDate.set(Calendar.MINUTE, 0);
            calendarStartDate.set(Calendar.SECOND, 0);
            break;
        // Any other position falls back to the full stored extent, as for ALL_RESULTS.
        default:
            calendarEndDate = calendarDataEnd;
            calendarStartDate = calendarDataStart;
            break;
        }

        // The date labels use the selected color only for the custom choice, matching their
        // enabled state set in the spinner listener.
        if (position == 4) {
            tvShareStartDate.setTextColor(colorSelected);
            tvShareEndDate.setTextColor(colorSelected);
        } else {
            tvShareStartDate.setTextColor(colorUnselected);
            tvShareEndDate.setTextColor(colorUnselected);
        }
        tvShareStartDate.setText(TimeUtil.L2String(calendarStartDate.getTimeInMillis() / 1000));
        tvShareEndDate.setText(TimeUtil.L2String(calendarEndDate.getTimeInMillis() / 1000));
    }

    /**
     * Stores the column titles for the XLS export and copies the current user's ID, email and
     * nickname into the "currentUser123" preferences, which the sharing code reads later.
     */
    private void initValues() {
        // csv xls
        FIELD1 = initString();

        // Each single quote is doubled before the emptiness check, but the unescaped name is what
        // gets saved as userID; an empty name leaves any earlier userID in place.
        if (!AppsDeviceParameters.CurrentUser_Name.replace("'", "''").equals("")) {
            PreferencesUtils.getInstance().savePreferenceString("currentUser123", "userID",
                    AppsDeviceParameters.CurrentUser_Name);
        }
        // Email is looked up with the saved userID, quotes doubled, and saved only when the result
        // is neither null nor empty; otherwise the previous userShareEmail is kept.
        if (SettingsUtils.getUserEmail(PreferencesUtils.getInstance()
                        .getPreferenceString("currentUser123", "userID").replace("'", "''")) != null
                && !SettingsUtils.getUserEmail(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID")
                .replace("'", "''")).equals("")) {
            PreferencesUtils.getInstance().savePreferenceString("currentUser123", "userShareEmail",
                    SettingsUtils.getUserEmail(
                            PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'",
                                    "''")));
        }

        // Same rule for the nickname, which later names the PDF file and fills the PDF header.
        if (SettingsUtils.getUserName(PreferencesUtils.getInstance()
                        .getPreferenceString("currentUser123", "userID").replace("'", "''")) != null
                && !SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID")
                .replace("'", "''")).equals("")) {
            PreferencesUtils.getInstance().savePreferenceString("currentUser123", "userNickName", SettingsUtils
                    .getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")));
        }
    }

    /**
     * Inflates a fresh PDF header page for every PDF share, so rows added on earlier shares never
     * carry over into linearLayoutItem.
     */
    private void initPdfView() {
        // Spanish locales get their own header layout; every other language uses the default one.
        if (Locale.getDefault().getLanguage().equals("es")) {
            myView = getLayoutInflater().inflate(R.layout.share_po_pdf_es, null);
        } else {
            myView = getLayoutInflater().inflate(R.layout.share_po_pdf, null);
        }
        // Turns on the view's drawing cache at high quality before the page is passed to SharePdf.
        myView.setDrawingCacheEnabled(true);
        myView.buildDrawingCache(true);
        myView.setWillNotCacheDrawing(false);
        myView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        iv_myView_logo = (ImageView) myView.findViewById(R.id.logo);
        tv_myView_name = (TextView) myView.findViewById(R.id.name);
        tv_myView_age = (TextView) myView.findViewById(R.id.age);
        iv_myView_sex = (ImageView) myView.findViewById(R.id.sex);
        tv_myView_date = (TextView) myView.findViewById(R.id.share_item_date);
        tv_myView_time = (TextView) myView.findViewById(R.id.time);
        tv_myView_po = (TextView) myView.findViewById(R.id.po);
        tv_myView_pr = (TextView) myView.findViewById(R.id.pr);

        // Fills the header from the user's settings: logo, nickname (quotes doubled), age computed
        // from the stored birthday, and a male icon when getUserSex returns 0, female otherwise.
        iv_myView_logo.setImageBitmap(SettingsUtils.getUserLogo());
        tv_myView_name.setText(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userNickName")
                .replace("'", "''"));
        tv_myView_age.setText(PublicMethod.getAge(SettingsUtils.getLongBirthday()) + "");
        if (SettingsUtils.getUserSex() == 0) {
            iv_myView_sex.setBackgroundResource(R.drawable.share_sex_male);
        } else {
            iv_myView_sex.setBackgroundResource(R.drawable.share_sex_female);
        }
        // Container inside the header page that receives the first page's data rows in
        // generatePdfFile.
        linearLayoutItem = (LinearLayout) myView.findViewById(R.id.added_po);
    }

    @Override
    public void onClick(View v) {
        // File-type icons only record and highlight the choice; nothing is exported until the Done
        // button.
        switch (v.getId()) {
        case R.id.iv_share_back:
            this.finish();
            break;
        case R.id.iv_share_via_csv:
            shareFileType = SHARE_FILE_TYPE_CSV;
            changeShareFileType(shareFileType);
            break;
        case R.id.iv_share_via_xls:
            shareFileType = SHARE_FILE_TYPE_XLS;
            changeShareFileType(shareFileType);
            break;
        case R.id.iv_share_via_pdf:
            shareFileType = SHARE_FILE_TYPE_PDF;
            changeShareFileType(shareFileType);
            break;
        case R.id.tv_share_start_date:
            openDatePickerDialog(SHARE_DATE_TYPE_START_DATE);
            break;
        case R.id.tv_share_end_date:
            openDatePickerDialog(SHARE_DATE_TYPE_END_DATE);
            break;
        case R.id.btn_share_done:
            // A new AsyncTask is created on each tap, since an AsyncTask instance can be executed
            // only once.
            GetHsShareContentsAsyncTask shareContentsAsyncTask = new GetHsShareContentsAsyncTask();
            // The format is passed as a string parameter, but doInBackground reads the
            // shareFileType field instead.
            shareContentsAsyncTask.executeOnExecutor(taskCache, String.valueOf(shareFileType));
            break;
        default:
            break;
        }
    }

    /**
     * Shows the pressed icon and the selected text color for the chosen format and the unpressed
     * look for the other two; any other value changes nothing.
     */
    private void changeShareFileType(int shareFileType) {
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
        default:
            break;
        }
    }

    /**
     * Opens a wheel date picker for the start or end bound, limited from a fixed earliest day to
     * now and preset to that bound's current value.
     */
    private void openDatePickerDialog(final int type) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(mContext);

        // maxDate is the current moment, so no day after today can be picked.
        Calendar maxDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 2012);
        minDate.set(Calendar.MONTH, 0);
        minDate.set(Calendar.DATE, 1);
        Calendar currentCalendar = null;
        // The dialog is preset to the bound being edited.
        if (type == SHARE_DATE_TYPE_START_DATE) {
            currentCalendar = calendarStartDate;
        } else {
            currentCalendar = calendarEndDate;
        }

        // The listener checks the picked day against the other bound and stores it only when start
        // stays no later than end.
        builder.setStartDate(minDate).setEndDate(maxDate).setSelectedDate(currentCalendar)
                .setListener(new OnDateSelectedListener() {
                    @Override
                    public void onSelected(DialogInterface dialog, Calendar calendar) {
                        // The picked day is moved to 00:00:00 for the start bound and to 23:59:59
                        // for the end bound.
                        calendar.set(Calendar.HOUR_OF_DAY, type == SHARE_DATE_TYPE_START_DATE ? 0 : 23);
                        calendar.set(Calendar.MINUTE, type == SHARE_DATE_TYPE_START_DATE ? 0 : 59);
                        calendar.set(Calendar.SECOND, type == SHARE_DATE_TYPE_START_DATE ? 0 : 59);
                        if (type == SHARE_DATE_TYPE_START_DATE) {
                            // comparedCalendar is the same object as calendarEndDate, so this step
                            // also sets the stored end bound to 23:59:59 before the comparison.
                            Calendar comparedCalendar = calendarEndDate;
                            comparedCalendar.set(Calendar.HOUR_OF_DAY, 23);
                            comparedCalendar.set(Calendar.MINUTE, 59);
                            comparedCalendar.set(Calendar.SECOND, 59);
                            // With end on day 10 at 23:59:59, picking day 11 as start gives
                            // 00:00:00 on day 11, which is later, so an error toast appears and
                            // the dialog stays open; picking day 10 is accepted.
                            if (comparedCalendar.getTimeInMillis() < calendar.getTimeInMillis()) {
                                Toast.makeText(mContext, getResources().getString(R.string.error_title),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                tvShareStartDate.setText(TimeUtil.L2String(calendar.getTimeInMillis() / 1000));
                                calendarStartDate = calendar;
                                dialog.dismiss();
                            }
                        } else {
                            // Mirror of the start case: comparedCalendar is calendarStartDate, so
                            // the stored start is set to 00:00:00 before checking that the new end
                            // is not earlier.
                            Calendar comparedCalendar = calendarStartDate;
                            comparedCalendar.set(Calendar.HOUR_OF_DAY, 0);
                            comparedCalendar.set(Calendar.MINUTE, 0);
                            comparedCalendar.set(Calendar.SECOND, 0);
                            // An end on the same day as the start passes, because 23:59:59 is not
                            // earlier than 00:00:00 of that day.
                            if (calendar.getTimeInMillis() < comparedCalendar.getTimeInMillis()) {
                                Toast.makeText(mContext, getResources().getString(R.string.error_title),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                tvShareEndDate.setText(TimeUtil.L2String(calendar.getTimeInMillis() / 1000));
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
     * Creates a new non-cancelable dialog on each call and keeps it in progressDialog so
     * dismissProgressDialog can close it.
     */
    private void showProgressDialog(String message) {
        progressDialog = new BaseDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_zendesk_progress, null);
        TextView progressText = (TextView) dialogView.findViewById(R.id.tv_zendesk_progress_text);
        progressText.setText(message);
        progressDialog.setContentView(dialogView);
        // Non-cancelable, so the user cannot dismiss it with Back while the export runs; only
        // dismissProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Safe to call before any dialog exists, because the field is null until showProgressDialog
     * runs.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the progress dialog before the activity goes away, since onPostExecute returns early
     * once the activity is destroyed and would not close it.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        // Stops the executor so no new share task can be submitted to it after the screen is
        // closed.
        taskCache.shutdown();
        taskCache.shutdownNow();
    }

    /**
     * Called from doInBackground, so it runs on the executor thread. It builds the file for the
     * chosen type and passes it, with the saved share email and the text from shareText, to
     * ShareMethod.shareCvsXlsPdf.
     */
    private void shareMethods(int type) {
        switch (type) {
        case SHARE_FILE_TYPE_CSV:
            // Java evaluates the arguments left to right, so shareText reads datas before
            // generateCsvFile writes the file; both run before datas is cleared.
            ShareMethod.shareCvsXlsPdf(
                    this,
                    PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userShareEmail"),
                    shareText(), generateCsvFile());
            // Clearing here keeps the next share from appending to the rows of this one, since
            // getDetailsData only adds to datas.
            datas.clear();
            break;
        case SHARE_FILE_TYPE_XLS:
            ShareMethod.shareCvsXlsPdf(
                    this,
                    PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userShareEmail"),
                    shareText(), generateXlsFile());
            datas.clear();
            break;
        case SHARE_FILE_TYPE_PDF:
            // PDF alone checks for an empty list here; CSV and XLS rely on the task only calling
            // shareMethods after rows were found.
            if (datas == null || datas.size() == 0) {
                return;
            }
            // initPdfView must come first, because generatePdfFile puts the first page's rows into
            // the linearLayoutItem it creates and adds myView as page one.
            initPdfView();
            generatePdfFile();
            // The PDF is named from the nickname with quotes doubled, an underscore and the
            // current time in milliseconds.
            ShareMethod.shareCvsXlsPdf(
                    this,
                    PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userShareEmail"),
                    shareText(),
                    SharePdf.creatAllPDF(
                            sharePdfViewList,
                            PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userNickName")
                                    .replace("'", "''") + "_" + String.valueOf(System.currentTimeMillis())));
            // Both lists are emptied so the next PDF starts from a fresh header page and no
            // leftover pages.
            datas.clear();
            sharePdfViewList.clear();
            break;
        default:
            break;
        }
    }

    /**
     * Builds the whole CSV in memory as one string, with a header line and then one line per row
     * in datas, writes it to a file named after the user and the current time, and returns that
     * File.
     */
    private File generateCsvFile() {
        // The five header titles match the column order of each data line below: time, SpO2, PR,
        // PI, note.
        String contents = getString(R.string.bpresults_Time) + "," + getString(R.string.SPO2) + ","
                + getString(R.string.PR) + "," + getString(R.string.PI) + "," + getString(R.string.bp_results_note)
                + "\n";
        // Each line holds the formatted measure time, SpO2 with "%", pulse rate followed by the
        // localized pulse unit, PI through Method.getFloat, and the note after
        // ShareTools.csvField.
        for (int i = 0; i < datas.size(); i++) {
            String pulseUnit = getString(R.string.bpresults_pulseunit);
            String note = ShareTools.csvField(datas.get(i).getNote());
            contents += PublicMethod.TS2String(datas.get(i).getMeasureTime()) + ","
            + datas.get(i).getResult() + "%," + datas.get(i).getPR() + pulseUnit + "," + Method.getFloat(datas.get(i).getPI()) + ","
                    + note + "\n";
        }
        File file = null;
        // The file goes into a subfolder of external storage when an SD card is reported, or of
        // the app's private files directory otherwise.
        if (FileUtils.getInstance().hasSdcard()) {
            String phoneAm = Method.getSDPath() + "/iHealth3/";
            file = new File(phoneAm
                    + SettingsUtils.getUserName(PreferencesUtils.getInstance()
                    .getPreferenceString("currentUser123", "userID").replace("'", "''")) + "_"
                    + String.valueOf(System.currentTimeMillis()) + ".csv");
        } else {
            String phoneAm = getFilesDir() + "/iHealth3/";
            file = new File(phoneAm
                    + SettingsUtils.getUserName(PreferencesUtils.getInstance()
                    .getPreferenceString("currentUser123", "userID").replace("'", "''")) + "_"
                    + String.valueOf(System.currentTimeMillis()) + ".csv");
        }
        // The writer is opened with append set to false, so any file with the same name is
        // overwritten.
        try {
            // Arabic and Persian locales are written as UTF-8. All others are written as GBK when
            // the text fits it, otherwise as UTF-8.
            if (Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("fa")) {
                OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
                osw.write(contents);
                osw.close();
            } else {
                OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file, false),
                        ShareTools.csvCharset(contents));
                osw.write(contents);
                osw.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Exceptions are only printed, and the File is returned even when writing failed.
        return file;
    }

    /**
     * Writes datas to an XLS file through ShareJXLUtil and returns it; the name and folder rules
     * are the same as for the CSV file.
     */
    private File generateXlsFile() {
        String fileTitle = SettingsUtils.getUserName(PreferencesUtils.getInstance()
                .getPreferenceString("currentUser123", "userID").replace("'", "''")) + "_"
                + String.valueOf(System.currentTimeMillis()) + ".xls";
        File file = null;
        if (FileUtils.getInstance().hasSdcard()) {
            String phoneAm = Method.getSDPath() + "/iHealth3/";
            file = new File(phoneAm + fileTitle);
        } else {
            String phoneAm = getFilesDir() + "/iHealth3/";
            file = new File(phoneAm + fileTitle);
        }
        // initExcel is given the five column titles stored in FIELD1 by initValues, so initValues
        // must have run before any XLS export.
        ShareJXLUtil.initExcel(file.toString(), FIELD1, FIELD1.length);
        ShareJXLUtil.writePODatasToExcel(datas, file.toString(), FIELD1, this);
        return file;
    }

    /**
     * Splits datas into PDF page views: up to 25 rows in the header page, then up to 35 rows per
     * extra LinearLayout page, each added to sharePdfViewList in order.
     */
    private void generatePdfFile() {
        int pages = 0;
        // For 50 rows: (50 - 25) / 35 + 1 + 1 = 2 pages; 25 rows or fewer give a single page.
        if (datas.size() > FIRST_PAGE_ITEMS_COUNT) {
            pages = ((datas.size() - FIRST_PAGE_ITEMS_COUNT) / OTHER_PAGE_ITEMS_COUNT + 1) + 1;
        } else {
            pages = 1;
        }
        // Page 0 fills the header page's row container; each later page gets a new LinearLayout
        // from getLinearLayout.
        for (int i = 0; i < pages; i++) {
            if (i == 0) {
                for (int j = 0; j < Math.min(FIRST_PAGE_ITEMS_COUNT, datas.size()); j++) {
                    packData(linearLayoutItem, j);
                }
                sharePdfViewList.add(myView);
            } else {
                LinearLayout linearLayout = getLinearLayout();
                // Page i covers indices from (i - 1) * 35 + 25 up to, but excluding, i * 35 + 25,
                // capped by the list size; with 50 rows, page 1 takes indices 25 to 49.
                for (int j = (i - 1) * OTHER_PAGE_ITEMS_COUNT + FIRST_PAGE_ITEMS_COUNT; j < Math.min(i
                        * OTHER_PAGE_ITEMS_COUNT + FIRST_PAGE_ITEMS_COUNT, datas.size()); j++) {
                    packData(linearLayout, j);
                }
                sharePdfViewList.add(linearLayout);
            }
        }
    }

    /**
     * Creates a blank vertical, full-width, white page container for PDF pages after the first.
     */
    private LinearLayout getLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
        return linearLayout;
    }

    /**
     * Inflates one PDF row for datas[index] and appends it to the given page, filling date, time,
     * SpO2, PR and PI.
     */
    private void packData(LinearLayout linearLayout, int index) {
        myViewItem = View.inflate(this, R.layout.share_po_pdf_item, null);
        // The row's view id is its index in datas.
        myViewItem.setId(index);
        // Odd indices get a light blue background, so rows alternate: index 0 plain, index 1
        // tinted, index 2 plain.
        if (index % 2 != 0) {
            myViewItem.setBackgroundColor(Color.rgb(236, 245, 251));
        }
        linearLayout.addView(myViewItem);
        tv_date = (TextView) myViewItem.findViewById(R.id.share_item_date);
        tv_time = (TextView) myViewItem.findViewById(R.id.time);
        tv_po = (TextView) myViewItem.findViewById(R.id.po);
        tv_pr = (TextView) myViewItem.findViewById(R.id.pr);
        tv_pi = (TextView) myViewItem.findViewById(R.id.pi);

        tv_date.setText(String.valueOf(PublicMethod.TS2DateString(datas.get(index).getMeasureTime())));
        // The time column takes the second space-separated part of PublicMethod.TS2String's
        // output.
        tv_time.setText(String.valueOf(PublicMethod.TS2String(datas.get(index).getMeasureTime()).split(" ")[1]));
        tv_po.setText(String.valueOf(datas.get(index).getResult()) + "%");
        tv_pr.setText(String.valueOf(datas.get(index).getPR()));
        tv_pi.setText(String.valueOf(Method.getFloat(datas.get(index).getPI())));
    }

    /**
     * Builds the text sent with the file: a full entry per record when there are at most seven,
     * otherwise only the title line.
     */
    private String shareText() {
        String content = new String();
        // With eight or more rows the text carries only the title, leaving the details to the
        // attached file.
        if (datas.size() <= 7) {
            for (int i = 0; i < datas.size(); i++) {
                String time = PublicMethod.getDefaultDateTimerString(this,
                        PublicMethod.TS2String(datas.get(i).getMeasureTime()), 3);
                int result = datas.get(i).getResult();
                int pr = datas.get(i).getPR();
                String pi;
                String note;
                // SpO2 shown in the text is clamped to 70 to 99; a stored 100 appears as 99 and a
                // stored 65 as 70. The file builders use the unclamped value.
                if (datas.get(i).getResult() > 99) {
                    result = 99;
                } else if (datas.get(i).getResult() < 70) {
                    result = 70;
                }

                // Pulse rate is clamped the same way to 30 to 250, so a stored 260 shows as 250.
                if (datas.get(i).getPR() > 250) {
                    pr = 250;
                } else if (datas.get(i).getPR() < 30) {
                    pr = 30;
                }

                pi = datas.get(i).getPI() + "";
                if (pi.equals("") || pi.equals("0")) {
                }else if (pi.equals("0.0")) {
                }

                note = datas.get(i).getNote();

                // Each entry lists title, time, SpO2, PR in bpm, PI through Method.getFloat and
                // the note, followed by a blank line.
                content += getResources().getString(R.string.spo2_share_title) + "\n"
                        + getResources().getString(R.string.bpresults_Time) + ": " + time + "\n"
                        + getResources().getString(R.string.SPO2) + ": " + result + "%"
                        + "\n" + getResources().getString(R.string.PR) + ": " + pr + " bpm" + "\n"
                        + getResources().getString(R.string.PI) + ": " + Method.getFloat(datas.get(i).getPI()) + "\n"
                        + getResources().getString(R.string.bp_results_note) + ": " + note + "\n" +"\n" ;

            }
        } else {
            // For more than seven rows only the title line is sent.
            content += getResources().getString(R.string.spo2_share_title) + "\n";
        }
        return content;
    }

    // csv,xls

    private String[] initString() {
        // column titles
        return new String[] { getString(R.string.bpresults_Time), getString(R.string.SPO2), getString(R.string.PR),
                getString(R.string.PI), getString(R.string.bp_results_note) };
    }

    /**
     * Adds the current user's stored SpO2 rows within the given range to datas, newest first, and
     * sets fileIsExist when at least one row matched.
     */
    private void getDetailsData(Calendar startCalendar, Calendar endCalendar) {
        PoLiveResultDao poLiveResultDao;
        try {
            poLiveResultDao = new PoLiveResultDao();
            QueryBuilder<TBSpo2Result, Integer> queryBuilder = poLiveResultDao.getQueryBuilder();
            // Filters by the saved userID with quotes doubled, a MeasureTime between the two
            // bounds in seconds, a ChangeType other than DELETE, and a Result from 1 to 100;
            // orderBy with false sorts MeasureTime descending.
            queryBuilder.orderBy("MeasureTime", false).where()
                    .eq("iHealthID", PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID")
                            .replace("'", "''")).and()
                    .between("MeasureTime", startCalendar.getTimeInMillis() / 1000,
                            (endCalendar.getTimeInMillis() / 1000)).and().ne("ChangeType", ChangeType.DELETE)
                    .and().ge("Result", 1).and().le("Result", 100);
            // An SQLException leaves datas and fileIsExist unchanged, so the task reports that
            // there is no data.
            List<TBSpo2Result> list = poLiveResultDao.select(queryBuilder);

            // fileIsExist is set only when rows were found. It is reset before each share task.
            if (list != null && list.size() > 0) {
                datas.addAll(list);
                fileIsExist = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one share: shows the progress dialog on the UI thread, queries and exports on the
     * executor, then reports the outcome back on the UI thread.
     */
    public class GetHsShareContentsAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getResources().getString(R.string.share_progressDialog_title));
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // fileIsExist is reset first, so a flag left from an earlier run cannot make an empty
            // query look successful.
            fileIsExist = false;
            getDetailsData(calendarStartDate, calendarEndDate);
            if (!fileIsExist) {
                return false;
            }
            // Reads the shareFileType field, not params, so the format used is whatever the field
            // holds when this line runs.
            shareMethods(shareFileType);
            return true;
        }

        /**
         * A false result means no rows were found, and a toast says there is nothing to share; the
         * dialog is closed in both cases.
         */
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
            // Reached only while the activity is alive; onDestroy closes the dialog in the other
            // case.
            dismissProgressDialog();
        }
    }
}
