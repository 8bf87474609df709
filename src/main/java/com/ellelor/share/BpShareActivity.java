/*
 * Lets the user pick a date range and a file format (CSV, XLS or PDF), then exports that user's
 * blood pressure results and hands the file to ShareMethod.shareCvsXlsPdf. onCreate builds the
 * helpers, the default seven-day range and the spinner, wires the views, and copies the user's ID,
 * email and nickname into the "currentUser123" preferences. Pressing done starts
 * GetBpShareContentsAsyncTask on a cached thread pool. Its doInBackground loads the matching rows
 * into the shared datas list through getDetailsData, and then shareMethods writes the chosen file
 * and clears the list. The calendars, datas, fileIsExist and the preference keys are the state
 * these steps pass between them, so the order of calls matters.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.share.utils.ShareJXLUtil;
import com.ellelor.share.utils.ShareMethod;
import com.ellelor.share.utils.SharePdf;
import com.ellelor.share.view.ListShareSpinnerAdapter;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.TimeUtil;
import com.ellelor.widget_view.BaseDialog;
import com.ellelor.share.utils.ShareTools;
import com.fennovo.wheelpicker.dialog.date.OnDateSelectedListener;
import com.fennovo.wheelpicker.dialog.date.DatePickerDialog;

import prireVel.V2.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles every tap on the screen itself through onClick. The spinner gets its own anonymous
 * listener instead.
 */
public class BpShareActivity extends Activity implements View.OnClickListener {

  private String TAG="BpShareActivity";

  private Context mContext;

  private View myView;

  /**
   * The first PDF page also carries the header view from initPdfView, so it holds fewer rows (25)
   * than each later page (35).
   */
  public static final int FIRST_PAGE_ITEMS_COUNT = 25;
  public static final int OTHER_PAGE_ITEMS_COUNT = 35;
  /**
   * Rows for one export. getDetailsData appends to it without clearing, and shareMethods clears it
   * after each share so that two exports never pile up.
   */
  private ArrayList<TBBPResult> datas;

  private BPDataBaseUtils bpDataBaseUtils;

  private UserController userController;

  private TextView tvShareTypeContent;

  private ImageView ivShareBack,ivShareViaCsv,ivShareViaXls,ivShareViaPdf;
  private TextView tvShareViaCsv,tvShareViaXls,tvShareViaPdf;
  private Spinner spinnerShareSelectDate;
  private TextView tvShareStartDate,tvShareEndDate;
  private Button btnShareDone;

  private final String KEY_DEVICE_TYPE="key_device_type";

  /**
   * Tags passed to openDatePickerDialog to tell the start field from the end field.
   */
  private final int SHARE_DATE_TYPE_START_DATE=101;
  private final int SHARE_DATE_TYPE_END_DATE=102;

  /**
   * These values are compared with spinner positions, so they must match the order of the entries
   * in R.array.share_date_items.
   */
  private final int SHARE_DATE_TYPE_WEEK=0;
  private final int SHARE_DATE_TYPE_MONTH=1;
  private final int SHARE_DATE_TYPE_3_MONTH=2;
  private final int SHARE_DATE_TYPE_ALL_RESULTS=3;
  private final int SHARE_DATE_TYPE_OTHER=4;

  /**
   * Distinct tags for the chosen format. shareFileType holds the current one, with CSV as the
   * default until another icon is tapped.
   */
  private final int SHARE_FILE_TYPE_CSV=0x0C9;
  private final int SHARE_FILE_TYPE_XLS=0x0CA;
  private final int SHARE_FILE_TYPE_PDF=0x0CB;

  private String shareDeviceType="";

  private int shareFileType= SHARE_FILE_TYPE_CSV;

  /**
   * calendarDataStart/End span the user's stored results and back the "all results" choice.
   * calendarStartDate/End are the range that actually gets exported.
   */
  private Calendar calendarDataStart,calendarDataEnd,calendarStartDate,calendarEndDate;

  private ListShareSpinnerAdapter spinnerAdapter;

  private Dialog progressDialog;

  private int colorSelected, colorUnselected;

  private ExecutorService taskCache;

  private boolean hasData = false;

  /**
   * Header labels for the XLS sheet, filled by initValues through initString. The field is static,
   * so every instance shares it.
   */
  static private String[] fieldNames = new String[5];

  private Button btn_ShareDone;

  private EditText et_from;
  private EditText et_to;

  private ImageView iv_Back;

  private ImageView iv_myView_logo;

  private TextView tv_myView_name;

  private TextView tv_myView_age;

  private ImageView iv_myView_sex;

  private TextView tv_myView_date;

  private TextView tv_myView_time;

  private TextView tv_myView_sys;

  private TextView tv_myView_dia;

  private TextView tv_myView_pulse;

  private LinearLayout linearLayoutItem;

  /**
   * Views that become the PDF pages, in order. The first page is myView and the rest are built by
   * getLinearLayout.
   */
  private List<View> sharePdfViewList;

  private View myViewItem;

  private TextView tv_date;

  private TextView tv_time;

  private TextView tv_sys;

  private TextView tv_dia;

  private TextView tv_pulse;

  private int which_file=0;

  private String timeStr = "";

  /**
   * Set by getDetailsData and read by doInBackground. It is true only when the last query returned
   * at least one row.
   */
  private boolean fileIsExist = false;

  private String endTime;

  private String  startTime;

  /**
   * 0 means mmHg and any other value means kPa. The CSV, XLS, PDF and text outputs all branch on
   * it.
   */
  private int unitBp;

  private TextView tv_sys_unit;

  private TextView tv_dia_unit;

  /**
   * Reads the unit from the current user bean while the object is being built, before onCreate.
   * AppsDeviceParameters.currentUserBean must already be set at that point.
   */
  public BpShareActivity() {

    timeStr = "";
    fileIsExist = false;
    datas = new ArrayList<TBBPResult>();
    unitBp = AppsDeviceParameters.currentUserBean
        .getCurrentUserUnit().getBpUnit();

  }

  /**
   * The order of the init calls matters. instanceObjects supplies the database helper, user
   * controller and colors that initData and initUIComponents use, and initData creates the
   * calendars and the adapter that initUIComponents shows.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_am_list_share);
    sharePdfViewList = new ArrayList<View>();

    instanceObjects();
    initData();
    initUIComponents();
    initValues();
  }

  private void instanceObjects(){

    mContext=this;

    bpDataBaseUtils=BPDataBaseUtils.getDefault();

    userController=new UserController(mContext);

    // Runs each share task. onDestroy shuts it down.
    taskCache= Executors.newCachedThreadPool();

    colorSelected=getResources().getColor(R.color.zendesk_text_color);

    colorUnselected=getResources().getColor(R.color.hintcolor);

  }

  private void initData(){

    shareDeviceType="bp";

    // The end of the default range is today at 23:59:59, so readings taken later today are still
    // included.
    calendarEndDate=Calendar.getInstance();
    calendarEndDate.set(Calendar.HOUR_OF_DAY,23);
    calendarEndDate.set(Calendar.MINUTE,59);
    calendarEndDate.set(Calendar.SECOND,59);

    // The start goes back six days to 00:00:00. For example, if today is the 10th, the range runs
    // from the 4th through the 10th, seven whole days, the same as the week spinner choice.
    calendarStartDate=Calendar.getInstance();
    calendarStartDate.add(Calendar.DAY_OF_MONTH,-6);
    calendarStartDate.set(Calendar.HOUR_OF_DAY,0);
    calendarStartDate.set(Calendar.MINUTE,0);
    calendarStartDate.set(Calendar.SECOND,0);



    // The database returns times in seconds, so they are multiplied by 1000 for Calendar. The
    // first call gives the range start and the second the range end.
    long[] oldestAndLatestDate= {bpDataBaseUtils.getBpOldestOrLatestDate(userController.getCurrentUserName(),true),bpDataBaseUtils.getBpOldestOrLatestDate(userController.getCurrentUserName(),false)};

    calendarDataStart=Calendar.getInstance();
    calendarDataEnd=Calendar.getInstance();
    calendarDataStart.setTimeInMillis(oldestAndLatestDate[0]*1000);
    calendarDataEnd.setTimeInMillis(oldestAndLatestDate[1]*1000);

    List<String> shareDateItems= Arrays.asList(getResources().getStringArray(R.array.share_date_items));

    spinnerAdapter=new ListShareSpinnerAdapter(shareDateItems,mContext);

  }

  /**
   * initData sets shareDeviceType to "bp", so the blood pressure label is the branch taken here.
   */
  private void initUIComponents(){
    ivShareBack=(ImageView)findViewById(R.id.iv_share_back);
    tvShareTypeContent=(TextView)findViewById(R.id.tv_share_type_content);
    if(shareDeviceType.equals("am")) {
      tvShareTypeContent.setText(getResources().getString(R.string.share_am_datas));
    }else if(shareDeviceType.equals("hs")) {
      tvShareTypeContent.setText(getResources().getString(R.string.share_hs_datas));
    }else if(shareDeviceType.equals("bp")) {
      tvShareTypeContent.setText(getResources().getString(R.string.share_bp_datas));
    }else if(shareDeviceType.equals("po")) {
      tvShareTypeContent.setText(getResources().getString(R.string.share_po_datas));
    }

    ivShareViaCsv=(ImageView)findViewById(R.id.iv_share_via_csv);
    ivShareViaXls=(ImageView)findViewById(R.id.iv_share_via_xls);
    ivShareViaPdf=(ImageView)findViewById(R.id.iv_share_via_pdf);

    tvShareViaCsv=(TextView)findViewById(R.id.tv_share_via_csv);
    tvShareViaXls=(TextView)findViewById(R.id.tv_share_via_xls);
    tvShareViaPdf=(TextView)findViewById(R.id.tv_share_via_pdf);

    spinnerShareSelectDate=(Spinner)findViewById(R.id.spinner_share_select_date);

    spinnerShareSelectDate.setAdapter(spinnerAdapter);

    spinnerShareSelectDate.setDropDownVerticalOffset((int)getResources().getDimension(R.dimen.y90));

    tvShareStartDate=(TextView)findViewById(R.id.tv_share_start_date);
    tvShareEndDate=(TextView)findViewById(R.id.tv_share_end_date);
    // TimeUtil.L2String takes seconds, which is why the millisecond value is divided by 1000.
    tvShareStartDate.setText(TimeUtil.L2String(calendarStartDate.getTimeInMillis()/1000));
    tvShareEndDate.setText(TimeUtil.L2String(calendarEndDate.getTimeInMillis()/1000));

    btnShareDone=(Button)findViewById(R.id.btn_share_done);

    ivShareBack.setOnClickListener(this);
    ivShareViaCsv.setOnClickListener(this);
    ivShareViaXls.setOnClickListener(this);
    ivShareViaPdf.setOnClickListener(this);

    // The date fields can be edited only for the custom choice. For the other choices they are
    // disabled and just show the range that was computed.
    spinnerShareSelectDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

      @Override
      public void onItemSelected(AdapterView<?> arg0,
                                 View selectedView, int position, long arg3) {
        setStartEndDateTextView(position);
        if(position==SHARE_DATE_TYPE_OTHER){
          tvShareStartDate.setEnabled(true);
          tvShareEndDate.setEnabled(true);
        }else{
          tvShareStartDate.setEnabled(false);
          tvShareEndDate.setEnabled(false);
        }

      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0) {

      }

    });

    tvShareStartDate.setOnClickListener(this);
    tvShareEndDate.setOnClickListener(this);
    btnShareDone.setOnClickListener(this);


  }

  /**
   * Turns a spinner position into a start and end range. Each preset ends today at 23:59:59 and
   * starts at 00:00:00 a set number of days back, counting today.
   */
  private void setStartEndDateTextView(int position) {
    switch (position) {
      case SHARE_DATE_TYPE_WEEK:
        calendarEndDate=Calendar.getInstance();
        calendarEndDate.set(Calendar.HOUR_OF_DAY,23);
        calendarEndDate.set(Calendar.MINUTE,59);
        calendarEndDate.set(Calendar.SECOND,59);

        calendarStartDate=Calendar.getInstance();
        calendarStartDate.add(Calendar.DAY_OF_MONTH,-6);
        calendarStartDate.set(Calendar.HOUR_OF_DAY,0);
        calendarStartDate.set(Calendar.MINUTE,0);
        calendarStartDate.set(Calendar.SECOND,0);
        break;
      case SHARE_DATE_TYPE_MONTH:
        calendarEndDate=Calendar.getInstance();
        calendarEndDate.set(Calendar.HOUR_OF_DAY,23);
        calendarEndDate.set(Calendar.MINUTE,59);
        calendarEndDate.set(Calendar.SECOND,59);

        calendarStartDate=Calendar.getInstance();
        // Going back 29 days gives 30 days in all, counting today.
        calendarStartDate.add(Calendar.DAY_OF_YEAR,-29);
        calendarStartDate.set(Calendar.HOUR_OF_DAY,0);
        calendarStartDate.set(Calendar.MINUTE,0);
        calendarStartDate.set(Calendar.SECOND,0);
        break;
      case SHARE_DATE_TYPE_3_MONTH:
        calendarEndDate=Calendar.getInstance();
        calendarEndDate.set(Calendar.HOUR_OF_DAY,23);
        calendarEndDate.set(Calendar.MINUTE,59);
        calendarEndDate.set(Calendar.SECOND,59);

        calendarStartDate=Calendar.getInstance();
        // Going back 89 days gives 90 days in all.
        calendarStartDate.add(Calendar.DAY_OF_YEAR,-89);
        calendarStartDate.set(Calendar.HOUR_OF_DAY,0);
        calendarStartDate.set(Calendar.MINUTE,0);
        calendarStartDate.set(Calendar.SECOND,0);
        break;
      // Assigns the very Calendar objects built from the oldest and latest stored readings, not
      // copies of them.
      case SHARE_DATE_TYPE_ALL_RESULTS:
        calendarEndDate=calendarDataEnd;
        calendarStartDate=calendarDataStart;
        break;
      case SHARE_DATE_TYPE_OTHER:
        calendarEndDate=Calendar.getInstance();
        calendarEndDate.set(Calendar.HOUR_OF_DAY,23);
        calendarEndDate.set(Calendar.MINUTE,59);
        calendarEndDate.set(Calendar.SECOND,59);

        calendarStartDate=Calendar.getInstance();
        // The custom choice starts with a 365-day range (back 364 days) that the user can then
        // narrow with the pickers.
        calendarStartDate.add(Calendar.DAY_OF_YEAR,-364);
        calendarStartDate.set(Calendar.HOUR_OF_DAY,0);
        calendarStartDate.set(Calendar.MINUTE,0);
        calendarStartDate.set(Calendar.SECOND,0);
        break;

      default:
        calendarEndDate=calendarDataEnd;
        calendarStartDate=calendarDataStart;
        break;
    }

    // Dark text marks the dates as editable. Greyed text goes with the disabled fields.
    if(position==SHARE_DATE_TYPE_OTHER){
      tvShareStartDate.setTextColor(colorSelected);
      tvShareEndDate.setTextColor(colorSelected);
    }else{
      tvShareStartDate.setTextColor(colorUnselected);
      tvShareEndDate.setTextColor(colorUnselected);
    }

    tvShareStartDate.setText(TimeUtil.L2String(calendarStartDate.getTimeInMillis()/1000));
    tvShareEndDate.setText(TimeUtil.L2String(calendarEndDate.getTimeInMillis()/1000));

  }


  /**
   * Also fills the static XLS header, then caches the user's ID, email and nickname under
   * "currentUser123". The export methods read them back from there.
   */
  private void initValues(){
    fieldNames=initString();
    // Doubling single quotes never changes whether a string is empty, so this test only checks for
    // a non-empty user name.
    if(!AppsDeviceParameters.CurrentUser_Name.replace("'", "''").equals("")){
      PreferencesUtils.getInstance().savePreferenceString("currentUser123", "userID",AppsDeviceParameters.CurrentUser_Name);
    }
    // The email and nickname are looked up by the stored user ID and saved only when non-null and
    // non-empty, so a blank lookup keeps any earlier saved value.
    if(SettingsUtils.getUserEmail(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")) != null && !SettingsUtils.getUserEmail(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")).equals("")){
      PreferencesUtils.getInstance().savePreferenceString("currentUser123", "userShareEmail", SettingsUtils.getUserEmail(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")));
    }
    if(SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")) != null && !SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")).equals("")){
      PreferencesUtils.getInstance().savePreferenceString("currentUser123", "userNickName", SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")));
    }
  }

  /**
   * Inflates the first PDF page: a header with logo, nickname, age and sex, plus a column header
   * whose unit labels follow unitBp. generatePdfFile adds rows to linearLayoutItem, so this must
   * run before it.
   */
  private void initPdfView() {
    myView = getLayoutInflater().inflate(R.layout.share_bp_pdf,null);
    myView.setDrawingCacheEnabled(true);
    myView.buildDrawingCache(true);
    myView.setWillNotCacheDrawing(false);
    myView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

    iv_myView_logo = (ImageView)myView.findViewById(R.id.logo);
    tv_myView_name = (TextView)myView.findViewById(R.id.name);
    tv_myView_age = (TextView)myView.findViewById(R.id.age);
    iv_myView_sex = (ImageView)myView.findViewById(R.id.sex);

    tv_myView_date = (TextView)myView.findViewById(R.id.share_item_date);
    tv_myView_time = (TextView)myView.findViewById(R.id.time);
    tv_myView_sys = (TextView)myView.findViewById(R.id.sys);
    tv_myView_dia = (TextView)myView.findViewById(R.id.dia);
    tv_myView_pulse = (TextView)myView.findViewById(R.id.pulse);
    tv_sys_unit = (TextView)myView.findViewById(R.id.sys_unit);
    tv_dia_unit = (TextView)myView.findViewById(R.id.dia_unit);
    if(unitBp==0) {
      tv_sys_unit.setText("mmHg");
      tv_dia_unit.setText("mmHg");
    }else{
      tv_sys_unit.setText("kPa");
      tv_dia_unit.setText("kPa");
    }


    //logo
    iv_myView_logo.setImageBitmap(SettingsUtils.getUserLogo());
    tv_myView_name.setText(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userNickName"));

    String age = PublicMethod.getAge(SettingsUtils.getLongBirthday()) + "";
    tv_myView_age.setText(age);
    int sex = SettingsUtils.getUserSex();

    // A sex value of 0 shows the male icon. Any other value shows the female one.
    if(sex == 0){
      iv_myView_sex.setBackgroundResource(R.drawable.share_sex_male);
    }
    else{
      iv_myView_sex.setBackgroundResource(R.drawable.share_sex_female);
    }
    // Container for the first page's rows, filled by packData.
    linearLayoutItem = (LinearLayout)myView.findViewById(R.id.added_bp);

  }

  @Override
  public void onClick(View view) {

    switch (view.getId()){
      case R.id.iv_share_back:
        finish();
        break;

      case R.id.iv_share_via_csv:
        shareFileType=SHARE_FILE_TYPE_CSV;
        changeShareFileType(shareFileType);
        break;

      case R.id.iv_share_via_xls:
        shareFileType=SHARE_FILE_TYPE_XLS;
        changeShareFileType(shareFileType);
        break;
      case R.id.iv_share_via_pdf:
        shareFileType=SHARE_FILE_TYPE_PDF;
        changeShareFileType(shareFileType);
        break;

      case R.id.tv_share_start_date:
        openDatePickerDialog(SHARE_DATE_TYPE_START_DATE);
        break;
      case R.id.tv_share_end_date:
        openDatePickerDialog(SHARE_DATE_TYPE_END_DATE);
        break;

      case R.id.btn_share_done:

        // A new task is made for each tap, because an AsyncTask instance can only be executed
        // once.
        GetBpShareContentsAsyncTask getBpShareContentsAsyncTask=new GetBpShareContentsAsyncTask();
        getBpShareContentsAsyncTask.executeOnExecutor(taskCache,String.valueOf(shareFileType));
        break;
      default:
        break;
    }
  }

  /**
   * Highlights the icon and label of the chosen format and greys out the other two. Unknown values
   * change nothing.
   */
  private void changeShareFileType(int shareType){
    switch (shareType) {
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
   * Shows a date wheel limited to 1 January 2012 through today and preset to the current start or
   * end date. The chosen date is accepted only if it keeps start no later than end.
   */
  private void openDatePickerDialog(final int type){
    DatePickerDialog.Builder builder = new DatePickerDialog.Builder(mContext);

    Calendar maxDate = Calendar.getInstance();
    Calendar minDate = Calendar.getInstance();
    minDate.set(Calendar.YEAR, 2012);
    minDate.set(Calendar.MONTH, Calendar.JANUARY);
    minDate.set(Calendar.DAY_OF_MONTH, 1);

    Calendar initialDate = type == SHARE_DATE_TYPE_START_DATE ? calendarStartDate : calendarEndDate;

    builder
            .setStartDate(minDate)
            .setEndDate(maxDate)
            .setSelectedDate(initialDate)
            .setListener(new OnDateSelectedListener() {
                 @Override
                 public void onCancel(DialogInterface dialogInterface) {
                   dialogInterface.dismiss();
                 }

                 @Override
                 public void onSelected(DialogInterface dialogInterface, Calendar calendar) {
                   // The picked day is set to 23:59:59 before it is compared. A start day is moved
                   // to 00:00:00 before it is stored.
                   calendar.set(Calendar.HOUR_OF_DAY, 23);
                   calendar.set(Calendar.MINUTE,59);
                   calendar.set(Calendar.SECOND,59);
                   // Picking a start date: the picked day at 23:59:59 is compared with the end day
                   // at 23:59:59. So a start on the same day as the end is accepted, and only a
                   // later day is refused.
                   if(type==SHARE_DATE_TYPE_START_DATE){
                     Calendar calendarEnd=calendarEndDate;
                     calendarEnd.set(Calendar.HOUR_OF_DAY,23);
                     calendarEnd.set(Calendar.MINUTE,59);
                     calendarEnd.set(Calendar.SECOND,59);
                     // On refusal a toast appears and the dialog stays open, because dismiss is
                     // reached only on the accepting path.
                     if(calendarEnd.getTimeInMillis()<calendar.getTimeInMillis()){
                       Toast.makeText(mContext,getResources().getString(R.string.error_title),Toast.LENGTH_SHORT).show();
                     }else{
                       calendar.set(Calendar.HOUR_OF_DAY,0);
                       calendar.set(Calendar.MINUTE,0);
                       calendar.set(Calendar.SECOND,0);
                       tvShareStartDate.setText(TimeUtil.L2String(calendar.getTimeInMillis()/1000));
                       calendarStartDate=calendar;
                       dialogInterface.dismiss();
                     }
                   }else{
                     // Picking an end date: the stored start is moved to 00:00:00 and compared
                     // with the picked day at 23:59:59. For example, start and end both on the 5th
                     // gives 23:59:59 ≥ 00:00:00, so it is accepted.
                     Calendar calendarStart=calendarStartDate;
                     calendarStart.set(Calendar.HOUR_OF_DAY,0);
                     calendarStart.set(Calendar.MINUTE,0);
                     calendarStart.set(Calendar.SECOND,0);
                     if(calendar.getTimeInMillis()<calendarStart.getTimeInMillis()){
                       Toast.makeText(mContext,getResources().getString(R.string.error_title),Toast.LENGTH_SHORT).show();
                     }else{
                       tvShareEndDate.setText(TimeUtil.L2String(calendar.getTimeInMillis()/1000));
                       calendarEndDate=calendar;
                       dialogInterface.dismiss();
                     }
                   }
                 }
               }
            )
            .build()
            .showDialog();
  }

  /**
   * Shows a progress dialog that cannot be cancelled. It stays until onPostExecute or onDestroy
   * dismisses it.
   */
  private void showProgressDialog(String description) {
    progressDialog = new BaseDialog(this);
    LayoutInflater inflater = LayoutInflater.from(this);
    View view = inflater.inflate(R.layout.dialog_zendesk_progress, null);
    TextView tvZendeskProgress=(TextView)view.findViewById(R.id.tv_zendesk_progress_text);
    tvZendeskProgress.setText(description);
    progressDialog.setContentView(view);
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  private void dismissProgressDialog() {
    // The null check covers onDestroy running before any share was started.
    if (null != progressDialog) {
      progressDialog.dismiss();
    }
  }

  /**
   * Moves the database query and the file writing off the UI thread. It shows progress before and
   * reports the outcome after.
   */
  public class GetBpShareContentsAsyncTask extends AsyncTask<String,Void,Boolean>{

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      showProgressDialog(getResources().getString(R.string.share_progressDialog_title));
    }

    @Override
    protected Boolean doInBackground(String... params) {
      getDetailsData(calendarStartDate,calendarEndDate);

      if(fileIsExist==false) {
        return false;
      }
      // Reads the shareFileType field, so the format is the one selected when the task reaches
      // this line.
      shareMethods(shareFileType);
      return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
      super.onPostExecute(aBoolean);
      // A screen destroyed meanwhile (e.g. turned) shows nothing more.
      if (isDestroyed()) {
        return;
      }
      // False means the range held no readings, so the user is told nothing was shared.
      if(aBoolean==false) {
        Toast.makeText(mContext, getResources().getString(R.string.list_no_sharedata), Toast.LENGTH_SHORT).show();
      }
      dismissProgressDialog();
    }
  }

  @Override
  protected void onDestroy() {
    dismissProgressDialog();
    super.onDestroy();
    taskCache.shutdown();
    taskCache.shutdownNow();
  }

  /**
   * Writes the export in the requested format and passes it, the stored share email and a summary
   * text to ShareMethod.shareCvsXlsPdf. It clears datas afterwards, and for PDF also the page
   * list.
   */
  private void shareMethods(int shareFileType) {
    switch (shareFileType){
      case SHARE_FILE_TYPE_CSV:
        // Java evaluates the arguments left to right, so shareText reads datas before the file is
        // generated. Both run before the clear below.
        ShareMethod.shareCvsXlsPdf(this,PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userShareEmail"),shareText(),generateCsvFile());
        datas.clear();
        break;
      case SHARE_FILE_TYPE_XLS:
        ShareMethod.shareCvsXlsPdf(this,PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userShareEmail"),shareText(),generateXlsFile());
        datas.clear();
        break;
      case SHARE_FILE_TYPE_PDF:
        // initPdfView must come first, because generatePdfFile fills its myView and
        // linearLayoutItem.
        initPdfView();
        generatePdfFile();
        // The PDF is named after the nickname (single quotes doubled) and the current time in
        // milliseconds.
        ShareMethod.shareCvsXlsPdf(this,PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userShareEmail"),shareText(),SharePdf.creatAllPDF(sharePdfViewList, PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userNickName").replace("'", "''")+"_"+String.valueOf(System.currentTimeMillis())));
        datas.clear();
        sharePdfViewList.clear();
        break;
      default:
        break;
    }
  }


  /**
   * Plain white vertical container used as a PDF page after the first. Its rows come from
   * packData.
   */
  private LinearLayout getLinearLayout() {
    LinearLayout linearLayout = new LinearLayout(mContext);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    linearLayout.setLayoutParams(lp);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
    return linearLayout;
  }

  /**
   * Builds the CSV text in memory: a header row, then one row per reading with its time, SYS, DIA,
   * pulse and note. The text is written to a time-stamped file that is returned even if writing
   * failed.
   */
  private File generateCsvFile() {
    String time = getString(R.string.bpresults_Time);// "时间"
    String blood= getString(R.string.bpresult_SYS);//"收缩压"
    String blood1= getString(R.string.bpresult_DIA);//"舒张压"
    String blood2= getString(R.string.bpresults_Pulse);
    String blood3= getString(R.string.bp_results_note);
    String str = time+","+blood+","+blood1+","+blood2+","+blood3+"\n";


    // In mmHg mode the pressures are rounded whole numbers. In kPa mode they are converted values.
    // In both, the unit label is appended to each cell.
    if(unitBp==0){
      // Example row in mmHg: time "…", SYS 120 plus the unit label, DIA 80 plus the label, pulse
      // 72 plus the pulse unit, then the note passed through ShareTools.csvField.
      for (int i = 0; i < datas.size(); i++) {
        String str2 =  getString(R.string.bpresult_UnitmmHg);
        String pulsestr =  getString(R.string.bpresults_pulseunit);
        str = str  + PublicMethod.TS2String(datas.get(i).getBpMeasureDate()) + ","
                + Method.MmghToRound(datas.get(i).getSys()) + str2 + "," + Method.MmghToRound(datas.get(i).getDia()) + str2
                + "," + datas.get(i).getPulse() + pulsestr + "," + ShareTools.csvField(datas.get(i).getBpNote()) + "\n";
      }
    }else {
      for (int i = 0; i < datas.size(); i++) {
        String str2 =  getString(R.string.bpresult_UnitKPa);
        String pulsestr =  getString(R.string.bpresults_pulseunit);
        str = str  + PublicMethod.TS2String(datas.get(i).getBpMeasureDate()) + ","
                + Method.MmghToKpa(datas.get(i).getSys()) + str2 + "," + Method.MmghToKpa(datas.get(i).getDia()) + str2
                + "," + datas.get(i).getPulse() + pulsestr + "," + ShareTools.csvField(datas.get(i).getBpNote()) + "\n";
      }
    }

    // Uses external storage when present and the app's files directory otherwise. The name is the
    // user name plus an underscore and the current time in milliseconds, so each export gets a
    // fresh file.
    File f = null;
    if (FileUtils.getInstance().hasSdcard()) {
      f = new File(Method.getSDPath()
          + "/iHealth3/" + SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")) + "_"+String.valueOf(System.currentTimeMillis())+".csv");
    } else {
      f = new File(getFilesDir()
          + "/iHealth3/" + SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")) + "_"+String.valueOf(System.currentTimeMillis())+".csv");
    }

    try {


      // 加入对阿拉伯地区的判断
      if (Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("fa")) {
        // For these two languages the file is always written as UTF-8.
        OutputStreamWriter bw = new OutputStreamWriter(new FileOutputStream(f, false), "UTF-8");
        bw.write(str);
        bw.close();
      } else {
        // For other languages ShareTools.csvCharset chooses the encoding from the text itself.
        OutputStreamWriter bw = new OutputStreamWriter(new FileOutputStream(f, false), ShareTools.csvCharset(str));
        bw.write(str);
        bw.close();
      }
    } catch (FileNotFoundException e) {
      // Write errors are only printed. The caller still receives f and shares it.
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return f;
  }

  /**
   * Uses the same folder and naming scheme as the CSV file but with an .xls extension. It creates
   * the sheet with the fieldNames header and then writes datas in the current unit through
   * ShareJXLUtil.
   */
  private File generateXlsFile() {
    String filename= SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")) + "_"+String.valueOf(System.currentTimeMillis())+".xls";
    File f = null;
    if (FileUtils.getInstance().hasSdcard()) {
      f = new File(Method.getSDPath()
              + "/iHealth3/" + filename);
    } else {
      f = new File(getFilesDir()
              + "/iHealth3/" + filename);
    }
    // 初始化Excel
    ShareJXLUtil.initExcel(f.toString(), fieldNames,6);
    // 将bp数据写进Excel
    ShareJXLUtil.writeBPDatasToExcel(datas, f.toString(),fieldNames, unitBp,this);

    return f;
  }


  /**
   * Splits datas into page views: 25 rows on the header page, then 35 per page. For example, 100
   * rows gives len = (100 - 25 + 34) / 35 + 1 = 4 pages, holding rows 0-24, 25-59, 60-94 and
   * 95-99. With 25 rows or fewer there is a single page.
   */
  private void generatePdfFile() {

    // 第一页之后的页数向上取整
    int len = datas.size() > FIRST_PAGE_ITEMS_COUNT ? (datas.size() - FIRST_PAGE_ITEMS_COUNT
            + OTHER_PAGE_ITEMS_COUNT - 1) / OTHER_PAGE_ITEMS_COUNT + 1 : 1;
    for (int i = 0; i < len; i++) {
      // The first page reuses myView from initPdfView, so its rows go into linearLayoutItem.
      if (i == 0) {
        for (int j = 0; j < Math.min(FIRST_PAGE_ITEMS_COUNT, datas.size()); j++) {
          packData(linearLayoutItem, j);
        }
        sharePdfViewList.add(myView);
      } else {
        LinearLayout lly = getLinearLayout();
        // Page i covers rows from (i - 1) * 35 + 25 up to but not including i * 35 + 25, cut off
        // at the list size. This keeps the last page partial.
        for (int j = (i - 1) * OTHER_PAGE_ITEMS_COUNT + FIRST_PAGE_ITEMS_COUNT; j < Math.min(
                i * OTHER_PAGE_ITEMS_COUNT + FIRST_PAGE_ITEMS_COUNT, datas.size()); j++) {
          packData(lly, j);
        }
        sharePdfViewList.add(lly);
      }
    }
  }

  /**
   * Inflates one PDF row for datas[position], fills date, time, SYS, DIA and pulse, and appends it
   * to parent.
   */
  private void packData(LinearLayout parent, int position) {
    View tempView = View.inflate(this, R.layout.share_bp_pdf_item, null);
    tempView.setId(position);
    // Odd positions get a light blue background, so rows alternate.
    if (position % 2 != 0) {
      tempView.setBackgroundColor(Color.rgb(236, 245, 251));
    }
    tv_date = (TextView)tempView.findViewById(R.id.share_item_date);
    tv_time = (TextView)tempView.findViewById(R.id.time);
    tv_sys = (TextView)tempView.findViewById(R.id.sys);
    tv_dia = (TextView)tempView.findViewById(R.id.dia);
    tv_pulse = (TextView)tempView.findViewById(R.id.pulse);

    tv_date.setText(String.valueOf(PublicMethod.TS2DateString(datas.get(position).getBpMeasureDate())));
    // The time is the part after the first space of TS2String's output.
    tv_time.setText(String.valueOf(PublicMethod.TS2String(datas.get(position).getBpMeasureDate()).split(" ")[1]));
    // Pressures follow unitBp in the same way as the CSV: rounded ints for mmHg, converted floats
    // for kPa.
    if(unitBp==0) {
      int sys_int =Method.MmghToRound(datas.get(position).getSys());
      int dia_int =Method.MmghToRound(datas.get(position).getDia());
      tv_sys.setText(String.valueOf(sys_int));
      tv_dia.setText(String.valueOf(dia_int));
    }else{
      float sys_float =Method.MmghToKpa(datas.get(position).getSys());
      float dia_float =Method.MmghToKpa(datas.get(position).getDia());
      tv_sys.setText(String.valueOf(sys_float));
      tv_dia.setText(String.valueOf(dia_float));
    }

    tv_pulse.setText(String.valueOf(datas.get(position).getPulse()));

    parent.addView(tempView);
  }

  /**
   * Builds the message body that goes with the file. For up to seven readings it lists each one
   * with title, time, SYS, DIA, pulse and note. For more, it sends only the title line.
   */
  private String shareText() {
    String str1 = new String();
    // An empty datas list also takes this branch and gives an empty string.
    if (datas.size() <= 7) {
      for (int i = 0; i < datas.size(); i++) {
        String date = PublicMethod.getDefaultDateTimerString(this,
                PublicMethod.TS2String(datas.get(i).getBpMeasureDate()), 3);
        int pulse = datas.get(i).getPulse();
        String pulseunit = getString(R.string.bpresults_pulseunit);
        String note = datas.get(i).getBpNote();
        if(unitBp==0) {
          int sys = Method.MmghToRound(datas.get(i).getSys());
          int dia = Method.MmghToRound(datas.get(i).getDia());
          String unit =getString(R.string.bpresult_UnitmmHg);
          str1 = str1 + getString(R.string.bpresults_share_title) + "\n" + getString(R.string.bpresults_Time) + ": " + date + "\n" + getString(R.string.bpresults_SYS) + ": " + sys
                  + " " + unit + "\n" + getString(R.string.bpresults_DIA) + ": " + dia + " " + unit + "\n" + getString(R.string.bpresults_Pulse) + ":  " + pulse + " "
                  + pulseunit + "\n" + getString(R.string.bp_results_note) + ": " + note + "\n\n";
        }else{
          float sys = Method.MmghToKpa(datas.get(i).getSys());
          float dia = Method.MmghToKpa(datas.get(i).getDia());
          String unit = getString(R.string.bpresult_UnitKPa);
          str1 = str1 + getString(R.string.bpresults_share_title) + "\n" + getString(R.string.bpresults_Time) + ": " + date + "\n" + getString(R.string.bpresults_SYS) + ": " + sys
                  + " " + unit + "\n" + getString(R.string.bpresults_DIA) + ": " + dia + " " + unit + "\n" + getString(R.string.bpresults_Pulse) + ":  " + pulse + " "
                  + pulseunit + "\n" + getString(R.string.bp_results_note) + ": " + note + "\n\n";
        }
      }
    } else {
      str1 = getString(R.string.bpresults_share_title) + "\n";
    }
    return str1;
  }

  /**
   *  导出Excel表要显示的第一行Title
   */
  private String[] initString() {
    // Same order as the CSV header: time, SYS, DIA, pulse, note.
    String[] excelTitle = new String[5];
    excelTitle[0]=getString(R.string.bpresults_Time);// "时间"
    excelTitle[1]=getString(R.string.bpresult_SYS);//"收缩压"
    excelTitle[2]=getString(R.string.bpresult_DIA);//"舒张压"
    excelTitle[3]=getString(R.string.bpresults_Pulse);
    excelTitle[4]=getString(R.string.bp_results_note);

    return excelTitle;
  }


  /** 从本地数据库获取血压数据 */
  private void getDetailsData(Calendar startCalendar,Calendar endCalendar) {

    BPDataBaseUtils bpDataBaseUtils=BPDataBaseUtils.getDefault();
    // Queries by the stored user ID, with single quotes doubled, and by the range in seconds,
    // since the database works in seconds.
    List<TBBPResult> result=bpDataBaseUtils.getBPDataByTime(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''"),startCalendar.getTimeInMillis()/1000,endCalendar.getTimeInMillis()/1000);

    // Appends the rows to datas and sets fileIsExist. A null or empty result leaves datas
    // unchanged and marks that there is nothing to share.
    if(result!=null&&result.size()>0){
      for(int i=0;i<result.size();i++){
        TBBPResult tempData=result.get(i);
        datas.add(tempData);
        fileIsExist = true;
      }
    }else {
      fileIsExist = false;
    }
  }
}
