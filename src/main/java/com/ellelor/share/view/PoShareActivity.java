/*
 * Lets the user export their own pulse-oximetry records for a chosen date range as a CSV, XLS or
 * PDF file and send it with a short text summary. The spinner and the two date pickers keep
 * calendarStartDate and calendarEndDate up to date, and the file-type icons set shareFileType.
 * Pressing Done starts GetHsShareContentsAsyncTask on the cached thread pool. That task queries
 * matching records into datas, builds the chosen file and passes it to ShareMethod. The user id,
 * share e-mail and nickname live in preferences under "currentUser123"; initValues fills them in
 * onCreate before any export reads them.
 */
package com.ellelor.share.view;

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
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.share.utils.ShareJXLUtil;
import com.ellelor.share.utils.ShareMethod;
import com.ellelor.share.utils.SharePdf;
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
 * Handles clicks for the back icon, the three file-type icons, both date fields and the Done
 * button, all through onClick.
 */
public class PoShareActivity extends Activity implements android.view.View.OnClickListener {
	@SuppressWarnings("unused")
	private String TAG = "PoShareActivity";

	private final String KEY_DEVICE_TYPE = "key_device_type";

	/**
	 * The two values below tell openDatePickerDialog which end of the range is being edited; they
	 * lie outside the spinner positions 0 to 4 that follow.
	 */
	private final int SHARE_DATE_TYPE_START_DATE = 101;
	private final int SHARE_DATE_TYPE_END_DATE = 102;
	/**
	 * These match spinner positions in order, so setStartEndDateTextView can switch on the
	 * position directly.
	 */
	private final int SHARE_DATE_TYPE_WEEK = 0;
	private final int SHARE_DATE_TYPE_MONTH = 1;
	private final int SHARE_DATE_TYPE_3_MONTH = 2;
	private final int SHARE_DATE_TYPE_ALL_RESULTS = 3;
	private final int SHARE_DATE_TYPE_OTHER = 4;

	/**
	 * The file type chosen by the icons; CSV is the default until another icon is tapped.
	 */
	private final int SHARE_FILE_TYPE_CSV = 201;
	private final int SHARE_FILE_TYPE_XLS = 202;
	private final int SHARE_FILE_TYPE_PDF = 203;

	/**
	 * A PDF page holds the user header plus up to 25 rows on its first page and up to 35 rows on
	 * each later page.
	 */
	public static final int FIRST_PAGE_ITEMS_COUNT = 25;
	public static final int OTHER_PAGE_ITEMS_COUNT = 35;

	private Context mContext;
	private Dialog   progressDialog;
	private UserController userController;
	private PoDataController poDataController;

	private ImageView ivShareBack, ivShareViaCsv, ivShareViaXls, ivShareViaPdf;
	private TextView tvShareTypeContent, tvShareViaCsv, tvShareViaXls, tvShareViaPdf,
	 tvShareStartDate, tvShareEndDate;
	private Spinner spinnerShareSelectDate;
	private Button btnShareDone;
	private String shareDeviceType = "", timeStr = "";
	/**
	 * Read by the background task when Done is pressed, so the icon selected last decides the
	 * output format.
	 */
	private int shareFileType = SHARE_FILE_TYPE_CSV;
	/**
	 * The first pair is the range that is exported. The second pair spans the user's oldest and
	 * latest stored measurements and backs the "all results" choice.
	 */
	private Calendar calendarStartDate, calendarEndDate, calendarDataStart, calendarDataEnd;
	private ListShareSpinnerAdapter spinnerAdapter;
	
	private int colorSelected, colorUnselected;

	/**
	 * Filled by getDetailsData and emptied after each share, so one export never carries rows into
	 * the next.
	 */
	private ArrayList<TBSpo2Result> datas = new ArrayList<>();
	private TBSpo2Result dataPo = new TBSpo2Result();

	/**
	 * Column headers shared by the XLS writer, replaced with localized labels in initValues.
	 */
	private static String[] FIELD1 = new String[5];
	private String startTime, endTime;
	private ExecutorService taskCache;
	private ImageView iv_Back;
	private TextView tv_content;
	private TextView tv_date;
	private TextView tv_time;
	private TextView tv_po;
	private TextView tv_pr;
	private TextView tv_pi;
	private EditText et_from;
	private EditText et_to;
	private Button btn_ShareDone;
	private View myView;
	private int which_file = 0;
	/**
	 * fileIsExist is set by getDetailsData and tells the background task whether any record
	 * matched.
	 */
	private boolean hasData = false, fileIsExist = false;
	private ImageView iv_myView_logo, iv_myView_sex;
	private TextView tv_myView_age, tv_myView_name, tv_myView_date, tv_myView_time, tv_myView_po, tv_myView_pr;
	private LinearLayout linearLayoutItem;
	private View myViewItem;
	/**
	 * One view per PDF page, built by generatePdfFile and cleared after the PDF is sent.
	 */
	private List<View> sharePdfViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the init calls matters: instanceObjects and initData create the colors,
        // calendars and adapter that initUIComponents binds to views.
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

	private void instanceObjects() {
		mContext = this;
		// The cached pool grows a thread per concurrent task; onDestroy shuts it down.
		taskCache = Executors.newCachedThreadPool();

		colorSelected = getResources().getColor(R.color.zendesk_text_color);
		colorUnselected = getResources().getColor(R.color.hintcolor);
	}

	private void initData() {
		// Fixing the type to "po" means only the pulse-oximetry title branch in initUIComponents
		// applies on this screen.
		shareDeviceType = "po";

		// end of today
		calendarEndDate = Calendar.getInstance();
		calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
		calendarEndDate.set(Calendar.MINUTE, 59);
		calendarEndDate.set(Calendar.SECOND, 59);
		// default to last 7 days
		calendarStartDate = Calendar.getInstance();
		calendarStartDate.add(Calendar.DATE, -6);
		calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
		calendarStartDate.set(Calendar.MINUTE, 0);
		calendarStartDate.set(Calendar.SECOND, 0);

		long[] dates = new long[2];
		// The controller returns the two bounds in seconds; the call with true supplies the start
		// of the all-results range and false the end.
		dates[0] = poDataController.getPoOldestOrLatestDate(userController.getCurrentUserName(), true);
		dates[1] = poDataController.getPoOldestOrLatestDate(userController.getCurrentUserName(), false);
		calendarDataStart = Calendar.getInstance();
		calendarDataEnd = Calendar.getInstance();
		// Multiplied by 1000 because Calendar works in milliseconds while stored measure times are
		// in seconds.
		calendarDataStart.setTimeInMillis(dates[0] * 1000);
		calendarDataEnd.setTimeInMillis(dates[1] * 1000);

		// The spinner labels come from a string array whose order must match SHARE_DATE_TYPE_WEEK
		// through SHARE_DATE_TYPE_OTHER.
		List<String> listShareDate = Arrays.asList(getResources().getStringArray(R.array.share_date_items));
		spinnerAdapter = new ListShareSpinnerAdapter(listShareDate, mContext);
	}

	private void initUIComponents() {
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
		}

		ivShareViaCsv = (ImageView) findViewById(R.id.iv_share_via_csv);
		ivShareViaXls = (ImageView) findViewById(R.id.iv_share_via_xls);
		ivShareViaPdf = (ImageView) findViewById(R.id.iv_share_via_pdf);

		tvShareViaCsv = (TextView) findViewById(R.id.tv_share_via_csv);
		tvShareViaXls = (TextView) findViewById(R.id.tv_share_via_xls);
		tvShareViaPdf = (TextView) findViewById(R.id.tv_share_via_pdf);

		spinnerShareSelectDate = (Spinner) findViewById(R.id.spinner_share_select_date);
		spinnerShareSelectDate.setAdapter(spinnerAdapter);
		spinnerShareSelectDate.setDropDownVerticalOffset((int)getResources().getDimension(R.dimen.y90));

		tvShareStartDate = (TextView) findViewById(R.id.tv_share_start_date);
		tvShareEndDate = (TextView) findViewById(R.id.tv_share_end_date);
		// Dates are shown from second-based timestamps, so the millisecond value is divided by
		// 1000.
		tvShareStartDate.setText(TimeUtil.L2String(calendarStartDate.getTimeInMillis() / 1000));
		tvShareEndDate.setText(TimeUtil.L2String(calendarEndDate.getTimeInMillis() / 1000));

		btnShareDone = (Button) findViewById(R.id.btn_share_done);

		ivShareBack.setOnClickListener(this);

		ivShareViaCsv.setOnClickListener(this);
		ivShareViaXls.setOnClickListener(this);
		ivShareViaPdf.setOnClickListener(this);

		spinnerShareSelectDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				setStartEndDateTextView(position);

				// Position 4 is SHARE_DATE_TYPE_OTHER, the only choice whose dates the user may
				// edit by tapping the date fields.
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
	 * Recomputes the export range for a spinner position and refreshes the two date labels. Each
	 * preset ends at today 23:59:59 and starts at midnight N-1 days back, so -29 gives 30 days,
	 * -89 gives 90 and -364 gives 365.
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
		// These reuse the data-bound Calendar objects themselves, not copies.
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
			calendarStartDate.add(Calendar.DAY_OF_YEAR, -364);
			calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
			calendarStartDate.set(Calendar.MINUTE, 0);
			calendarStartDate.set(Calendar.SECOND, 0);
			break;
		// Any unknown position falls back to the full span of stored data.
		default:
			calendarEndDate = calendarDataEnd;
			calendarStartDate = calendarDataStart;
			break;
		}

		// Only the custom range shows its dates in the selected color, matching the enabled state
		// set by the spinner listener.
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
	 * Loads header labels and caches the current user's id, e-mail and nickname in preferences for
	 * later export steps. Each value is copied only when present, so an empty lookup keeps the
	 * value stored earlier.
	 */
	private void initValues() {
		FIELD1 = initString();
		// Doubling single quotes cannot turn a non-empty name empty, so this only skips saving
		// when there is no current user name.
		if (!AppsDeviceParameters.CurrentUser_Name.replace("'", "''").equals("")) {
			PreferencesUtils.getInstance().savePreferenceString("currentUser123", "userID", AppsDeviceParameters.CurrentUser_Name);
		}
		if (SettingsUtils.getUserEmail(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")) != null
				&& !SettingsUtils.getUserEmail(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")).equals("")) {
			PreferencesUtils.getInstance().savePreferenceString("currentUser123", "userShareEmail", SettingsUtils.getUserEmail(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")));
		}
		if (SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")) != null
				&& !SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")).equals("")) {
			PreferencesUtils.getInstance().savePreferenceString("currentUser123", "userNickName", SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")));
		}

	}

	/**
	 * Builds the first PDF page view: the user header (logo, nickname, age, sex icon) and the
	 * container that receives the first page's rows. It must run before generatePdfFile, which
	 * adds rows to linearLayoutItem and reuses myView as page one.
	 */
	private void initPdfView() {

		// Spanish uses its own page layout; every other language uses the default one.
		if (Locale.getDefault().getLanguage().equals("es")) {
			myView = getLayoutInflater().inflate(R.layout.share_po_pdf_es, null);
		} else {
			myView = getLayoutInflater().inflate(R.layout.share_po_pdf, null);
		}
		// Drawing cache is enabled so the inflated page view can later be turned into an image.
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

		iv_myView_logo.setImageBitmap(SettingsUtils.getUserLogo());
		tv_myView_name.setText(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userNickName").replace("'", "''"));
		tv_myView_age.setText(PublicMethod.getAge(SettingsUtils.getLongBirthday()) + "");
		// A sex value of 0 shows the male icon; any other value shows the female one.
		if (SettingsUtils.getUserSex() == 0) {
			iv_myView_sex.setBackgroundResource(R.drawable.share_sex_male);
		} else {
			iv_myView_sex.setBackgroundResource(R.drawable.share_sex_female);
		}
		linearLayoutItem = (LinearLayout) myView.findViewById(R.id.added_po);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// back image view
		case R.id.iv_share_back:
			finish();
			break;
		// view via C,X,P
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

		// The task re-reads shareFileType itself, so the string argument only mirrors the current
		// choice.
		case R.id.btn_share_done:
			new GetHsShareContentsAsyncTask().executeOnExecutor(taskCache,
					String.valueOf(shareFileType));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Marks the chosen file-type icon as pressed and its label as selected, and resets the other
	 * two; unknown types change nothing.
	 */
	private void changeShareFileType(int fileType) {

		switch (fileType) {
		case SHARE_FILE_TYPE_CSV:
			ivShareViaCsv
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_cvs_pressed));
			ivShareViaXls
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_xls_unpressed));
			ivShareViaPdf
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_pdf_unpressed));

			tvShareViaCsv.setTextColor(colorSelected);
			tvShareViaXls.setTextColor(colorUnselected);
			tvShareViaPdf.setTextColor(colorUnselected);
			break;

		case SHARE_FILE_TYPE_XLS:
			ivShareViaCsv
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_cvs_unpressed));
			ivShareViaXls.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.share_xls_pressed));
			ivShareViaPdf
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_pdf_unpressed));

			tvShareViaCsv.setTextColor(colorUnselected);
			tvShareViaXls.setTextColor(colorSelected);
			tvShareViaPdf.setTextColor(colorUnselected);
			break;

		case SHARE_FILE_TYPE_PDF:
			ivShareViaCsv
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_cvs_unpressed));
			ivShareViaXls
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_xls_unpressed));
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
	 * Opens a date picker limited to 1 January 2012 through today and preselected with the current
	 * start or end. The listener rejects a choice that would put the start day after the end day,
	 * showing a toast and leaving the dialog open.
	 */
	private void openDatePickerDialog(final int type) {
		DatePickerDialog.Builder builder = new DatePickerDialog.Builder(mContext);
		Calendar currCal = Calendar.getInstance();
		Calendar minDate = Calendar.getInstance();
		minDate.set(Calendar.YEAR, 2012);
		minDate.set(Calendar.MONTH, Calendar.JANUARY);
		minDate.set(Calendar.DAY_OF_MONTH, 1);
		Calendar defaultDate = null;
		if (type == SHARE_DATE_TYPE_START_DATE) {
			defaultDate = calendarStartDate;
		} else {
			defaultDate = calendarEndDate;
		}
		builder.setStartDate(minDate).setEndDate(currCal).setSelectedDate(defaultDate).setListener(new OnDateSelectedListener() {
			@Override
            public void onSelected(DialogInterface dialog, Calendar calendar) {
				// The picked day is set to 23:59:59 for the checks below; a start is then moved to
				// midnight.
				calendar.set(Calendar.HOUR_OF_DAY, 23);
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.SECOND, 59);
				if (type == SHARE_DATE_TYPE_START_DATE) {
					calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
					calendarEndDate.set(Calendar.MINUTE, 59);
					calendarEndDate.set(Calendar.SECOND, 59);

					// Both sides are compared at 23:59:59, so picking the same day as the end
					// passes and only a later day is rejected.
					if (calendarEndDate.getTimeInMillis() < calendar.getTimeInMillis()) {
						Toast.makeText(mContext, getResources().getString(R.string.error_title),
								Toast.LENGTH_SHORT).show();
					} else {
						tvShareStartDate.setText(TimeUtil.L2String(calendar.getTime().getTime() / 1000));
						calendar.set(Calendar.HOUR_OF_DAY, 0);
						calendar.set(Calendar.MINUTE, 0);
						calendar.set(Calendar.SECOND, 0);
						calendarStartDate = calendar;
						dialog.dismiss();
					}
				} else {
					calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
					calendarStartDate.set(Calendar.MINUTE, 0);
					calendarStartDate.set(Calendar.SECOND, 0);

					// The start is first moved to midnight, so an end on the same day as the
					// start, at 23:59:59, is accepted.
					if (calendar.getTimeInMillis() < calendarStartDate.getTimeInMillis()) {
						Toast.makeText(mContext, getResources().getString(R.string.error_title),
								Toast.LENGTH_SHORT).show();
					} else {
						tvShareEndDate.setText(TimeUtil.L2String(calendar.getTime().getTime() / 1000));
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
	 * Each call creates a new dialog and overwrites progressDialog, so only the latest dialog can
	 * be dismissed through it.
	 */
	private void showProgressDialog(String message) {
		progressDialog = new BaseDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_zendesk_progress, null);
		TextView tvZendeskProgressText = (TextView)view.findViewById(R.id.tv_zendesk_progress_text);
		tvZendeskProgressText.setText(message);
		progressDialog.setContentView(view);
		// Not cancelable, so the user cannot dismiss it while the export runs; onPostExecute and
		// onDestroy dismiss it.
		progressDialog.setCancelable(false);
		progressDialog.show();

	}

	private void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * The progress dialog is dismissed before teardown. shutdownNow then interrupts any export
	 * still running on the pool.
	 */
	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
		taskCache.shutdown();
		taskCache.shutdownNow();
	}

	/**
	 * Builds the file for the chosen type and hands it, the share text and the stored share e-mail
	 * to ShareMethod, then clears the per-export state.
	 */
	private void shareMethods(int fileType) {
		switch (fileType) {
		case SHARE_FILE_TYPE_XLS:
			ShareMethod.shareCvsXlsPdf(this,
					PreferencesUtils.getInstance().getPreferenceString("currentUser123",
							"userShareEmail"), shareText(), generateXlsFile());
			datas.clear();
			break;
		case SHARE_FILE_TYPE_CSV:
			ShareMethod.shareCvsXlsPdf(this,
					PreferencesUtils.getInstance().getPreferenceString("currentUser123",
							"userShareEmail"), shareText(), generateCsvFile());
			datas.clear();
			break;
		case SHARE_FILE_TYPE_PDF:
			// PDF export stops here when no record was loaded; the other types do not check this.
			if (datas == null || datas.size() == 0) {
				return;
			} else {
				// The first page's header view must exist before the pages are filled.
				initPdfView();
				generatePdfFile();
				ShareMethod.shareCvsXlsPdf(
						this,
						PreferencesUtils
								.getInstance()
								.getPreferenceString("currentUser123", "userShareEmail"),
						shareText(),
						SharePdf.creatAllPDF(
								sharePdfViewList,
								PreferencesUtils.getInstance()
										.getPreferenceString("currentUser123", "userNickName")
										.replace("'", "''") + "_" + String.valueOf(System.currentTimeMillis())));
				// The page views are cleared too, so the next PDF starts with an empty page list.
				datas.clear();
				sharePdfViewList.clear();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the message body that accompanies the file. Up to seven records are written out one
	 * by one; with more, only the title line is sent. With no records the result is empty.
	 */
	private String shareText() {
		String content = new String();
		if (datas.size() <= 7) {
			for (int i = 0; i < datas.size(); i++) {
				String timeEnd = PublicMethod.getDefaultDateTimerString(this, PublicMethod.TS2String(datas.get(i).getMeasureTime()),
						3);
				int spo = datas.get(i).getResult();
				int pr = datas.get(i).getPR();
				// SpO2 is clamped to 70..99 and pulse rate to 30..250 for the message only. A
				// stored 100 % reads 99 % and a pulse of 25 reads 30 bpm; the files keep raw
				// values.
				if (datas.get(i).getResult() > 99) {
					spo = 99;
				} else if (datas.get(i).getResult() < 70) {
					spo = 70;
				}
				if (datas.get(i).getPR() > 250) {
					pr = 250;
				} else if (datas.get(i).getPR() < 30) {
					pr = 30;
				}
				String stringPi = "" + datas.get(i).getPI();
				if (!stringPi.equals("") && !stringPi.equals("0") && !stringPi.equals("0.0")) {
				}
				String stringNote = datas.get(i).getNote();

				content += getResources().getString(R.string.spo2_share_title) + "\n" + getResources().getString(R.string.bpresults_Time) + ": "
						+ timeEnd + "\n" + getResources().getString(R.string.SPO2) + ": " + spo + "%" + "\n"
						+ getResources().getString(R.string.PR) + ": " + pr + " bpm" + "\n"
						+ getResources().getString(R.string.PI) + ": " + Method.getFloat(datas.get(i).getPI()) + "\n"
						+ getResources().getString(R.string.bp_results_note) + ": " + stringNote + "\n\n";
			}

		} else {
			// With eight or more records the title alone is sent and the details travel only in
			// the attached file.
			content += getResources().getString(R.string.spo2_share_title) + "\n";
		}

		return content;
	}

	/**
	 * Writes a header row of five localized labels, then one line per record with time, SpO2 with
	 * "%", pulse with its unit, PI and the note passed through ShareTools.csvField. The file goes
	 * to a folder on external storage when present, otherwise under the app's files directory,
	 * named with the user name and the current millisecond time.
	 */
	private File generateCsvFile() {
		String result = getString(R.string.bpresults_Time) + "," + getString(R.string.SPO2) + ","
				+ getString(R.string.PR) + "," + getString(R.string.PI) + ","+getString(R.string.bp_results_note)+"\n";
		// Rows follow the order of datas, which the query sorts newest first.
		for (int i = 0; i < datas.size(); i++) {
			String pul = getString(R.string.bpresults_pulseunit);
			String note = ShareTools.csvField(datas.get(i).getNote());
			result += (PublicMethod.TS2String(datas.get(i).getMeasureTime()) + ","
					+ datas.get(i).getResult() + "%" + ","
					+ datas.get(i).getPR() + pul + ","
					+ Method.getFloat(datas.get(i).getPI()) + ","
					+ note+"\n");
		}
		File file = null;
		if (FileUtils.getInstance().hasSdcard()) {
			String path = Method.getSDPath() + "/iHealth3/";
			file = new File(path + SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")) + "_"
					+ String.valueOf(System.currentTimeMillis()) + ".csv");
		} else {
			String path = getFilesDir() + "/iHealth3/";
			file = new File(path + SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''")) + "_"
					+ String.valueOf(System.currentTimeMillis()) + ".csv");
		}
		try {
			// Arabic and Persian locales are written as UTF-8; every other locale is written as
			// GBK when the text fits it, otherwise as UTF-8.
			if (Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("fa")) {
				OutputStreamWriter ows = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
				ows.write(result);
				ows.close();
			} else {
				OutputStreamWriter ows = new OutputStreamWriter(new FileOutputStream(file, false), ShareTools.csvCharset(result));
				ows.write(result);
				ows.close();
			}
		} catch (FileNotFoundException e) {
			// On a write failure the error is only printed and the File object is still returned
			// to the caller.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	/**
	 * Uses the same folder choice and naming as the CSV export but with an .xls extension.
	 * ShareJXLUtil first creates the sheet with the five FIELD1 headers, then writes the records
	 * into it.
	 */
	private File generateXlsFile() {
		String fileName = SettingsUtils.getUserName(PreferencesUtils.getInstance().getPreferenceString("currentUser123", "userID").replace("'", "''"))
				+ "_" + String.valueOf(System.currentTimeMillis()) + ".xls";
		File file = null;
		if (FileUtils.getInstance().hasSdcard()) {
			String path = Method.getSDPath() + "/iHealth3/";
			file = new File(path + fileName);
		} else {
			String path = getFilesDir() + "/iHealth3/";
			file = new File(path + fileName);
		}
		ShareJXLUtil.initExcel(file.toString(), FIELD1, 5);
		ShareJXLUtil.writePODatasToExcel(datas, file.toString(), FIELD1, this);
		return file;
	}

	/**
	 * Splits datas into PDF pages: up to 25 rows on the first page, which reuses myView, and up to
	 * 35 on each new LinearLayout after it. For 70 records the page count is (70-25)/35+2 = 3,
	 * holding rows 0..24, 25..59 and 60..69.
	 */
	private void generatePdfFile() {
		int listSize = datas.size() > FIRST_PAGE_ITEMS_COUNT ? (datas.size() - FIRST_PAGE_ITEMS_COUNT)
				/ OTHER_PAGE_ITEMS_COUNT + 2 : 1;
		for (int i = 0; i < listSize; i++) {
			if (i == 0) {
				for (int j = 0; j < (datas.size() < FIRST_PAGE_ITEMS_COUNT ? datas.size()
						: FIRST_PAGE_ITEMS_COUNT); j++) {
					packData(linearLayoutItem, j);

				}
				sharePdfViewList.add(myView);
			} else {

				LinearLayout ll = getLinearLayout();

				// Page i starts at 25 + (i-1)*35 and stops before the lesser of the record count
				// and 25 + i*35; for i = 1 that is rows 25 through 59.
				for (int j = FIRST_PAGE_ITEMS_COUNT + (i - 1) * OTHER_PAGE_ITEMS_COUNT; j < (datas.size() < FIRST_PAGE_ITEMS_COUNT
						+ i * OTHER_PAGE_ITEMS_COUNT ? datas.size()
						: FIRST_PAGE_ITEMS_COUNT + i * OTHER_PAGE_ITEMS_COUNT); j++) {
					packData(ll, j);

				}
				sharePdfViewList.add(ll);
			}
		}

	}

	/**
	 * A plain white vertical container used as a continuation page without the user header.
	 */
	private LinearLayout getLinearLayout() {
		LinearLayout ll = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(params);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(getResources().getColor(R.color.white));
		return ll;
	}

	/**
	 * Inflates one table row for record i and appends it to the given page. The row's id and its
	 * shading both come from the record's overall index, so shading alternates across page breaks
	 * too.
	 */
	private void packData(LinearLayout linearLayout, final int i) {
		myViewItem = View.inflate(this, R.layout.share_po_pdf_item, null);
		myViewItem.setId(i);
		// odd rows get a shaded background
		if (i % 2 != 0) {
			myViewItem.setBackgroundColor(Color.rgb(236, 245, 251));
		}
		linearLayout.addView(myViewItem);
		tv_date = (TextView) myViewItem.findViewById(R.id.share_item_date);
		tv_time = (TextView) myViewItem.findViewById(R.id.time);
		tv_po = (TextView) myViewItem.findViewById(R.id.po);
		tv_pr = (TextView) myViewItem.findViewById(R.id.pr);
		tv_pi = (TextView) myViewItem.findViewById(R.id.pi);

		tv_date.setText(String.valueOf(PublicMethod.TS2DateString(datas.get(i).getMeasureTime())));
		// Keeps only the part after the first space of the formatted timestamp, taken as the time
		// of day.
		tv_time.setText(String.valueOf(PublicMethod.TS2String(datas.get(i).getMeasureTime()).split(" ")[1]));
		tv_po.setText(String.valueOf(datas.get(i).getResult()) + "%");
		tv_pr.setText(String.valueOf(datas.get(i).getPR()));
		tv_pi.setText(String.valueOf(Method.getFloat(datas.get(i).getPI())));
	}

	/**
	 * Order here fixes the XLS column order: time, SpO2, PR, PI, note.
	 */
	private String[] initString() {
		return new String[] { getString(R.string.bpresults_Time), getString(R.string.SPO2),
				getString(R.string.PR), getString(R.string.PI),getString(R.string.bp_results_note) };
	}

	/**
	 * Appends the current user's records in the range to datas and sets fileIsExist when at least
	 * one is found. An SQLException is only printed, leaving fileIsExist false so the task reports
	 * that there is no data.
	 */
	private void getDetailsData(Calendar calendarStartDate, Calendar calendarEndDate) {
		fileIsExist = false;
		try {
			PoLiveResultDao poResultDao = new PoLiveResultDao();
			QueryBuilder<TBSpo2Result, Integer> queryBuilder = poResultDao.getQueryBuilder();
			// Matches the stored user id, MeasureTime between the two bounds in seconds inclusive,
			// records not marked deleted, and Result from 1 to 100, ordered by MeasureTime
			// descending.
			queryBuilder.orderBy("MeasureTime", false)
					.where()
					.eq("iHealthID",
							PreferencesUtils
									.getInstance()
									.getPreferenceString("currentUser123", "userID")
									.replace("'", "''")).and()
					.between("MeasureTime", calendarStartDate.getTimeInMillis() / 1000,
							calendarEndDate.getTimeInMillis() / 1000)
					.and()
					.ne("ChangeType", ChangeType.DELETE)
					.and().ge("Result", 1).and().le("Result", 100);
			List<TBSpo2Result> singleResultList = poResultDao.select(queryBuilder);
			if (singleResultList != null && singleResultList.size() > 0) {
				datas.addAll(singleResultList);
				fileIsExist = true;
			}

		} catch (SQLException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Runs the export off the main thread. It shows a progress dialog first, then queries and
	 * shares in the background. On the main thread it reports a no-data toast and closes the
	 * dialog.
	 */
	public class GetHsShareContentsAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the background work begins so the user cannot start a second export
			// from the dialog-covered screen.
			showProgressDialog(getResources().getString(R.string.share_progressDialog_title));
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// Getting contents from database.
			getDetailsData(calendarStartDate, calendarEndDate);
			// With no matching records no file is built, and false makes onPostExecute show the
			// no-data message.
			if (!fileIsExist) {
				return false;
			}
			// Share methods.
			shareMethods(shareFileType);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			super.onPostExecute(isSuccess);
			// A screen destroyed meanwhile (e.g. turned) shows nothing more.
			if (isDestroyed()) {
				return;
			}
			// A false result here means the query found nothing; the dialog is dismissed in either
			// case.
			if (!isSuccess) {
				Toast.makeText(mContext, getResources().getString(R.string.list_no_sharedata), Toast.LENGTH_SHORT).show();
			}
			dismissProgressDialog();
		}
	}
}
