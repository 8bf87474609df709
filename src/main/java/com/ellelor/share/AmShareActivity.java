/*
 * Lets the user pick a date range and a file format (CSV, XLS or PDF), then shares the current
 * user's daily activity records from that range as a file plus a plain-text summary through
 * ShareMethod.shareCvsXlsPdf. onCreate builds the screen, fills both date fields and copies the
 * user's id, email and nickname into the "currentUser123" preferences, which later queries and
 * file names read. The share button starts an AsyncTask: its background step loads amListDatas for
 * the range and runs getDetailsData, which sets fileIsExist. Back on the UI thread, shareMethods
 * picks a generator from which_file, each of which reads amListDatas. That list is cleared after
 * every share. The PDF path must call initPdfView before generatePdfFile, because the first page's
 * rows go into a layout inside the inflated header view.
 */
package com.ellelor.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.SomeMethods;
import com.ellelor.share.utils.ShareJXLUtil;
import com.ellelor.share.utils.ShareMethod;
import com.ellelor.share.utils.SharePdf;
import com.ellelor.test.am.Am4_SwimSectionReport;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.SharedPreferencesUtils;
import com.ellelor.utils.StartEndTimeUtils;

import prireVel.V2.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the single click listener for the back button, the three format icons, both date fields
 * and the share button, and tells them apart by view id in onClick.
 */
public class AmShareActivity extends Activity implements View.OnClickListener {

	private String TAG = "AmShareActivity";

	private ImageView iv_Back, iv_cvs, iv_xls, iv_pdf;
	private TextView tv_content;
	private EditText et_from, et_to;
	private Button btn_ShareDone;

	/**
	 * Read only by shareMethods. It stays 0 (CSV) until another format icon is tapped.
	 */
	private int which_file = 0;// file类型 0 cvs 1 xls 2 pdf

	private String startTime, endTime, timeStr = "";

	private Context mContext;
	private DataBaseTools dbt;
	private ProgressDialog progressDialog;

	/**
	 * Length unit read from the current user's settings. 1 shows distances in km and any other
	 * value in miles, here and in the PDF and text output.
	 */
	private int unitAM;

	private String fromValue;
	private String toValue;

	private boolean fileIsExist = false;

	/**
	 * Holds the rows from the raw TB_AmalResult query. They only decide whether there is data to
	 * share.
	 */
	private ArrayList<Data_TB_AM3S> datas = new ArrayList<Data_TB_AM3S>();
	/**
	 * Records written to every generated file and to the share text. Replaced by each background
	 * query and cleared once a share is sent.
	 */
	private ArrayList<Data_TB_AM3S> amListDatas = new ArrayList<Data_TB_AM3S>();
	/**
	 * Static, so all instances share it. initValues refills it on each create with the column
	 * titles passed to the XLS writer.
	 */
	private static String[] FIELD1 = new String[7];

	private LinearLayout linearLayoutItem;
	private View myViewItem;

	private TextView tv_myView_name, tv_myView_age, tv_myView_activitytime,
			tv_myView_steps, tv_myView_distance, tv_date, tv_activitytime,
			tv_steps, tv_distance, tv_sleephour, tv_calories, tv_myView_date,
			tv_myView_sleephour, tv_myView_calories;
	private TextView tv_distance_unit;
	private ImageView iv_myView_logo, iv_myView_sex;

	/**
	 * Root of the first PDF page, holding the user header. It is rebuilt by initPdfView for every
	 * PDF share.
	 */
	private View myView;

	private GetAM3SData AM3SDataDB;
	/**
	 * Number of record rows put on each PDF page by generatePdfFile.
	 */
	public static final int COUNT_PER_PAGE = 40;
	/**
	 * Pages handed to SharePdf.creatAllPDF in order. It is cleared after each PDF share so that
	 * pages don't pile up across shares.
	 */
	private List<View> sharePdfViewList;

	private TextView tvCvs, tvXls, tvPdf, tvContent, tvReceiver, tvFormat;
	private SharedPreferences pre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_list);

		mContext = this;
		initUI();
		adaptationUI();

		initDateTime();

		// Read before initValues and before any share, because every distance conversion in this
		// class branches on it.
		unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit()
				.getLengthUnit(); // 距离单位
		initValues();

	}

	private void initValues() {

		FIELD1 = initString();
		// The user name is stored as the preference "userID" only when it is non-empty after
		// doubling its single quotes, so an empty name keeps the id stored earlier.
		if (!AppsDeviceParameters.CurrentUser_Name.replace("'", "''").equals(
				"")) {
			SharedPreferencesUtils.savePreferenceString("currentUser123",
					"userID", AppsDeviceParameters.CurrentUser_Name
							);
		}
		// Email and nickname are looked up by the stored id and saved only when the lookup gives a
		// non-empty value. A failed lookup therefore leaves the earlier saved value in place.
		if (!SomeMethods.getUserEmail(
				SharedPreferencesUtils.getPreferenceString("currentUser123",
						"userID").replace("'", "''")).equals("")
				&& SomeMethods.getUserEmail(SharedPreferencesUtils
						.getPreferenceString("currentUser123", "userID")
						.replace("'", "''")) != null) {
			SharedPreferencesUtils.savePreferenceString("currentUser123",
					"userShareEmail", SomeMethods.getUserEmail(SharedPreferencesUtils
									.getPreferenceString("currentUser123",
											"userID").replace("'", "''")));
		}
		if (!SomeMethods.getUserName(SharedPreferencesUtils
				.getPreferenceString("currentUser123", "userID").replace("'",
						"''")).equals("")
				&& SomeMethods.getUserName(SharedPreferencesUtils
						.getPreferenceString("currentUser123", "userID")
						.replace("'", "''")) != null) {
			SharedPreferencesUtils.savePreferenceString("currentUser123",
					"userNickName", SomeMethods.getUserName(SharedPreferencesUtils
									.getPreferenceString("currentUser123",
											"userID").replace("'", "''")));
		}
	}

	private void initUI() {
		iv_Back = (ImageView) findViewById(R.id.share_back);
		tv_content = (TextView) findViewById(R.id.content);
		tv_content.setText(getResources().getString(R.string.share_am_datas));
		iv_cvs = (ImageView) findViewById(R.id.cvsfile);
		iv_xls = (ImageView) findViewById(R.id.xlsfile);
		iv_pdf = (ImageView) findViewById(R.id.pdffile);
		et_from = (EditText) findViewById(R.id.from);
		et_to = (EditText) findViewById(R.id.to);
		btn_ShareDone = (Button) findViewById(R.id.sharebutton);

		// TYPE_NULL keeps the soft keyboard from opening, so the dates can change only through the
		// picker dialogs opened in onClick.
		et_from.setInputType(InputType.TYPE_NULL);// 设置时间输入框为点击输入框不弹出键盘
		et_to.setInputType(InputType.TYPE_NULL);
		iv_Back.setOnClickListener(this);

		iv_cvs.setOnClickListener(this);
		iv_xls.setOnClickListener(this);
		iv_pdf.setOnClickListener(this);
		et_from.setOnClickListener(this);
		et_to.setOnClickListener(this);
		btn_ShareDone.setOnClickListener(this);
		tvCvs = (TextView) findViewById(R.id.cvs_txt);
		tvXls = (TextView) findViewById(R.id.xls_txt);
		tvPdf = (TextView) findViewById(R.id.pdf_txt);
		tvContent = (TextView) findViewById(R.id.contentTextView);
		tvReceiver = (TextView) findViewById(R.id.receiverTextView);
		tvFormat = (TextView) findViewById(R.id.formatTextView);
		mContext.setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		sharePdfViewList = new ArrayList<View>();
	}

	private void adaptationUI() {

		// Long translations of the section labels would not fit, so all three labels drop to size
		// 10 together. A long CSV label shrinks all three format captions in the same way.
		if (this.getResources().getString(R.string.share_content).length() > 8
				|| this.getResources().getString(R.string.share_receiver)
						.length() > 9
				|| this.getResources().getString(R.string.share_format)
						.length() > 7) {
			tvContent.setTextSize(10);
			tvReceiver.setTextSize(10);
			tvFormat.setTextSize(10);
		}
		if (this.getResources().getString(R.string.share_file_cvs).length() > 8) {
			tvCvs.setTextSize(10);
			tvXls.setTextSize(10);
			tvPdf.setTextSize(10);
		}
		LinearLayout ly_from = (LinearLayout) findViewById(R.id.ly_from);
		LinearLayout ly_to = (LinearLayout) findViewById(R.id.ly_to);

		// Two hard-coded layout tweaks: one device model gets fixed widths and left margins for
		// the date rows, and a 480x800 screen gets tighter margins around the CSV icon.
		if (Build.MODEL.equals("GT-I9200")) {

			ViewGroup.MarginLayoutParams parm = (ViewGroup.MarginLayoutParams) ly_from
					.getLayoutParams();
			parm.width = 450;
			ly_from.setLayoutParams(parm);
			ViewGroup.MarginLayoutParams parm2 = (ViewGroup.MarginLayoutParams) ly_to
					.getLayoutParams();
			parm2.width = 450;
			ly_to.setLayoutParams(parm2);
			ViewGroup.MarginLayoutParams parm3 = (ViewGroup.MarginLayoutParams) et_from
					.getLayoutParams();
			parm3.setMargins(60, 0, 0, 0);
			et_from.setLayoutParams(parm3);
			ViewGroup.MarginLayoutParams parm4 = (ViewGroup.MarginLayoutParams) et_to
					.getLayoutParams();
			parm4.setMargins(60, 0, 0, 0);
			et_to.setLayoutParams(parm4);
		} else if (AppsDeviceParameters.screenWidth == 480
				&& AppsDeviceParameters.screenHeigh == 800) {
			ViewGroup.MarginLayoutParams parm = (ViewGroup.MarginLayoutParams) iv_cvs
					.getLayoutParams();
			parm.setMargins(0, 0, 0, 0);
			iv_cvs.setLayoutParams(parm);
			ViewGroup.MarginLayoutParams parm2 = (ViewGroup.MarginLayoutParams) tvCvs
					.getLayoutParams();
			parm2.setMargins(0, 16, 0, 0);
			tvCvs.setLayoutParams(parm2);
		}

	}

	/***
	 * 初始化pdf分享布局
	 */
	private void initPdfView() {
		// The layout follows the locale. Country CN, TW or HK takes the _cn layout,
		// Spanish-language locales take _es, and all others take the default.
		Locale locale = Locale.getDefault();
		if (locale.getCountry().equals("CN")
				|| locale.getCountry().equals("TW")
				|| locale.getCountry().equals("HK")) {
			myView = getLayoutInflater()
					.inflate(R.layout.share_am_pdf_cn, null);
		} else if (locale.getLanguage().equals("es")) {
			myView = getLayoutInflater()
					.inflate(R.layout.share_am_pdf_es, null);
		} else {
			myView = getLayoutInflater().inflate(R.layout.share_am_pdf, null);
		}
		// This view is added as the first entry of sharePdfViewList, so it is the first page
		// SharePdf.creatAllPDF receives.
		myView.setDrawingCacheEnabled(true);
		myView.buildDrawingCache(true);
		myView.setWillNotCacheDrawing(false);
		myView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		// init
		iv_myView_logo = (ImageView) myView.findViewById(R.id.logo);
		tv_myView_name = (TextView) myView.findViewById(R.id.name);
		tv_myView_age = (TextView) myView.findViewById(R.id.age);
		iv_myView_sex = (ImageView) myView.findViewById(R.id.sex);
		tv_myView_date = (TextView) myView.findViewById(R.id.date);
		tv_myView_activitytime = (TextView) myView
				.findViewById(R.id.activitytime);
		tv_myView_steps = (TextView) myView.findViewById(R.id.step);
		tv_myView_distance = (TextView) myView.findViewById(R.id.distance);
		tv_myView_sleephour = (TextView) myView.findViewById(R.id.sleephour);
		tv_myView_calories = (TextView) myView.findViewById(R.id.calories);
		tv_distance_unit = (TextView) myView.findViewById(R.id.distance_unit);
		if (unitAM == 1) {
			tv_distance_unit.setText("(km)");
		} else {
			tv_distance_unit.setText("(mile)");
		}

		iv_myView_logo.setImageBitmap(SomeMethods.getUserLogo());
		tv_myView_name.setText(SharedPreferencesUtils.getPreferenceString(
				"currentUser123", "userNickName").replace("'", "''"));
		tv_myView_age.setText((PublicMethod.getAge(SomeMethods.getLongBirthday()
		)) + "");
		// Sex code 0 shows the male icon. Every other value shows the female icon.
		if (SomeMethods.getUserSex() == 0) {
			iv_myView_sex.setBackgroundResource(R.drawable.share_sex_male);
		} else {
			iv_myView_sex.setBackgroundResource(R.drawable.share_sex_female);
		}
		// Container inside the header page that packData fills with rows for the first page.
		linearLayoutItem = (LinearLayout) myView.findViewById(R.id.added_am);

	}

	/**
	 * 初始化时间
	 */
	private void initDateTime() {
		// Month and day are padded to two digits, so month 3 and day 5 give "-03-05". That matches
		// the yyyy-MM-dd text the date pickers later split on "-".
		int month = (Calendar.getInstance().get(Calendar.MONTH) + 1);
		int day = (Calendar.getInstance().get(Calendar.DATE));
		String startmonth = "";
		String startday = "";
		if (month < 10) {
			startmonth = "0" + String.valueOf(month);
		} else {
			startmonth = String.valueOf(month);
		}
		if (day < 10) {
			startday = "0" + String.valueOf(day);
		} else {
			startday = String.valueOf(day);
		}

		// "1970-01-01" from StartEndTimeUtils is treated as "no stored date", and the field falls
		// back to today.
		if (StartEndTimeUtils.startTimeAmData(mContext).equals("1970-01-01")) {
			et_from.setText(Calendar.getInstance().get(Calendar.YEAR) + "-"
					+ startmonth + "-" + startday);
		} else {
			et_from.setText(StartEndTimeUtils.startTimeAmData(mContext));
		}

		if (StartEndTimeUtils.endTimeAmData(mContext).equals("1970-01-01")) {
			et_to.setText(Calendar.getInstance().get(Calendar.YEAR) + "-"
					+ startmonth + "-" + startday);
		} else {
			et_to.setText(StartEndTimeUtils.endTimeAmData(mContext));
		}

		Log.i(TAG, "startTime===" + StartEndTimeUtils.startTimeAmData(mContext));
		Log.i(TAG, "endTime===" + StartEndTimeUtils.endTimeAmData(mContext));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_back:
			finish();
			break;
		case R.id.cvsfile:
			which_file = 0;
			iv_cvs.setImageResource(R.drawable.share_cvs_pressed);
			iv_xls.setImageResource(R.drawable.share_xls_unpressed);
			iv_pdf.setImageResource(R.drawable.share_pdf_unpressed);
			break;
		case R.id.xlsfile:
			which_file = 1;
			iv_xls.setImageResource(R.drawable.share_xls_pressed);
			iv_cvs.setImageResource(R.drawable.share_cvs_unpressed);
			iv_pdf.setImageResource(R.drawable.share_pdf_unpressed);
			break;
		case R.id.pdffile:
			which_file = 2;
			iv_pdf.setImageResource(R.drawable.share_pdf_pressed);
			iv_xls.setImageResource(R.drawable.share_xls_unpressed);
			iv_cvs.setImageResource(R.drawable.share_cvs_unpressed);
			break;
		case R.id.from:
			datePickerFrom();
			break;
		case R.id.to:
			datePickerTo();
			break;
		case R.id.sharebutton:

			// The dates are read from the views here, on the UI thread, so the background step
			// works only with the copied strings.
			startTime = et_from.getText().toString();
			endTime = et_to.getText().toString();
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog = new ProgressDialog(mContext);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					// The Timer closes the dialog after 5000 ms even if the query is still
					// running. onPostExecute also dismisses it when the work finishes.
					final Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							progressDialog.dismiss();
							timer.cancel();
						}
					};
					timer.schedule(task, 5000);
				}

				@Override
				protected Void doInBackground(Void... params) {
					dbt = new DataBaseTools();
					AM3SDataDB = new GetAM3SData(dbt);
					// The range runs from 00:00:00 on the start date to 23:59:59 on the end date,
					// so both end days are included in full.
					amListDatas = AM3SDataDB.getShareListAM3SDatas(
							PublicMethod.TS2String(PublicMethod
									.String2TS(startTime + " 00:00:00")),
							PublicMethod.TS2String(PublicMethod
									.String2TS(endTime + " 23:59:59")));
					// Must run after the query above. It sets fileIsExist, which onPostExecute
					// reads to decide between sharing and the "no data" toast.
					getDetailsData();
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// A screen destroyed meanwhile (e.g. turned) shows nothing more.
					if (isDestroyed()) {
						return;
					}

					// The file is built only when getDetailsData found rows. shareMethods runs
					// here on the UI thread, so file generation blocks the screen.
					if (fileIsExist) {

						shareMethods();

					} else {
						Toast.makeText(
								AmShareActivity.this,
								getResources().getString(
										R.string.list_no_sharedata),
								Toast.LENGTH_SHORT).show();
					}

					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}.execute();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The progress dialog goes with the screen.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void datePickerFrom() {

		// The field text is split as yyyy-MM-dd. The month has 1 subtracted because DatePicker
		// months start at 0. The listener is null, so the positive button below reads the picker
		// itself.
		final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				null, Integer.valueOf(et_from.getText().toString().split("-")[0]),// 获取当前年份
				Integer.valueOf(et_from.getText().toString().split("-")[1]) - 1,// 获取当前月份
				Integer.valueOf(et_from.getText().toString().split("-")[2])// 获取当前月份的日期号码
		);
		datePickerDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources()
				.getString(R.string.numberpicker_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						datePickerDialog.dismiss();
					}
				});

		datePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources()
				.getString(R.string.numberpicker_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatePicker dp = datePickerDialog.getDatePicker();

						int year = dp.getYear();
						// Adding 1 converts the picker's zero-based month back to the 1–12 form
						// used in the field text.
						int month = dp.getMonth() + 1;
						int day = dp.getDayOfMonth();
						// A start date later than the current end date is not accepted. The start
						// field is set to the end date instead, so the range never inverts.
						if (PublicMethod.String2TS(year + "-"
								+ transTime(month) + "-" + transTime(day)
								+ " 00:00:00") > PublicMethod
								.String2TS(et_to.getText().toString()
										+ " 00:00:00")) {
							et_from.setText(et_to.getText().toString());
						} else {
							et_from.setText(year + "-" + transTime(month) + "-"
									+ transTime(day));/** 设置eidttext 文本 */
						}
					}
				});
		// Dates after the current moment cannot be picked.
		datePickerDialog.getDatePicker().setMaxDate(
				Calendar.getInstance().getTimeInMillis());/**设置最大时间，在当前时间之后的日期不可选*/

		// Blocking focus on the picker's children stops its number fields from being typed into,
		// so values change only by scrolling.
		datePickerDialog.getDatePicker().setDescendantFocusability(
				DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// A quick second tap does not open a second dialog.
		if (!Method.isFastDoubleClick()) {
			datePickerDialog.show();
		}
	}

	private void datePickerTo() {

		final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				null, Integer.valueOf(et_to.getText().toString().split("-")[0]),// 获取当前年份
				Integer.valueOf(et_to.getText().toString().split("-")[1]) - 1,// 获取当前月份
				Integer.valueOf(et_to.getText().toString().split("-")[2])// 获取当前月份的日期号码
		);

		datePickerDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources()
				.getString(R.string.numberpicker_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						datePickerDialog.dismiss();
					}
				});

		datePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources()
				.getString(R.string.numberpicker_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatePicker dp = datePickerDialog.getDatePicker();

						int year = dp.getYear();
						int month = dp.getMonth() + 1;
						int day = dp.getDayOfMonth();
						// When the current start date is later than the picked end date, the
						// picked date is not stored. The start field takes the end field's current
						// text instead.
						if (PublicMethod.String2TS(et_from.getText()
								.toString() + " 00:00:00") > PublicMethod
								.String2TS(year + "-" + transTime(month) + "-"
										+ transTime(day) + " 00:00:00")) {
							et_from.setText(et_to.getText().toString());
						} else {
							et_to.setText(year + "-" + transTime(month) + "-"
									+ transTime(day));/** 设置eidttext 文本 */
						}
					}
				});
		
		datePickerDialog.getDatePicker().setMaxDate(
				Calendar.getInstance().getTimeInMillis());/**设置最大时间，在当前时间之后的日期不可选*/

		datePickerDialog.getDatePicker().setDescendantFocusability(
				DatePicker.FOCUS_BLOCK_DESCENDANTS);
		if (!Method.isFastDoubleClick()) {
			datePickerDialog.show();
		}
	}

	/**
	 * Arguments are evaluated left to right, so shareText() and the file generator both read
	 * amListDatas before it is cleared on the next line.
	 */
	private void shareMethods() {
		switch (which_file) {
		case 0:
			ShareMethod
					.shareCvsXlsPdf(
							this,
							SharedPreferencesUtils.getPreferenceString(
									"currentUser123", "userName").replace("'",
									"''")
							,
							SharedPreferencesUtils
									.getPreferenceString("currentUser123",
											"userShareEmail"),
							shareText(), generateCsvFile());
			amListDatas.clear();
			break;
		case 1:
			ShareMethod
					.shareCvsXlsPdf(
							this,
							SharedPreferencesUtils.getPreferenceString(
									"currentUser123", "userName").replace("'",
									"''")
							,
							SharedPreferencesUtils.getPreferenceString(
									"currentUser123",
									"userShareEmail"), shareText(),
							generateXlsFile());
			amListDatas.clear();
			break;
		case 2:
			// The header page must be inflated first. generatePdfFile writes the first page's rows
			// into its linearLayoutItem and adds myView to the page list.
			initPdfView();
			generatePdfFile();
			ShareMethod
					.shareCvsXlsPdf(
							this,
							SharedPreferencesUtils.getPreferenceString(
									"currentUser123", "userName").replace("'",
									"''")
							,
							SharedPreferencesUtils
									.getPreferenceString("currentUser123",
											"userShareEmail"),
							shareText(),
							SharePdf.creatAllPDF(sharePdfViewList,
											SharedPreferencesUtils
													.getPreferenceString(
															"currentUser123",
															"userNickName")
													.replace("'", "''")
													+ "_"
													+ String.valueOf(System
															.currentTimeMillis())));
			amListDatas.clear();
			sharePdfViewList.clear();
			break;
		default:
			break;
		}
	}


	private File generateCsvFile() {
		String content = "";

		int unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit()
				.getLengthUnit();

		// The header row has six comma-separated titles. Each data row below writes the same six
		// columns, each ending in a comma.
		content = this.getString(R.string.input_bp_date) + ", " + // Date
				this.getString(R.string.Hours_Slept) + ", " + // Sleeping Hours
				this.getString(R.string.Hours_activity) + ", " + // Activity Hours
				this.getString(R.string.trends_distance) + ", " + // Distance
				this.getString(R.string.act_am_test_steps) + ", " + // Steps
				this.getString(R.string.bpresults_Note) + ", " + // Note
				"\n";

		// Both branches build the same columns. The only differences are the km or miles
		// conversion and label on the distance.
		if (unit == 1) {
			for (int i = 0; i < amListDatas.size(); i++) {
				String istr1 = PublicMethod.TS2String(amListDatas.get(i)
						.getDate()).split(" ")[0] + ",";// Date
				int sleep_hour = getSleepHours(amListDatas.get(i));
				int sleep_miss = getSleepMininute(amListDatas.get(i));
				// Minutes are split into hours and remainder, so 135 minutes is written as "2h
				// 15min ,".
				String istr5 = sleep_hour + "h " + sleep_miss + "min ,";// Sleeping
																		// Hours
				int work_hour = getWorkOutHours(amListDatas.get(i));
				int work_min = getWorkOutMininute(amListDatas.get(i));
				String istr2 = work_hour + "h " + work_min + "min ,";// Activity
																		// Hours
				String istr3 = PublicMethod.ChangeFloat(
						(SomeMethods.getDistance(mContext,amListDatas.get(i)
								.getSteps(), amListDatas.get(i).getDate()) / 100000f), 4);// km...

				Am4_SwimSectionReport report = new Am4_SwimSectionReport();
				float swimCalorySum = report.getAm4SwimCalories(this,
						amListDatas.get(i).getDate());

				int cal = (int) amListDatas.get(i).getCalories()
						+ Math.round(Method.stringToFloat(swimCalorySum + ""));// Calories

				int step = amListDatas.get(i).getSteps();// Steps
				String stepstr = step + ",";

				String comment = amListDatas.get(i).getComment() + ",";
				// When Method.isUR is true, commas in the formatted distance become dots, so a
				// decimal comma cannot add an extra CSV column.
				if (Method.isUR(this)) {
					content += istr1 + istr5 + istr2
							+ String.valueOf(istr3).replace(",", ".") + " km,"
							+ stepstr + comment + "\n";
				} else {
					content += istr1 + istr5 + istr2 + istr3 + " km," + stepstr
							+ comment + "\n";
				}

			}
		} else {
			for (int i = 0; i < amListDatas.size(); i++) {
				String istr1 = PublicMethod.TS2String(amListDatas.get(i)
						.getDate()).split(" ")[0] + ",";// Date
				int sleep_hour = getSleepHours(amListDatas.get(i));
				int sleep_miss = getSleepMininute(amListDatas.get(i));
				String istr5 = sleep_hour + "h " + sleep_miss + "min ,";// Sleeping
																		// Hours
				int work_hour = getWorkOutHours(amListDatas.get(i));
				int work_min = getWorkOutMininute(amListDatas.get(i));
				String istr2 = work_hour + "h " + work_min + "min ,";// Activity
																		// Hours
				String istr3 = PublicMethod.ChangeFloat(
						Method.kmToMile(SomeMethods.getDistance(mContext,amListDatas.get(i)
								.getSteps(), amListDatas.get(i).getDate()) / 100000f), 4);// miles...

				Am4_SwimSectionReport report = new Am4_SwimSectionReport();
				float swimCalorySum = report.getAm4SwimCalories(this,
						amListDatas.get(i).getDate());

				int cal = (int) amListDatas.get(i).getCalories()
						+ Math.round(Method.stringToFloat(swimCalorySum + ""));// Calories

				int step = amListDatas.get(i).getSteps();// Steps
				String stepstr = step + ",";

				String comment = amListDatas.get(i).getComment() + ",";
				if (Method.isUR(this)) {
					content += istr1 + istr5 + istr2
							+ String.valueOf(istr3).replace(",", ".") + " miles,"
							+ stepstr + comment + "\n";
				} else {
					content += istr1 + istr5 + istr2 + istr3 + " miles,"
							+ stepstr + comment + "\n";
				}
			}
		}

		File shareFile = null;
		File filePath = null;
		// The CSV goes under "/iHealth3/" on the SD path when Method.isHaveSdcard is true,
		// otherwise under the app's files directory. The name is the user name, "_" and the
		// current time in milliseconds.
		if (Method.isHaveSdcard()) {
			String path = Method.getSDPath() + "/iHealth3/";
			filePath = new File(path + SomeMethods
					.getUserName(
									SharedPreferencesUtils.getPreferenceString(
											"currentUser123", "userID")
											.replace("'", "''")) + "_"
					+ String.valueOf(System.currentTimeMillis()) + ".csv");
		} else {
			String path = this.getFilesDir() + "/iHealth3/";
			filePath = new File(path + SomeMethods
					.getUserName(
									SharedPreferencesUtils.getPreferenceString(
											"currentUser123", "userID")
											.replace("'", "''")) + "_"
					+ String.valueOf(System.currentTimeMillis()) + ".csv");
		}

		try {
			OutputStreamWriter ders;
			// Arabic and Persian locales are written as UTF-8. All other locales use the GBK
			// charset.
			if (Locale.getDefault().getLanguage().equals("ar")
					|| Locale.getDefault().getLanguage().equals("fa")) {
				ders = new OutputStreamWriter(
						new FileOutputStream(filePath, false), "UTF-8");
			} else {
				ders = new OutputStreamWriter(
						new FileOutputStream(filePath, false),
						Charset.forName("gbk"));
			}

			ders.write(content);

			ders.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		shareFile = filePath;
		return shareFile;
	}

	/**
	 * Thin wrapper returning the calorie total that GetAM3SData sums from its detail table for the
	 * given measure time.
	 */
	private int getActivityViewCaloriesV2(GetAM3SData am3sData,
			long measureTimeTimeStamp) {

		return am3sData.getSumCaloriesFromDetailDB(mContext,
				measureTimeTimeStamp);

	}

	/**
	 * isToday == 1 estimates today's running total. Calories beyond the heart-beat part are spread
	 * evenly over the part of the day before the last update, then scaled to the part of today
	 * that has passed. Any other isToday value returns swim plus heart-beat calories only.
	 */
	private int calculateTotalCalory(int position, int isToday) {
		float swimSum = new Am4_SwimSectionReport().getAm4SwimCalories(this,
				amListDatas.get(position).getDate());

		int dailyHeartBeatCal = getActivityViewCaloriesV2(AM3SDataDB,
				amListDatas.get(position).getDate());

		int calorySum = 0;

		if (isToday == 1) {
			long lastUpdateTime = AM3SDataDB.getLatestActivityMeasuredTime(
					mContext, amListDatas.get(position).getDate());
			long now = System.currentTimeMillis() / 1000;

			// 今日凌晨时间戳
			long timeStampTodayOfMorning = PublicMethod.String2TS(PublicMethod
					.TS2String(now).split(" ")[0]
					+ " 00:00:00");

			int am3SCal = (int) amListDatas.get(position).getCalories()
					- dailyHeartBeatCal;

			// seconds elapsed since midnight of the last update day
			long timeStampOfMorning = lastUpdateTime
					- PublicMethod.String2TS(PublicMethod.TS2String(
							lastUpdateTime).split(" ")[0]
							+ " 00:00:00");
			// Holds the fraction of a day, not seconds. For example, an update at 12:00 gives
			// 43200 / 86400 = 0.5.
			float secondsAddedBetweenDates = (timeStampOfMorning / 86400.0f);

			// Scales the non-heart-beat calories up to a full day. With 300 calories and a
			// fraction of 0.5, averageCal is 600.
			int averageCal = (int) (am3SCal / secondsAddedBetweenDates);
			int currentAddedCal = 0;
			// With an update today and the clock at 18:00, 600 × 0.75 gives 450. Without an update
			// today, the full-day value of 600 is used.
			if (lastUpdateTime >= timeStampTodayOfMorning) { // 今日有更新
				currentAddedCal = (int) (averageCal * ((now - timeStampTodayOfMorning) / 86400.0f));
			} else { // 今日未更新
				currentAddedCal = averageCal;
			}
			// 今日実時間估算cal量
			calorySum = currentAddedCal + (int) swimSum + dailyHeartBeatCal;
		} else {
			calorySum = (int) swimSum + dailyHeartBeatCal;
		}

		return calorySum;
	}

	private File generateXlsFile() {
		File shareFile = null;
		// The XLS file name follows the same user-name-plus-milliseconds pattern and directory
		// choice as the CSV.
		String cpath = SomeMethods
				.getUserName(SharedPreferencesUtils.getPreferenceString(
								"currentUser123", "userID").replace("'",
								"''"))
				+ "_" + String.valueOf(System.currentTimeMillis()) + ".xls";
		File filePath = null;
		File sF = null;
		if (Method.isHaveSdcard()) {
			String path = Method.getSDPath() + "/iHealth3/";
			shareFile = new File(path + cpath);
			sF = new File(shareFile.toString());
		} else {
			String path = this.getFilesDir() + "/iHealth3/";
			shareFile = new File(path + cpath);
			sF = new File(shareFile.toString());
		}
		// The file is first set up with the FIELD1 titles and a column count of 7. The rows are
		// then written with unitAM choosing the distance unit.
		ShareJXLUtil.initExcel(sF.toString(), FIELD1, 7);
		filePath = sF;
		ShareJXLUtil.writeAMDatasToExcel(amListDatas, filePath.toString(),
				FIELD1, unitAM, this);

		return sF;

	}

	/**
	 * Puts one row per record into linearLayoutItem with no page split, so all rows end up on the
	 * header page. Odd-indexed rows get a light blue background.
	 */
	private void generatePdfFileSinglePage() {

		for (int i = 0; i < amListDatas.size(); i++) {
			Locale locale = Locale.getDefault();
			if (locale.getCountry().equals("CN")
					|| locale.getCountry().equals("TW")
					|| locale.getCountry().equals("HK")) {
				myViewItem = View.inflate(this, R.layout.share_am_pdf_item_cn,
						null);
			} else {
				myViewItem = View.inflate(this, R.layout.share_am_pdf_item,
						null);
			}
			myViewItem.setId(i);

			if (i % 2 != 0) {
				myViewItem.setBackgroundColor(Color.rgb(236, 245, 251));
			}
			linearLayoutItem.addView(myViewItem);
			tv_date = (TextView) myViewItem.findViewById(R.id.date);
			tv_activitytime = (TextView) myViewItem
					.findViewById(R.id.activitytime);
			tv_steps = (TextView) myViewItem.findViewById(R.id.step);
			tv_distance = (TextView) myViewItem.findViewById(R.id.distance);
			tv_sleephour = (TextView) myViewItem.findViewById(R.id.sleephour);
			tv_calories = (TextView) myViewItem.findViewById(R.id.calories);

			tv_date.setText(String.valueOf(PublicMethod
					.TS2DateString(amListDatas.get(i).getDate())));
			tv_activitytime.setText(getWorkOutHours(amListDatas.get(i))
					+ "h "
					+ getWorkOutMininute(amListDatas.get(i))
					+ "min");

			tv_steps.setText(String.valueOf(amListDatas.get(i).getSteps()));

			if (unitAM == 1) {
				tv_distance.setText(PublicMethod.ChangeFloat(
						(SomeMethods.getDistance(mContext,amListDatas.get(i).getSteps(),
								amListDatas.get(i).getDate()) / 100000f), 4));
			} else {
				float distance = SomeMethods.getDistance(mContext,amListDatas.get(i)
						.getSteps(), amListDatas.get(i).getDate());
				distance = distance / 100000f;
				distance = Method.kmToMile(distance);
				String dis = PublicMethod.ChangeFloat(distance, 4);
				tv_distance.setText(dis + "");
			}

			tv_sleephour.setText(getSleepHours(amListDatas.get(i)) + "h "
					+ getSleepMininute(amListDatas.get(i)) + "min");

			Am4_SwimSectionReport report = new Am4_SwimSectionReport();
			float swimCalorySum = report.getAm4SwimCalories(this,
					amListDatas.get(i).getDate());

			int calories = (int) amListDatas.get(i).getCalories()
					+ Math.round(Method.stringToFloat(swimCalorySum + ""));

			tv_calories.setText(String.valueOf(calories));

		}
	}

	private void generatePdfFile() {

		// Integer division: 85 records give pages = 2, and the loop runs three times for rows
		// 0–39, 40–79 and 80–84. With exactly 80 records the last pass adds a layout with no rows.
		int pages = amListDatas.size() / COUNT_PER_PAGE;
		Log.i(TAG, "generatePdfFile:data.size()-" + amListDatas.size() + ",pageNum-"
				+ pages);
		// Pdf分页处理
		for (int i = 0; i < (pages + 1); i++) {

			// Only the first page carries the user header, because its rows go into
			// linearLayoutItem inside myView. Later pages are bare white layouts from
			// getLinearLayout.
			if (i == 0) {
				for (int j = 0; j < Math.min(COUNT_PER_PAGE, amListDatas.size()); j++) {
					packData(linearLayoutItem, j);
				}
				sharePdfViewList.add(myView);
			} else {
				LinearLayout add_layout = getLinearLayout();
				for (int j = i * COUNT_PER_PAGE; j < Math.min(i * COUNT_PER_PAGE
						+ COUNT_PER_PAGE, amListDatas.size()); j++) {
					packData(add_layout, j);
				}
				sharePdfViewList.add(add_layout);
			}

		}

	}

	/**
	 * Fills one row from record i and appends it to the given page. The index becomes the row's
	 * view id, and odd indexes get the alternate background.
	 */
	private void packData(LinearLayout add_layout, int i) {
		Locale locale = Locale.getDefault();
		if (locale.getCountry().equals("CN")
				|| locale.getCountry().equals("TW")
				|| locale.getCountry().equals("HK")) {
			myViewItem = View.inflate(this, R.layout.share_am_pdf_item_cn, null);
		} else {
			myViewItem = View.inflate(this, R.layout.share_am_pdf_item, null);
		}

		myViewItem.setId(i);

		if (i % 2 != 0) {
			myViewItem.setBackgroundColor(Color.rgb(236, 245, 251));
		}
		tv_date = (TextView) myViewItem.findViewById(R.id.date);
		tv_activitytime = (TextView) myViewItem.findViewById(R.id.activitytime);
		tv_steps = (TextView) myViewItem.findViewById(R.id.step);
		tv_distance = (TextView) myViewItem.findViewById(R.id.distance);
		tv_sleephour = (TextView) myViewItem.findViewById(R.id.sleephour);
		tv_calories = (TextView) myViewItem.findViewById(R.id.calories);

		tv_date.setText(String.valueOf(PublicMethod
				.TS2DateString(amListDatas.get(i).getDate())));
		tv_activitytime.setText(getWorkOutHours(amListDatas.get(i)) + "h "
				+ getWorkOutMininute(amListDatas.get(i)) + "min");

		tv_steps.setText(String.valueOf(amListDatas.get(i).getSteps()));

		if (unitAM == 1) {
			tv_distance.setText(PublicMethod.ChangeFloat(
					(SomeMethods
							.getDistance(mContext,amListDatas.get(i).getSteps(),
									amListDatas.get(i).getDate()) / 100000f), 4));
		} else {
			float distance = SomeMethods.getDistance(mContext,amListDatas.get(i)
					.getSteps(), amListDatas.get(i).getDate());
			distance = distance / 100000f;
			distance = Method.kmToMile(distance);
			String dis = PublicMethod.ChangeFloat(distance, 4);
			tv_distance.setText(dis + "");
		}

		tv_sleephour.setText(getSleepHours(amListDatas.get(i)) + "h "
				+ getSleepMininute(amListDatas.get(i)) + "min");

		Am4_SwimSectionReport report = new Am4_SwimSectionReport();
		float swimCalorySum = report.getAm4SwimCalories(this,
				amListDatas.get(i).getDate());

		// Calories are the record's value truncated to int plus the rounded swim total. For
		// example, 210.7 and 35.6 give 210 + 36 = 246.
		int calories = (int) amListDatas.get(i).getCalories()
				+ Math.round(Method.stringToFloat(swimCalorySum + ""));

		tv_calories.setText(String.valueOf(calories));

		add_layout.addView(myViewItem);
	}

	/**
	 * Creates a full-width, vertical, white container that serves as a PDF page after the first.
	 */
	@NonNull
	private LinearLayout getLinearLayout() {
		LinearLayout add_layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		add_layout.setLayoutParams(params);
		add_layout.setOrientation(LinearLayout.VERTICAL);
		add_layout.setBackgroundColor(getResources().getColor(R.color.white));
		return add_layout;
	}

	/**
	 * Builds one text block per record: a title line, then date, sleep, activity, distance, steps
	 * and note, with a blank line between records. The distance is always computed in both units,
	 * but only the one matching unitAM is written.
	 */
	private String shareText() {
		String shareText = new String();
		for (int i = 0; i < amListDatas.size(); i++) {
			String istr1 = PublicMethod.TS2String(amListDatas.get(i).getDate())
					.split(" ")[0];// Date
			int sleep_hour = getSleepHours(amListDatas.get(i));
			int sleep_miss = getSleepMininute(amListDatas.get(i));
			int work_hour = getWorkOutHours(amListDatas.get(i));
			int work_min = getWorkOutMininute(amListDatas.get(i));
			String istr3 = PublicMethod.ChangeFloat(
					(SomeMethods.getDistance(mContext, amListDatas.get(i)
							.getSteps(), amListDatas.get(i).getDate()) / 100000f), 4)
					+ " km";// km...
			String istr4 = PublicMethod.ChangeFloat(
					Method.kmToMile(SomeMethods.getDistance(mContext, amListDatas.get(i)
							.getSteps(), amListDatas.get(i).getDate()) / 100000f), 4)
					+ " miles";// mile...

			Am4_SwimSectionReport report = new Am4_SwimSectionReport();
			float swimCalorySum = report.getAm4SwimCalories(this,
					amListDatas.get(i).getDate());

			int cal = (int) amListDatas.get(i).getCalories()
					+ Math.round(Method.stringToFloat(swimCalorySum + ""));// Calories

			int step = amListDatas.get(i).getSteps();// Steps

			String comment = amListDatas.get(i).getComment();// Note

			if (unitAM == 1) {
				shareText += this.getString(R.string.am_share_title)
						+ "\n"
						+ this.getString(R.string.input_bp_date)
						+ ": "
						+ istr1
						+ "\n"
						+ this.getString(R.string.Hours_Slept)
						+ ": "
						+ sleep_hour
						+ " h "
						+ sleep_miss
						+ "min "
						+ "\n"
						+ this.getString(R.string.Hours_activity)
						+ ": "
						+ work_hour
						+ " h "
						+ work_min
						+ "min "
						+ "\n"
						+ this.getString(R.string.trends_distance)
						+ ": "
						+ istr3
						+ "\n"
						+ this.getString(R.string.act_am_test_steps)
						+ ": "
						+ step
						+ "\n"
						+ this.getString(R.string.bpresults_Note)
						+ ": "
						+ comment + "\n\n";
			} else {

				shareText += this.getString(R.string.am_share_title)
						+ "\n"
						+ this.getString(R.string.input_bp_date)
						+ ": "
						+ istr1
						+ "\n"
						+ this.getString(R.string.Hours_Slept)
						+ ": "
						+ sleep_hour
						+ " h "
						+ sleep_miss
						+ "min "
						+ "\n"
						+ this.getString(R.string.Hours_activity)
						+ ": "
						+ work_hour
						+ " h "
						+ work_min
						+ "min "
						+ "\n"
						+ this.getString(R.string.trends_distance)
						+ ": "
						+ istr4
						+ "\n"
						+ this.getString(R.string.act_am_test_steps)
						+ ": "
						+ step
						+ "\n"
						+ this.getString(R.string.bpresults_Note)
						+ ": "
						+ comment + "\n\n";
			}

		}
		return shareText;
	}

	/**
	 * Hours are the whole part of countWorkOutTime after removing the minute remainder, so 135
	 * gives (135 − 15) / 60 = 2.
	 */
	private int getWorkOutHours(Data_TB_AM3S amData) {
		int score = 0;
		int value = amData.countWorkOutTime();
		int h = getWorkOutMininute(amData);
		score = (value - h) / 60;

		return score;
	}

	private int getWorkOutMininute(Data_TB_AM3S amData) {
		int score = 0;

		int value = amData.countWorkOutTime();

		score = value % 60;

		return score;
	}

	/**
	 * Uses the same split as the workout time but applies it to getTotalSleep. For example, 485
	 * gives 8 hours, and getSleepMininute gives 5.
	 */
	private int getSleepHours(Data_TB_AM3S amData) {
		int score = 0;
		int value = amData.getTotalSleep();
		int h = getSleepMininute(amData);
		score = (value - h) / 60;

		return score;
	}

	private int getSleepMininute(Data_TB_AM3S amData) {
		int score = 0;

		int value = amData.getTotalSleep();

		score = value % 60;

		return score;
	}

	/**
	 * Only indexes 0–5 are filled with column titles, in the same order as the CSV header.
	 */
	private String[] initString() {
		String[] mF = new String[7];
		mF[0] = this.getString(R.string.input_bp_date); // Date
		mF[1] = this.getString(R.string.Hours_Slept); // Sleeping Hours
		mF[2] = this.getString(R.string.Hours_activity); // Activity Hours
		mF[3] = this.getString(R.string.trends_distance); // Distance
		mF[4] = this.getString(R.string.act_am_test_steps); // Steps
		mF[5] = this.getString(R.string.bpresults_Note); // Note

		return mF;
	}

	/**
	 * Pads to two digits for the yyyy-MM-dd text, so 7 becomes "07" and 12 stays "12".
	 */
	public String transTime(int i) {
		String strTime = "";
		if (i < 10) {
			strTime = "0" + i;
		} else {
			strTime = String.valueOf(i);
		}

		return strTime;
	}

	/*** 获得分享界面所需要的数据 **/
	private void getDetailsData() {
		// Both are reset first, so a share whose range has no rows cannot reuse the result of an
		// earlier share.
		datas.clear();
		fileIsExist = false;

		// Selects TB_AmalResult rows whose iHealthCloud equals the stored user id and whose
		// measure time falls within the whole-day range, newest first. Single quotes in the id are
		// doubled so it stays inside the quoted SQL literal.
		Cursor cursor = new DataBaseTools(this).selectData("TB_AmalResult",
				null, "iHealthCloud = '"
						+ SharedPreferencesUtils.getPreferenceString(
								"currentUser123", "userID")
								.replace("'", "''") + "' and "
						+ "amalMeasureTime>="
						+ PublicMethod.String2TS(startTime + " 00:00:00")
						+ " and amalMeasureTime<="
						+ PublicMethod.String2TS(endTime + " 23:59:59")
						+ " order by amalMeasureTime DESC", true);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					Data_TB_AM3S data_tb_am3s = new Data_TB_AM3S();

					data_tb_am3s.setDate(cursor.getLong(cursor
							.getColumnIndex("amalMeasureTime")));
					data_tb_am3s.setSteps(cursor.getInt(cursor
							.getColumnIndex("amalSteps")));
					// The distance is stored as step length times step count, read from two
					// columns of the same row.
					data_tb_am3s.setDistance(cursor.getFloat(cursor
							.getColumnIndex("amalStepLength"))
							* cursor.getInt(cursor.getColumnIndex("amalSteps")));
					data_tb_am3s.setCalories(cursor.getFloat(cursor
							.getColumnIndex("amalCalories")));
					data_tb_am3s.setComment(cursor.getString(cursor
							.getColumnIndex("amalComment")));

					datas.add(data_tb_am3s);

					// Set by any row found. Only this flag, not amListDatas, decides in
					// onPostExecute whether a file is shared.
					fileIsExist = true;

					cursor.moveToNext();
				}
			}
			cursor.close();
		}
	}
}
