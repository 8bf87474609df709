/*
 * Lets the user export their thermometer readings for a chosen date range as a CSV, XLS or PDF
 * file and pass it to ShareMethod for sharing. The date spinner and the date pickers set two
 * Calendar fields, and the format icons set shareFileType. The Done button starts a background
 * task that reads both: it queries the current user's non-deleted readings into the datas list,
 * builds the file for the chosen format and shares it with a short text. It then clears datas,
 * because each query appends to it. A progress dialog stays up from the start of the task until
 * its result comes back on the UI thread.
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

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.db.ormlite.ormliteBeanDao.therm.TS28BResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.share.utils.ShareJXLUtil;
import com.ellelor.share.utils.ShareMethod;
import com.ellelor.share.utils.SharePdf;
import com.ellelor.share.view.ListShareSpinnerAdapter;
import com.ellelor.test.therm.controller.TS28BDataController;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.ThermUtils;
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
import java.io.Writer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles the clicks of the screen's own views. onCreate must run its four init steps in order,
 * because the UI setup reads the adapter and the calendars that initData builds.
 */
public class ThermShareActivity extends Activity implements View.OnClickListener{

	private String TAG = "ThermShareActivity";
	private Context mContext;
	private ImageView ivShareBack;
	private TextView tvShareTypeContent,tvShareViaCsv,tvShareViaXls,tvShareViaPdf,tvShareStartDate,tvShareEndDate;
	private LinearLayout linearLayoutItem;
	private ImageView ivShareViaCsv,ivShareViaXls,ivShareViaPdf;
	private Spinner spinnerShareSelectDate;
	private Button btnShareDone;
	private UserController userController;
	private final String KEY_DEVICE_TYPE = "key_device_type";
	private ListShareSpinnerAdapter spinnerAdapter;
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
	 * calendarStartDate and calendarEndDate hold the range to export. calendarDataStart and
	 * calendarDataEnd hold the span of stored readings, which the all-results choice uses.
	 */
	private Calendar calendarStartDate,calendarEndDate,calendarDataStart,calendarDataEnd;
	private String shareDeviceType = "";  //am hs bp po
	/**
	 * Label colours for the chosen and unchosen options. shareFileType starts at CSV and is read
	 * by the background task when Done is pressed.
	 */
	private int colorSelected,colorUnselected,shareFileType=SHARE_FILE_TYPE_CSV;
	/**
	 * Cached thread pool that runs the share task; onDestroy shuts it down.
	 */
	private ExecutorService taskCache;
	private TS28BDataController thermDataController;
	private boolean hasData = false;
	View myView,myViewItem;
	private int which_file = 0;
	private ImageView iv_myView_logo,iv_myView_sex;
	private TextView tv_myView_name,tv_myView_age;
	private TextView tv_content,tv_date,tv_time,tv_therm;
	private List<View> sharePdfViewList;
	private String timeStr="";
	private String startTime,endTime;
	private Dialog progressDialog;
	private EditText et_from,et_to;
	private ImageView iv_Back;
	private Button btn_ShareDone;
	
	/**
	 * Query results for the current export. getDetailsData appends to this list and shareMethods
	 * clears it after sharing, so a second press of Done does not see the rows from the first.
	 */
	private ArrayList<TBTS28BResult> datas = new ArrayList<TBTS28BResult>();
	/**
	 * Column header labels for the XLS sheet; initValues fills them with time, temperature and
	 * note in slots 0 to 2.
	 */
	private static String[] FIELD1 = new String[5];
	
	/**
	 * The controllers must exist before initData, which asks the therm controller for the oldest
	 * and latest reading dates of the current user.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_am_list_share);
		userController = new UserController(ThermShareActivity.this);
		thermDataController = new TS28BDataController(ThermShareActivity.this);
		
		sharePdfViewList = new ArrayList<View>();
		
		instanceObjects();
		initData();
		initUIComponents();
		initValues();
	}
	
	private void instanceObjects(){
		mContext = ThermShareActivity.this;
		taskCache = Executors.newCachedThreadPool();
		
		colorSelected = getResources().getColor(R.color.zendesk_text_color);
		colorUnselected = getResources().getColor(R.color.hintcolor);
	}
	
	/**
	 * Sets the default range to the last seven calendar days, today included, and loads the stored
	 * data span. For example, on the 10th the start is the 4th at 00:00:00 and the end is the 10th
	 * at 23:59:59.
	 */
	private void initData() {
		shareDeviceType = "therm";
		calendarEndDate = Calendar.getInstance();
		calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
		calendarEndDate.set(Calendar.MINUTE, 59);
		calendarEndDate.set(Calendar.SECOND, 59);
		calendarStartDate = Calendar.getInstance();
		calendarStartDate.add(Calendar.DATE, -6);
		calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
		calendarStartDate.set(Calendar.MINUTE, 0);
		calendarStartDate.set(Calendar.SECOND, 0);
		//初始化拥有数据时间段
		long dataStart = thermDataController.getOldestOrLatestDate(userController.getCurrentUserName(), true),
				dataEnd = thermDataController.getOldestOrLatestDate(userController.getCurrentUserName(), false);
		// The oldest and latest reading times are treated as seconds, hence the multiply by 1000
		// before setTimeInMillis. The first lookup, with true, gives the start of the range.
		calendarDataStart = Calendar.getInstance();
		calendarDataEnd = Calendar.getInstance();
		calendarDataStart.setTimeInMillis(dataStart * 1000);
		calendarDataEnd.setTimeInMillis(dataEnd * 1000);
		
		// The spinner labels come from a string array whose positions must match the
		// SHARE_DATE_TYPE constants 0 to 4.
		List<String> datas = Arrays.asList(getResources().getStringArray(R.array.share_date_items));
		spinnerAdapter = new ListShareSpinnerAdapter(datas, mContext);
	}
	
	/**
	 * Binds the views, sets the title for shareDeviceType and shows the default range. initData
	 * sets shareDeviceType to therm, so the therm branch is the one taken.
	 */
	private void initUIComponents(){
		ivShareBack = (ImageView) findViewById(R.id.iv_share_back);
		tvShareTypeContent = (TextView) findViewById(R.id.tv_share_type_content);
        if(shareDeviceType.equals("am")){
			tvShareTypeContent.setText(getResources().getString(R.string.share_am_datas));
		}else if(shareDeviceType.equals("hs")){
			tvShareTypeContent.setText(getResources().getString(R.string.share_hs_datas));
		}else if(shareDeviceType.equals("bp")){
			tvShareTypeContent.setText(getResources().getString(R.string.share_bp_datas));
		}else if(shareDeviceType.equals("po")){
			tvShareTypeContent.setText(getResources().getString(R.string.share_po_datas));
		}else if(shareDeviceType.equals("therm")){
		    tvShareTypeContent.setText(getResources().getString(R.string.share_therm_datas));
		}
		ivShareViaCsv = (ImageView) findViewById(R.id.iv_share_via_csv);
		ivShareViaXls = (ImageView) findViewById(R.id.iv_share_via_xls);
		ivShareViaPdf = (ImageView) findViewById(R.id.iv_share_via_pdf);
		tvShareViaCsv = (TextView) findViewById(R.id.tv_share_via_csv);
		tvShareViaXls = (TextView) findViewById(R.id.tv_share_via_xls);
		tvShareViaPdf = (TextView) findViewById(R.id.tv_share_via_pdf);
		spinnerShareSelectDate = (Spinner) findViewById(R.id.spinner_share_select_date);
		spinnerShareSelectDate.setAdapter(spinnerAdapter);
		spinnerShareSelectDate.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.y90));
		tvShareStartDate = (TextView) findViewById(R.id.tv_share_start_date);
		tvShareEndDate = (TextView) findViewById(R.id.tv_share_end_date);
		tvShareStartDate.setText(TimeUtil.L2String(calendarStartDate.getTimeInMillis() / 1000));
		tvShareEndDate.setText(TimeUtil.L2String(calendarEndDate.getTimeInMillis() / 1000));
		btnShareDone = (Button) findViewById(R.id.btn_share_done);
		
		ivShareBack.setOnClickListener(this);
		ivShareViaCsv.setOnClickListener(this);
		ivShareViaXls.setOnClickListener(this);
		ivShareViaPdf.setOnClickListener(this);
		// Choosing a range fills both dates at once. Only the custom choice enables the two date
		// labels, and disabled views receive no clicks, so the date pickers open only in that
		// mode.
		spinnerShareSelectDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setStartEndDateTextView(position);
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
		tvShareStartDate.setOnClickListener(this);
		tvShareEndDate.setOnClickListener(this);
		btnShareDone.setOnClickListener(this);
	}

	/**
	 * Maps a spinner position to a range that ends today at 23:59:59 and starts at midnight N-1
	 * days back, then shows both dates. Counting today, the week gives 7 days, the month 30, three
	 * months 90 and custom 365 as its starting range. All results and any other position use the
	 * stored data span.
	 */
	private void setStartEndDateTextView(int position) {
		switch (position) {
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
		case SHARE_DATE_TYPE_ALL_RESULTS:
			// Assigns the data-span Calendar objects themselves, not copies. Later set calls made
			// through calendarStartDate or calendarEndDate, as the date picker makes, also change
			// calendarDataStart and calendarDataEnd.
			calendarEndDate = calendarDataEnd;
			calendarStartDate = calendarDataStart;
			break;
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

		default:
			calendarEndDate = calendarDataEnd;
			calendarStartDate = calendarDataStart;
			break;
		}
		// The dates are drawn in the selected colour only in custom mode, matching their enabled
		// state.
		if (position == SHARE_DATE_TYPE_OTHER) {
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
	 * Fills the XLS headers and caches the current user's id, share email and nickname in the
	 * currentUser123 preferences. shareMethods, initPdfView and the file name builders read them
	 * from there. Each value is saved only when it is non-null and non-empty, so an empty lookup
	 * keeps the value stored earlier. Lookups use the stored id with each single quote doubled.
	 */
	private void initValues() {
		FIELD1 = initString();
		if(!AppsDeviceParameters.CurrentUser_Name.replace("'", "''").equals("")){
			PreferencesUtils.getInstance().savePreferenceString("currentUser123", "userID", AppsDeviceParameters.CurrentUser_Name);
		}
		if(SettingsUtils.getUserEmail(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")) != null){
			if(!SettingsUtils.getUserEmail(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")).equals("")){
				PreferencesUtils.getInstance().savePreferenceString("currentUser123", "userShareEmail", SettingsUtils.getUserEmail(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")));
			}
		}
		if(SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")) != null){
			if(!SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")).equals("")){
				PreferencesUtils.getInstance().savePreferenceString("currentUser123", "userNickName", SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")));
			}
		}
	}
	
	/**
	 * Inflates the first PDF page, using a Spanish layout for language es and the default one
	 * otherwise. It fills the page header with the user's logo, nickname, age and sex icon; a sex
	 * value of 0 shows the male icon and any other value the female one. linearLayoutItem is this
	 * page's row container, where generatePdfFile puts the first-page rows. It runs once per PDF
	 * share, so each PDF gets a fresh first page.
	 */
	private void initPdfView(){
		if (Locale.getDefault().getLanguage().equals("es")){
			myView = getLayoutInflater().inflate(R.layout.share_therm_pdf_es,null);
		}else{
			myView = getLayoutInflater().inflate(R.layout.share_therm_pdf, null);
		}
		myView.setDrawingCacheEnabled(true);
		myView.buildDrawingCache(true);
		myView.setWillNotCacheDrawing(false);
		myView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		iv_myView_logo = (ImageView) myView.findViewById(R.id.logo);
		tv_myView_name = (TextView) myView.findViewById(R.id.name);
		tv_myView_age = (TextView) myView.findViewById(R.id.age);
		iv_myView_sex = (ImageView) myView.findViewById(R.id.sex);
		iv_myView_logo.setImageBitmap(SettingsUtils.getUserLogo());
		tv_myView_name.setText(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userNickName").replace("'", "''"));
		tv_myView_age.setText(PublicMethod.getAge(SettingsUtils.getLongBirthday())+"");
		if(SettingsUtils.getUserSex() == 0){
			iv_myView_sex.setBackgroundResource(R.drawable.share_sex_male);
		}else{
			iv_myView_sex.setBackgroundResource(R.drawable.share_sex_female);
		}
		linearLayoutItem = (LinearLayout) myView.findViewById(R.id.added_therm);
	}

	/**
	 * The format icons only record the choice and repaint the icons. Nothing is built until Done,
	 * and the task reads the format and the calendars when it runs.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share_back://返回
			finish();
			break;
		case R.id.iv_share_via_csv://via csv
			shareFileType = SHARE_FILE_TYPE_CSV;
			changeShareFileType(SHARE_FILE_TYPE_CSV);
			break;
		case R.id.iv_share_via_xls://via xls
			shareFileType = SHARE_FILE_TYPE_XLS;
			changeShareFileType(SHARE_FILE_TYPE_XLS);
			break;
		case R.id.iv_share_via_pdf://via pdf
			shareFileType = SHARE_FILE_TYPE_PDF;
			changeShareFileType(SHARE_FILE_TYPE_PDF);
			break;
		case R.id.tv_share_start_date://开始日期
			openDatePickerDialog(SHARE_DATE_TYPE_START_DATE);
			break;
		case R.id.tv_share_end_date://结束日期
			openDatePickerDialog(SHARE_DATE_TYPE_END_DATE);
			break;
		case R.id.btn_share_done://"完成"点击事件
			new GetHsShareContentsAsyncTask().executeOnExecutor(taskCache,new String[]{String.valueOf(shareFileType)});
			break;
		default:
			break;
		}
	}
	    
	/**
	 * Repaints the three format icons and labels so that only the given type looks pressed; an
	 * unknown value changes nothing.
	 */
	private void changeShareFileType(int fileVisualtype) {
		switch (fileVisualtype) {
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
	
	//选择日期弹出框
  	private void openDatePickerDialog(final int type){
  		// Offers dates from 1 January 2012 up to now, opening on the current start or end. Each
  		// pick is first moved to 23:59:59 so that both checks compare whole days: a start may fall
  		// on the end day, and an end may fall on the start day.
  		DatePickerDialog.Builder builder = new DatePickerDialog.Builder(mContext);
		Calendar maxCalendar = Calendar.getInstance(),
				minCalendar = Calendar.getInstance();
		minCalendar.set(Calendar.YEAR, 2012);
		minCalendar.set(Calendar.MONTH, 0);
		minCalendar.set(Calendar.DATE, 1);
		Calendar currentCalendar = type == SHARE_DATE_TYPE_START_DATE ? calendarStartDate : calendarEndDate;
		builder.setStartDate(minCalendar).setEndDate(maxCalendar)
		.setSelectedDate(currentCalendar)
		.setListener(new OnDateSelectedListener() {
			@Override
			public void onSelected(DialogInterface dialog, Calendar selectedCalendar) {
				selectedCalendar.set(Calendar.HOUR_OF_DAY, 23);
				selectedCalendar.set(Calendar.MINUTE, 59);
				selectedCalendar.set(Calendar.SECOND, 59);
				// For a start date, the end is pushed to 23:59:59 in place, which changes
				// calendarEndDate itself. Example: with the end on the 10th, picking the 11th
				// gives 11th 23:59:59, which is later than 10th 23:59:59, so the error toast shows
				// and the dialog stays open. Picking the 10th is accepted and stored as the 10th
				// at 00:00:00.
				if (type == SHARE_DATE_TYPE_START_DATE) {
					Calendar endCalendar = calendarEndDate;
					endCalendar.set(Calendar.HOUR_OF_DAY, 23);
					endCalendar.set(Calendar.MINUTE, 59);
					endCalendar.set(Calendar.SECOND, 59);
					if (endCalendar.getTimeInMillis() < selectedCalendar.getTimeInMillis()) {
						Toast.makeText(mContext, getResources().getString(R.string.error_title), Toast.LENGTH_SHORT).show();
					} else {
						tvShareStartDate.setText(TimeUtil.L2String(selectedCalendar.getTimeInMillis() / 1000));
						// The start is stored at midnight so the query includes the whole first
						// day.
						selectedCalendar.set(Calendar.HOUR_OF_DAY, 0);
						selectedCalendar.set(Calendar.MINUTE, 0);
						selectedCalendar.set(Calendar.SECOND, 0);
						calendarStartDate = selectedCalendar;
						dialog.dismiss();
					}
				} else {
					// Here the start is reset to 00:00:00 in place. An accepted end keeps
					// 23:59:59, so the whole last day is in range.
					Calendar startCalendar = calendarStartDate;
					startCalendar.set(Calendar.HOUR_OF_DAY, 0);
					startCalendar.set(Calendar.MINUTE, 0);
					startCalendar.set(Calendar.SECOND, 0);
					if (selectedCalendar.getTimeInMillis() < startCalendar.getTimeInMillis()) {
						Toast.makeText(mContext, getResources().getString(R.string.error_title), Toast.LENGTH_SHORT).show();
					} else {
						tvShareEndDate.setText(TimeUtil.L2String(selectedCalendar.getTimeInMillis() / 1000));
						calendarEndDate = selectedCalendar;
						dialog.dismiss();
					}
				}   
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		})
		.build().showDialog();
  	}
	
  	/**
	 *显示 progressDialog.
	 * @param message
	 */
	private void showProgressDialog(String message) {
		// Builds a new dialog on each call and keeps it in progressDialog, which is the one
		// dismissProgressDialog closes.
		progressDialog = new BaseDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_zendesk_progress, null);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_zendesk_progress_text);
		tvContent.setText(message);

		progressDialog.setContentView(view);
		// The dialog cannot be cancelled, so it stays until onPostExecute or onDestroy dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * 取消progressDialog.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	
	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
		// shutdownNow after shutdown also interrupts a share task that is still running and drops
		// any queued one.
		taskCache.shutdown();
		taskCache.shutdownNow();
	}

	/**
	 * Runs the query and the share off the UI thread. The progress dialog opens before the work
	 * and closes after it, with a toast when no rows matched.
	 */
	public class GetHsShareContentsAsyncTask extends AsyncTask<String, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(getResources().getString(R.string.share_progressDialog_title));
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The flag is reset on each run so that the result of an earlier export does not
			// count.
			fileIsExist = false;
			getDetailsData(calendarStartDate, calendarEndDate);
			// No matching rows, or a failed query, ends the run with false, and nothing is shared.
			if(!fileIsExist) return false;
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
			// doInBackground returns false only when no rows were found, so the toast tells the
			// user there is nothing to share.
			if (!aBoolean) {
				Toast.makeText(mContext, getResources().getString(R.string.list_no_sharedata), Toast.LENGTH_SHORT).show();
			}
			dismissProgressDialog();
		}
	}
	
	//分享数据
	private void shareMethods(final int shareFileType) {
		// Builds the file for the chosen format, shares it with the email cached in preferences
		// and with shareText, then empties datas. The PDF case first builds its page views;
		// SharePdf.creatAllPDF then renders them into a file named nickname_millis, and the page
		// list is cleared too.
		switch (shareFileType) {
		case SHARE_FILE_TYPE_CSV:
			ShareMethod.shareCvsXlsPdf(ThermShareActivity.this, PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userShareEmail"), shareText(),generateCsvFile());
			datas.clear();
			break;
		case SHARE_FILE_TYPE_XLS:
			ShareMethod.shareCvsXlsPdf(ThermShareActivity.this, PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userShareEmail"), shareText(),generateXlsFile());
			datas.clear();
			break;
		case SHARE_FILE_TYPE_PDF:
			if (datas == null || datas.size() == 0) return;
			initPdfView();
			generatePdfFile();
			ShareMethod.shareCvsXlsPdf(ThermShareActivity.this, PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userShareEmail"), shareText(),SharePdf.creatAllPDF(sharePdfViewList, PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userNickName").replace("'", "''")+"_"+String.valueOf(System.currentTimeMillis())));
			datas.clear();
			sharePdfViewList.clear();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes a three-column CSV of time, temperature in the user's unit with its unit label, and
	 * note, one line per row in query order, newest first. Notes go through ShareTools.csvField;
	 * time and temperature are written as they are. The file is named username_millis.csv and goes
	 * under iHealth3 on external storage when present, otherwise in the app's files directory.
	 * Write errors are only printed, so the File is returned even if nothing was written.
	 */
	private File generateCsvFile() {
		String strCsv = getString(R.string.bpresults_Time)+","+
				getString(R.string.temperature)+","+
				getString(R.string.bp_results_note)+"\n";		
		for (int i = 0;i < datas.size(); i++) {
			String time = PublicMethod.TS2String(datas.get(i).getMeasureTime());
			String temp = ThermUtils.getThermByUnit(datas.get(i).getResult())+"";
			String result = temp+ThermUtils.getThermUnitString(mContext);
			String note = ShareTools.csvField(datas.get(i).getNote());
			strCsv =strCsv + time + "," +
					result +","+note+
					"\n";
		}
		File file = null;
		//创建csv文件  file文件 

		if(FileUtils.getInstance().hasSdcard()){
		    file = new File(Method.getSDPath()+"/iHealth3/" + SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''"))+"_"+String.valueOf(System.currentTimeMillis())+".csv");
        }else {
            file = new File(getFilesDir()+"/iHealth3/" + SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''"))+"_"+String.valueOf(System.currentTimeMillis())+".csv");
        }
		try {
			// Arabic and Persian locales write UTF-8; every other locale writes GBK when the text
			// fits it, otherwise UTF-8.
			if(Locale.getDefault().getLanguage().equals("ar")||Locale.getDefault().getLanguage().equals("fa")){
				Writer w2 = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
				w2.write(strCsv);
				w2.close();
			}else{
				Writer w = new OutputStreamWriter(new FileOutputStream(file,false), ShareTools.csvCharset(strCsv));
				w.write(strCsv);
				w.close();
			}
			
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Uses the same naming and folder rules as the CSV file, with an .xls suffix. ShareJXLUtil
	 * creates the sheet with the FIELD1 headers and then writes the rows of datas into it.
	 */
	private File generateXlsFile() {
		String xlsName = SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''"))+"_"+String.valueOf(System.currentTimeMillis())+".xls";
        File file = null;
        if(FileUtils.getInstance().hasSdcard()){
            file =  new File(Method.getSDPath()+"/iHealth3/" + xlsName);
        }else {
            file =  new File(getFilesDir()+"/iHealth3/" + xlsName);
        }
		String xlsPath = file.toString();
		ShareJXLUtil.initExcel(xlsPath, FIELD1,5);
		ShareJXLUtil.writeThermDatasToExcel(datas,xlsPath,FIELD1, this);
		return file;
	}
	
	/**
	 * Splits datas into page views. The first page is the inflated header view holding up to
	 * FIRST_PAGE_ITEMS_COUNT rows, and each further page is a new plain column of up to
	 * OTHER_PAGE_ITEMS_COUNT rows. initPdfView must run first, since this method fills
	 * linearLayoutItem and adds myView.
	 */
	private void generatePdfFile(){
		LinearLayout linearLayoutChild;
		// 总页数：第一页 FIRST_PAGE_ITEMS_COUNT 条，其余每页 OTHER_PAGE_ITEMS_COUNT 条
		int page = datas.size() > FIRST_PAGE_ITEMS_COUNT
				? (datas.size() - FIRST_PAGE_ITEMS_COUNT - 1) / OTHER_PAGE_ITEMS_COUNT + 2
				: 1;
		// Page count examples: 25 rows give 1 page; 26 give (26-25-1)/35+2 = 2; 60 give
		// (60-26)/35+2 = 2; 61 give (61-26)/35+2 = 3.
		for (int i = 0; i < page; i++) {
			if(i == 0){ // 第一页
				for (int j = 0; j < Math.min(FIRST_PAGE_ITEMS_COUNT, datas.size()); j++){
					packData(linearLayoutItem, j);
				}
				sharePdfViewList.add(myView);
			}else{ // 其余页
				linearLayoutChild = getLinearLayout();
				// Page i holds indexes from 25+35(i-1) up to, but not including, 25+35i, cut off
				// at the list size. With 61 rows, page 2 holds only index 60.
				for (int j = (i-1) * OTHER_PAGE_ITEMS_COUNT + FIRST_PAGE_ITEMS_COUNT; j < Math.min(i * OTHER_PAGE_ITEMS_COUNT + FIRST_PAGE_ITEMS_COUNT, datas.size()) ; j++){
					packData(linearLayoutChild, j);
				}
				sharePdfViewList.add(linearLayoutChild);
			}
		}
	}
	/**
	 * A full-width, vertical, white column used as a later PDF page.
	 */
	private LinearLayout getLinearLayout(){
		LinearLayout linearLayoutChild = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutChild.setLayoutParams(params);
		linearLayoutChild.setOrientation(LinearLayout.VERTICAL);
		linearLayoutChild.setBackgroundColor(getResources().getColor(R.color.white));
		return linearLayoutChild;
	}
	
	/**
	 * Adds one row view for datas index j to the given page. The view id is the index, and odd
	 * indexes get a light blue background, which stripes the rows. Date and time are cut from the
	 * TS2String text at characters 0-11 and 11-16, so that text must be at least 16 characters
	 * long. The reading is turned into text and parsed back to float before the unit conversion.
	 */
	private void packData(LinearLayout linearLayout, int j) {
		myViewItem = View.inflate(this, R.layout.share_therm_pdf_item, null);
		myViewItem.setId(j);
		if(j%2 != 0){
			myViewItem.setBackgroundColor(Color.rgb(236, 245, 251));
		}
		linearLayout.addView(myViewItem);
		tv_date = (TextView)myViewItem.findViewById(R.id.share_item_date);
		tv_time = (TextView) myViewItem.findViewById(R.id.time);
		tv_therm = (TextView) myViewItem.findViewById(R.id.therm);
		String starTime = PublicMethod.TS2String(datas.get(j).getMeasureTime());
		String temperature = datas.get(j).getResult()+"";
		tv_date.setText(starTime.substring(0, 11));
		tv_time.setText(starTime.substring(11,16));
		tv_therm.setText(ThermUtils.getThermByUnit(Float.parseFloat(temperature))+ThermUtils.getThermUnitString(getBaseContext()));
	}
	
	// 这里是分享到第三方时，显示的分享内容
	private String shareText() {
		// Up to seven rows give one block per row with title, time, temperature in the user's unit
		// and note. Eight or more rows give only the title line, leaving the data to the attached
		// file.
		String strShareText = new String();
        if(datas.size() <= 7){
            for (int i = 0;i < datas.size(); i++) {
                String time = PublicMethod.TS2String(datas.get(i).getMeasureTime());
                String result = datas.get(i).getNote();
                strShareText = strShareText+getResources().getString(R.string.therm_share_title)+"\n"+getResources().getString(R.string.bpresults_Time)+": "+time+"\n"+
                        getResources().getString(R.string.temperature)+": "+ThermUtils.getThermByUnit(datas.get(i).getResult())+ThermUtils.getThermUnitString(ThermShareActivity.this)+"\n"
                        +getResources().getString(R.string.bp_results_note)+": "+result+"\n\n";
            }
        }else{
            strShareText = strShareText+getResources().getString(R.string.therm_share_title)+"\n";
        }
		return strShareText;
	}
	
	/**
	 * Only slots 0 to 2 are set; the array length of 5 matches the count passed to
	 * ShareJXLUtil.initExcel.
	 */
	private String[] initString() {
		String[] content = new String[5];
		content[0] = getString(R.string.bpresults_Time);
		content[1] = getString(R.string.temperature);
		content[2] = getString(R.string.bp_results_note);
		return content;
	}
	
	/**
	 * Set by getDetailsData when the query returns at least one row; the task reads it right after
	 * the query to decide whether to share.
	 */
	private boolean fileIsExist = false;
	/**
	 * Queries the current user's readings whose MeasureTime, in seconds, lies between the two
	 * calendars, inclusive at both ends as SQL BETWEEN is. It skips rows marked with
	 * ChangeType.DELETE and returns the newest first. Rows are appended to datas, not swapped in.
	 * Example: the week range on the 10th queries from the 4th 00:00:00 to the 10th 23:59:59. A
	 * SQLException is only printed and leaves fileIsExist false.
	 */
	private void getDetailsData(Calendar startCalendar, Calendar endCalendar){
		try{
			TS28BResultDao resultDao = new TS28BResultDao();
			QueryBuilder<TBTS28BResult,Integer> queryBuilder = resultDao.getQueryBuilder();
			queryBuilder.orderBy("MeasureTime", false)
					.where()
					.eq("UsedUserid", userController.getCurrentUserId())//用户id
					.and()
					.between("MeasureTime", startCalendar.getTimeInMillis() / 1000, endCalendar.getTimeInMillis() / 1000)//开始至结束的时间戳
					.and()
					.ne("ChangeType", ChangeType.DELETE);// 不为删除的表示
			List<TBTS28BResult> results = resultDao.select(queryBuilder);
			if (results != null && results.size() > 0) {
				datas.addAll(results);
				fileIsExist = true;
			}
		}catch (SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Number of rows on the first PDF page, under its header; generatePdfFile uses it to count and
	 * fill pages.
	 */
	public final static int FIRST_PAGE_ITEMS_COUNT = 25;
	/**
	 * Number of rows on each later PDF page.
	 */
	public final static int OTHER_PAGE_ITEMS_COUNT = 35;
}
