/*
 * Builds a share of daily activity records as a CSV, XLS or PDF file and passes it, with an email
 * body, to ShareMethod.shareCvsXlsPdf. A caller first runs assembleAmDataForShare for a date
 * range, which fills AmDetailBean objects from day reports, per-day swim totals and sleep totals
 * and sets hasSwimData. The caller then runs shareEntry with a file type and those beans.
 * shareEntry turns each bean into a map of display strings in mapArrayList, and the email, PDF,
 * CSV and XLS builders all read that list. hasSwimData decides in every format whether the swim
 * columns appear, so both calls should run on the same instance in that order.
 */
package com.ellelor.share.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSLResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimSectionDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ListAmShareController {

	private final String TAG = "ListAmShareController";

	/**
	 * File-type codes that shareEntry switches on; any other value reaches the default branch and
	 * nothing is shared.
	 */
	private final int SHARE_FILE_TYPE_CSV = 0xC9;
	private final int SHARE_FILE_TYPE_XLS = 0xCA;
	private final int SHARE_FILE_TYPE_PDF = 0xCB;

	// 这一页最多显示25个对象
	public static final int FIRST_PAGE_ITEMS_COUNT = 25;

	// 除了第一页，其他页最多显示35个对象
	public static final int OTHER_PAGE_ITEMS_COUNT = 35;

	/**
	 * Keys of the per-day string map that initDataMaps fills and that the email, PDF and CSV
	 * builders read back; the XLS writer receives the same maps.
	 */
	private final String SHARE_DATA_KEY_DATE = "share_am_date";
	private final String SHARE_DATA_KEY_ACTIVITY_TIME = "share_am_activity_time";
	private final String SHARE_DATA_KEY_STEPS = "share_am_steps";
	private final String SHARE_DATA_KEY_DISTANCE = "share_am_distance";

	private final String SHARE_DATA_KEY_SWIM_TIME = "share_am_swim_time";
	private final String SHARE_DATA_KEY_SWIM_STROKES = "share_am_swim_strokes";
	private final String SHARE_DATA_KEY_SWIM_LAPS = "share_am_swim_laps";

	private final String SHARE_DATA_KEY_SLEEP_TIME = "share_am_sleep_time";
	private final String SHARE_DATA_KEY_CALORIES = "share_am_calories";
	private final String SHARE_DATA_KEY_NOTE = "share_am_note";

	private Context mContext;
	/**
	 * Length unit of the current user: 1 selects kilometres in the distance strings and the PDF
	 * header, and any other value selects miles.
	 */
	private int mAmUnit;
	/**
	 * Reset and set only in assembleAmDataForShare; it becomes true once any day in the queried
	 * range has a nonzero swim time.
	 */
	private boolean hasSwimData = false;

	private String mUserName = "";
	private String mNickName = "";
	private String mShareEmail = "";

	/**
	 * One map per day, in the order of the bean list given to shareEntry; it is cleared and
	 * refilled on each share.
	 */
	private ArrayList<Map<String, String>> mapArrayList;

	private AmDataController amDataController;
	private SwimSectionDao swimSectionDao;
	private AMSLResultDao amslResultDao;

	/**
	 * The user's unit, names and email are read once here through init, so a change of current
	 * user after construction does not reach this instance.
	 */
	public ListAmShareController(Context mContext) {
		super();
		this.mContext = mContext;
		init();
	}

	private void init() {
		// All four values come from AppsDeviceParameters.currentUserBean, so a current user must
		// already be set when the controller is built.
		mAmUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();
		mUserName = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName();
		mNickName = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getName();
		mShareEmail = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getEmail();
		amDataController = new AmDataController();
		swimSectionDao = SwimSectionDao.getDefault();
		amslResultDao = AMSLResultDao.getDefault();

		mapArrayList = new ArrayList<Map<String, String>>();
	}

	/**
	 * initDataMaps must run first, because the email text and every file builder read
	 * mapArrayList, not the beans.
	 */
	public void shareEntry(int shareFileType, ArrayList<AmDetailBean> amDetailBeans) {
		Log.i(TAG, "shareEntry: 进入了！");
		initDataMaps(amDetailBeans);
		String shareEmailContent = generateShareTextForEmailContent(mapArrayList);
		switch (shareFileType) {
			case SHARE_FILE_TYPE_CSV:
				ShareMethod.shareCvsXlsPdf(mContext, mShareEmail, shareEmailContent, generateCsvFile());
				break;
			case SHARE_FILE_TYPE_XLS:
				ShareMethod.shareCvsXlsPdf(mContext, mShareEmail, shareEmailContent, generateXlsFile());
				break;
			case SHARE_FILE_TYPE_PDF:

				// The PDF branch casts the context to Activity to inflate the first page, so this
				// path needs an Activity context; the rows are then added into that page by
				// generatePdfFile.
				View parentView = generateParentPdfView((Activity) mContext);

				ArrayList<View> viewArray = generatePdfFile(mapArrayList, parentView);
				ShareMethod.shareCvsXlsPdf(mContext, mShareEmail, shareEmailContent,
						SharePdf.creatAllPDF(viewArray, mNickName + "_" + String.valueOf(System.currentTimeMillis())));
				break;
			default:

				break;
		}
	}

	/**
	 * Keeps the text before the first space of the formatted timestamp, that is the date part of a
	 * date and time string.
	 */
	private String assembleDateString(final AmDetailBean amDetailBean) {
		String date = PublicMethod.TS2String(amDetailBean.getDate());// 获取数据的日期
		date = date.split(" ")[0];
		return date;
	}

	/**
	 * Takes a count of minutes. Hours are not zero-padded, but minutes are: 125 gives "2h05min",
	 * 60 gives "1h", 7 gives "07min" and 0 gives "0min".
	 */
	private String assembleSleepActivityTimeString(int hourMinuteTime) {
		int hour = hourMinuteTime / 60;
		int minute = hourMinuteTime % 60;
		String hourText = "";
		String minuteText = "";
		if (hour == 0) {
			hourText = "";
		} else {
			hourText = hour + "h";
		}
		if (minute == 0) {
			minuteText = "";
		} else {
			minuteText = minute < 10 ? "0" + minute + "min" : minute + "min";
		}
		// Both parts were blanked above when zero, so without this branch a zero input would give
		// an empty string.
		if (hour == 0 && minute == 0)
			return "0min";
		return hourText + minuteText;
	}

	/**
	 * Takes a count of seconds and pads each nonzero part to two digits: 3725 gives 1 hour, 2
	 * minutes and 5 seconds, so "01h02min05s". 59 gives "59s" and 0 gives "0s".
	 */
	private String assembleSwimTimeString(int timeSecond) {
		int hour = timeSecond / 3600;
		int minute = timeSecond / 60 % 60;
		// Taking the remainder by 3600 and then by 60 gives the same result as taking it by 60
		// alone.
		int second = timeSecond % 3600 % 60;

		String hourText = "";
		String minuteText = "";
		String secondText = "";

		if (hour == 0) {
			hourText = "";
		} else {
			hourText = hour < 10 ? "0" + hour + "h" : hour + "h";
		}
		if (minute == 0) {
			minuteText = "";
		} else {
			minuteText = minute < 10 ? "0" + minute + "min" : minute + "min";
		}
		if (second == 0) {
			secondText = "";
		} else {
			secondText = second < 10 ? "0" + second + "s" : second + "s";
		}
		if (hour == 0 && minute == 0 && second == 0) {
			return "0s";
		}
		return hourText + minuteText + secondText;
	}

	/**
	 * The raw distance from SettingsUtils divided by 100000 is labelled km, and the mile value is
	 * converted from that figure. For example, a raw 250000 becomes 2.5 before the four-digit
	 * formatting. Both strings are built, but only the one matching mAmUnit is returned.
	 */
	private String assembleDistanceString(final AmDetailBean amDetailBean) {
		String km = PublicMethod.ChangeFloat(
				SettingsUtils.getDistance(mContext, amDetailBean.getSteps(), amDetailBean.getDate()) / 100000.0F, 4);
		String miles = PublicMethod.ChangeFloat(
				Method.kmToMile(SettingsUtils.getDistance(mContext, amDetailBean.getSteps(), amDetailBean.getDate())
						/ 100000.0F),
				4);
		return mAmUnit == 1 ? km + " km" : miles + " miles";
	}

	private String assembleSwimStrokeString(final AmDetailBean amDetailBean) {
		// The cast truncates the fractional part toward zero before the value becomes text.
		return "" + (int) amDetailBean.getSwimTotalStrokes();
	}

	private String assembleSwimLapsString(final AmDetailBean amDetailBean) {
		return "" + (int) amDetailBean.getSwimTotalLaps();
	}

	/**
	 * @Title: assembleStepString 组成步数的字符串
	 * @param amDetailBean
	 * @return String
	 */
	private String assembleStepString(final AmDetailBean amDetailBean) {
		return "" + amDetailBean.getSteps();
	}

	/**
	 * @Title: assembleCaloriesString 组成卡路里的字符串，取整
	 * @param amDetailBean
	 * @return String
	 */
	private String assembleCaloriesString(final AmDetailBean amDetailBean) {
		// Activity and swim calories are added before rounding, so 120.4 and 30.3 give 150.7 and
		// the text "151".
		return "" + Math.round(amDetailBean.getCalories() + amDetailBean.getSwimTotalCalories());
	}

	/**
	 * Every bean yields one map with the same ten keys. Numbers are stored as display text, so the
	 * builders only copy strings.
	 */
	private void initDataMaps(ArrayList<AmDetailBean> amDetailList) {
		mapArrayList.clear();

		for (AmDetailBean amDetailBean : amDetailList) {

			Map<String, String> amDataMap = new HashMap<String, String>();
			amDataMap.put(SHARE_DATA_KEY_DATE, assembleDateString(amDetailBean));
			amDataMap.put(SHARE_DATA_KEY_ACTIVITY_TIME,
					assembleSleepActivityTimeString(amDetailBean.countWorkOutTime()));
			amDataMap.put(SHARE_DATA_KEY_STEPS, assembleStepString(amDetailBean));
			amDataMap.put(SHARE_DATA_KEY_DISTANCE, assembleDistanceString(amDetailBean));

			// Swim time is held in seconds and goes to the seconds formatter; sleep below goes to
			// the minutes formatter.
			amDataMap.put(SHARE_DATA_KEY_SWIM_TIME, assembleSwimTimeString((int) amDetailBean.getSwimTotalTime()));
			amDataMap.put(SHARE_DATA_KEY_SWIM_STROKES, assembleSwimStrokeString(amDetailBean));
			amDataMap.put(SHARE_DATA_KEY_SWIM_LAPS, assembleSwimLapsString(amDetailBean));
			amDataMap.put(SHARE_DATA_KEY_SLEEP_TIME, assembleSleepActivityTimeString(amDetailBean.getTotalSleep()));

			amDataMap.put(SHARE_DATA_KEY_CALORIES, assembleCaloriesString(amDetailBean));
			// The comment is stored as returned by the bean; it can appear in the email and the
			// CSV, but the PDF rows do not show it.
			amDataMap.put(SHARE_DATA_KEY_NOTE, amDetailBean.getComment());
			mapArrayList.add(amDataMap);
		}

	}

	/**
	 * @Title: generateShareTextForEmailContent
	 * @param mapArrayList
	 * @return String
	 */
	private String generateShareTextForEmailContent(ArrayList<Map<String, String>> mapArrayList) {

		// Up to seven days are written out field by field. With eight or more days the body holds
		// only the title line, and the attached file carries the data.
		StringBuilder buffer = new StringBuilder();
		final int maxEmailItemsCount = 7;
		if (mapArrayList.size() <= maxEmailItemsCount) {
			for (int i = 0; i < mapArrayList.size(); i++) {
				Map<String, String> map = mapArrayList.get(i);
				final String amDate = map.get(SHARE_DATA_KEY_DATE);
				final String amActivityTime = map.get(SHARE_DATA_KEY_ACTIVITY_TIME);
				final String amSteps = map.get(SHARE_DATA_KEY_STEPS);
				final String amDistance = map.get(SHARE_DATA_KEY_DISTANCE);

				final String amSwimTime = map.get(SHARE_DATA_KEY_SWIM_TIME);
				final String amSwimStrokes = map.get(SHARE_DATA_KEY_SWIM_STROKES);
				final String amSwimLaps = map.get(SHARE_DATA_KEY_SWIM_LAPS);

				final String amSleepTime = map.get(SHARE_DATA_KEY_SLEEP_TIME);
				final String amCalories = map.get(SHARE_DATA_KEY_CALORIES);
				final String amNote = map.get(SHARE_DATA_KEY_NOTE);
				// The swim time, stroke and lap lines are written only when some day in the range
				// had swimming.
				if (hasSwimData) {
					buffer.append(getString(R.string.am_share_title)).append("\n").append(getString(R.string.input_date_title))
							.append(": ").append(amDate).append("\n").append(getString(R.string.Hours_activity)).append(": ")
							.append(amActivityTime).append("\n").append(getString(R.string.act_am_test_steps)).append(": ")
							.append(amSteps).append("\n").append(getString(R.string.trends_distance)).append(": ")
							.append(amDistance).append("\n").append(getString(R.string.share_am_swim_time)).append(": ")
							.append(amSwimTime).append("\n").append(getString(R.string.am_wave_guide_swim_number_of_strokes))
							.append(": ").append(amSwimStrokes).append("\n").append(getString(R.string.AM4Result_LapsExplanation))
							.append(": ").append(amSwimLaps).append("\n").append(getString(R.string.Hours_Slept)).append(": ")
							.append(amSleepTime).append("\n").append(getString(R.string.am_totaltittle_totalburn)).append(": ")
							.append(amCalories).append("kcal\n").append(getString(R.string.bp_results_note)).append(": ").append(amNote)
							.append("\n\n");
				} else {
					buffer.append(getString(R.string.am_share_title)).append("\n").append(getString(R.string.input_date_title))
							.append(": ").append(amDate).append("\n").append(getString(R.string.Hours_activity)).append(": ")
							.append(amActivityTime).append("\n").append(getString(R.string.act_am_test_steps)).append(": ")
							.append(amSteps).append("\n").append(getString(R.string.trends_distance)).append(": ")
							.append(amDistance).append("\n").append(getString(R.string.Hours_Slept)).append(": ")
							.append(amSleepTime).append("\n").append(getString(R.string.am_totaltittle_totalburn)).append(": ")
							.append(amCalories).append("kcal\n").append(getString(R.string.bp_results_note)).append(": ").append(amNote)
							.append("\n\n");
				}
			}
		} else {
			buffer.append(getString(R.string.am_share_title)).append("\n");
		}
		return buffer.toString();
	}

	/**
	 * 生成PDF第一页的父布局（含用户信息与表头）
	 *
	 * @param mActivity
	 * @return
	 */
	private View generateParentPdfView(Activity mActivity) {

		// 加载布局部分，用于逐项添加单项数据
		View parentPdfView = mActivity.getLayoutInflater().inflate(R.layout.share_am_pdf, null);
		// These calls switch on the view's drawing cache at high quality so that it can be
		// captured as an image. They run before the user details and rows are filled in.
		parentPdfView.setDrawingCacheEnabled(true);
		parentPdfView.buildDrawingCache(true);
		parentPdfView.setWillNotCacheDrawing(false);
		parentPdfView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		ImageView headImage = (ImageView) parentPdfView.findViewById(R.id.logo);
		TextView pdfName = (TextView) parentPdfView.findViewById(R.id.name);
		TextView pdfAge = (TextView) parentPdfView.findViewById(R.id.age);
		ImageView pdfSex = (ImageView) parentPdfView.findViewById(R.id.sex);
		TextView pdfDistanceUnit = (TextView) parentPdfView.findViewById(R.id.distance_unit);

		headImage.setImageBitmap(SettingsUtils.getUserLogo());
		pdfName.setText(mNickName);
		pdfAge.setText("" + PublicMethod.getAge(SettingsUtils.getLongBirthday()));
		// A stored sex of 0 shows the male icon, and any other value shows the female icon.
		if (SettingsUtils.getUserSex() == 0) {
			pdfSex.setBackgroundResource(R.drawable.share_sex_male);
		} else {
			pdfSex.setBackgroundResource(R.drawable.share_sex_female);
		}
		// The PDF rows show only the number of the distance, so the unit appears once here and
		// uses the same test as assembleDistanceString.
		if (mAmUnit == 1) {
			pdfDistanceUnit.setText("(km)");
		} else {
			pdfDistanceUnit.setText("(mile)");
		}

		final TextView pdfSwimTimeTitle = (TextView) parentPdfView.findViewById(R.id.swim_time_title);
		final LinearLayout swimStrokeTitle = (LinearLayout) parentPdfView.findViewById(R.id.swim_stroke_title);
		final LinearLayout swimLapTitle = (LinearLayout) parentPdfView.findViewById(R.id.swim_laps_title);

		// The header swim columns are shown or hidden with the same flag that packData uses for
		// the row cells, so the columns stay aligned.
		if (hasSwimData) {
			pdfSwimTimeTitle.setVisibility(View.VISIBLE);
			swimStrokeTitle.setVisibility(View.VISIBLE);
			swimLapTitle.setVisibility(View.VISIBLE);
		} else {
			pdfSwimTimeTitle.setVisibility(View.GONE);
			swimStrokeTitle.setVisibility(View.GONE);
			swimLapTitle.setVisibility(View.GONE);
		}

		return parentPdfView;
	}

	/**
	 * @Title: generatePdfFile 生成PDF各页面的View列表
	 * @param mapArrayList
	 *            被分享的数据列表List
	 * @param parentPdfView
	 *            最顶层的View
	 * @return ArrayList<View>
	 */
	private ArrayList<View> generatePdfFile(ArrayList<Map<String, String>> mapArrayList, View parentPdfView) {
		/** 根据AM的数据算出多余的几页PDF页面 */
		int pageNum = 1;
		// The first page holds 25 rows and each later page holds 35. For example, 25 days give 1
		// page, 26 give (1/35)+2 = 2 pages, and 61 give (36/35)+2 = 3 pages, the third holding
		// only index 60. An empty list gives one page with a header and no rows.
		if (mapArrayList.size() > FIRST_PAGE_ITEMS_COUNT) {
			pageNum = (mapArrayList.size() - FIRST_PAGE_ITEMS_COUNT) / OTHER_PAGE_ITEMS_COUNT + 2;
		} else {
			pageNum = 1;
		}

		Log.i(TAG, "generatePdfFile: mapArrayList.size()=" + mapArrayList.size() + ",pageNum = " + pageNum);

		ArrayList<View> viewList = new ArrayList<View>();

		/** AM的配置 */
		LinearLayout amLinear = (LinearLayout) parentPdfView.findViewById(R.id.added_am);

		for (int i = 0; i < pageNum; i++) {
			if (i == 0) {
				// Math.min stops at the list end when there are fewer than 25 days.
				for (int j = 0; j < Math.min(FIRST_PAGE_ITEMS_COUNT, mapArrayList.size()); j++) {
					packData(amLinear, mapArrayList.get(j), j);
				}
				viewList.add(parentPdfView);
			} else {
				// Each later page is a bare vertical layout with no user header.
				final LinearLayout amLinears = getLinearLayout();
				// Page i covers the indices from 25+35(i-1) up to, but not including, 25+35i. Page
				// 1 covers 25 to 59, and page 2 starts at 60.
				for (int j = (i - 1) * OTHER_PAGE_ITEMS_COUNT + FIRST_PAGE_ITEMS_COUNT; j < Math.min(
						i * OTHER_PAGE_ITEMS_COUNT + FIRST_PAGE_ITEMS_COUNT, mapArrayList.size()); j++) {
					packData(amLinears, mapArrayList.get(j), j);
				}
				viewList.add(amLinears);
			}
		}
		return viewList;
	}

	/**
	 * j is the index of the day in the whole list, not on the page, so both the view id and the
	 * row striping continue across pages.
	 */
	private void packData(LinearLayout am, Map<String, String> map, int j) {

		View child = View.inflate(mContext, R.layout.share_am_pdf_item, null);
		child.setId(j);
		// Odd rows get a pale blue background and even rows keep the layout's own background.
		if (j % 2 != 0) {
			child.setBackgroundColor(Color.rgb(0xec, 0xf5, 0xfb));
		}

		am.addView(child);

		TextView date = (TextView) child.findViewById(R.id.share_item_date);
		TextView activityTime = (TextView) child.findViewById(R.id.share_am_item_activity_time);
		TextView steps = (TextView) child.findViewById(R.id.share_am_item_steps);
		TextView distance = (TextView) child.findViewById(R.id.share_am_item_distance);

		TextView swimTime = (TextView) child.findViewById(R.id.share_am_item_swim_time);
		TextView swimStroke = (TextView) child.findViewById(R.id.share_am_item_swim_stroke);
		TextView swimLaps = (TextView) child.findViewById(R.id.share_am_item_swim_laps);

		TextView sleepActivity = (TextView) child.findViewById(R.id.share_am_item_sleep_time);
		TextView calories = (TextView) child.findViewById(R.id.share_am_item_calories);

		date.setText(map.get(SHARE_DATA_KEY_DATE));
		activityTime.setText(map.get(SHARE_DATA_KEY_ACTIVITY_TIME));
		steps.setText(map.get(SHARE_DATA_KEY_STEPS));
		// Keeps only the number before the space, dropping the " km" or " miles" suffix, because
		// the header already shows the unit.
		distance.setText(map.get(SHARE_DATA_KEY_DISTANCE).split(" ")[0]);

		sleepActivity.setText(map.get(SHARE_DATA_KEY_SLEEP_TIME));

		if (hasSwimData) {
			swimTime.setVisibility(View.VISIBLE);
			swimStroke.setVisibility(View.VISIBLE);
			swimLaps.setVisibility(View.VISIBLE);
			swimTime.setText(map.get(SHARE_DATA_KEY_SWIM_TIME));
			swimStroke.setText(map.get(SHARE_DATA_KEY_SWIM_STROKES));
			swimLaps.setText(map.get(SHARE_DATA_KEY_SWIM_LAPS));
		} else {
			swimTime.setVisibility(View.GONE);
			swimStroke.setVisibility(View.GONE);
			swimLaps.setVisibility(View.GONE);
		}

		calories.setText(map.get(SHARE_DATA_KEY_CALORIES));

	}

	/**
	 * @Title: getLinearLayout
	 * @Description: 获得LinearLayout对象
	 * @return LinearLayout
	 */
	private LinearLayout getLinearLayout() {
		// A full-width, content-height vertical white container that serves as a later PDF page.
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		return layout;
	}

	/**
	 * 生成CSV文件
	 */
	private File generateCsvFile() {

		// Fields are separated by a comma and a space, and each line ends with a trailing
		// separator. The header holds three more columns when hasSwimData is true, matching the
		// row branch below.
		StringBuilder buf = new StringBuilder();
		if (hasSwimData) {
			buf.append(getString(R.string.input_date_title)).append(", ") // 日期
					.append(getString(R.string.Hours_activity)).append(", ") // 清醒活动
					.append(getString(R.string.act_am_test_steps)).append(", ") // 步数
					.append(getString(R.string.trends_distance)).append(", ") // 距离

					.append(getString(R.string.share_am_swim_time)).append(", ") // 游泳时间
					.append(getString(R.string.am_wave_guide_swim_number_of_strokes)).append(", ") // 游泳划水数
					.append(getString(R.string.AM4Result_LapsExplanation)).append(", ") // 游泳圈数
					.append(getString(R.string.Hours_Slept)).append(", ") // 睡眠
					.append(getString(R.string.am_totaltittle_totalburn)).append(", ") // 燃烧卡路里
					.append(getString(R.string.bp_results_note)).append(", \n");

			// The rows follow the order of mapArrayList, and the values are written as the display
			// strings built in initDataMaps, units included.
			for (Map<String, String> mLatestAmDayReport : mapArrayList) {
				buf.append(mLatestAmDayReport.get(SHARE_DATA_KEY_DATE)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_ACTIVITY_TIME)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_STEPS)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_DISTANCE)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_SWIM_TIME)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_SWIM_STROKES)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_SWIM_LAPS)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_SLEEP_TIME)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_CALORIES)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_NOTE)).append(", ").append("\n");
			}
		} else {
			buf.append(getString(R.string.input_date_title)).append(", ") // 日期
					.append(getString(R.string.Hours_activity)).append(", ") // 清醒活动
					.append(getString(R.string.act_am_test_steps)).append(", ") // 步数
					.append(getString(R.string.trends_distance)).append(", ") // 距离

					.append(getString(R.string.Hours_Slept)).append(", ") // 睡眠
					.append(getString(R.string.am_totaltittle_totalburn)).append(", ") // 燃烧卡路里
					.append(getString(R.string.bp_results_note)).append(", \n");

			for (Map<String, String> mLatestAmDayReport : mapArrayList) {
				buf.append(mLatestAmDayReport.get(SHARE_DATA_KEY_DATE)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_ACTIVITY_TIME)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_STEPS)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_DISTANCE)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_SLEEP_TIME)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_CALORIES)).append(", ")
						.append(mLatestAmDayReport.get(SHARE_DATA_KEY_NOTE)).append(", ").append("\n");
			}
		}

		File file;
		// The file goes in the iHealth3 folder of external storage when it is present, and
		// otherwise in the app's files directory. Its name is the nickname and the current time in
		// milliseconds.
		if (FileUtils.getInstance().hasSdcard()) {
			String mPath = Method.getSDPath() + "/iHealth3/";
			file = new File(mPath + mNickName + "_" + String.valueOf(System.currentTimeMillis()) + ".csv");
		} else {
			String mPath = mContext.getFilesDir() + "/iHealth3/";
			file = new File(mPath + mNickName + "_" + String.valueOf(System.currentTimeMillis()) + ".csv");

		}
		try {
			// Arabic and Persian locales are written as UTF-8, and all others as GBK when the text
			// fits it, otherwise as UTF-8.
			if (Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("fa")) {
				final OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
				writer.write(buf.toString());
				writer.close();
			} else {
				final OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, false),
						ShareTools.csvCharset(buf));
				writer.write(buf.toString());
				writer.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * @Title: generateXlsFile
	 * @Description: 生成Excel文件
	 * @return File
	 */
	private File generateXlsFile() {
		// The file name uses the same nickname and millisecond pattern as the CSV and PDF files.
		String fileName = mNickName + "_" + String.valueOf(System.currentTimeMillis()) + ".xls";
		File file;
		if (FileUtils.getInstance().hasSdcard()) {
			String mPath = Method.getSDPath() + "/iHealth3/";
			file = new File(mPath + fileName);
		} else {
			String mPath = mContext.getFilesDir() + "/iHealth3/";
			file = new File(mPath + fileName);
		}

		// The title array length is passed as the column count. The swim and non-swim writer must
		// match the title variant chosen here, or the columns would not line up.
		if (hasSwimData) {
			String[] title = initStringWithSwimData();
			ShareJXLUtil.initExcel(file.toString(), title, title.length);
			ShareJXLUtil.writeAmDatasWithSwimToExcel(file.toString(), mapArrayList);
		} else {
			String[] title = initStringNoSwimData();
			ShareJXLUtil.initExcel(file.toString(), title, title.length);
			ShareJXLUtil.writeAmDatasNoSwimToExcel(file.toString(), mapArrayList);
		}
		return file;
	}

	/**
	 * @Title: initStringNoSwimData
	 * @Description: 初始化XLS标题内容
	 * @return String[]
	 */
	private String[] initStringNoSwimData() {
		// Seven column titles, the same order the non-swim CSV header uses.
		return new String[] { getString(R.string.input_date_title), // 日期
				getString(R.string.Hours_activity), // 清醒活动
				getString(R.string.act_am_test_steps), // 步数
				getString(R.string.trends_distance), // 距离
				getString(R.string.Hours_Slept), // 睡眠
				getString(R.string.am_totaltittle_totalburn), // 燃烧卡路里
				getString(R.string.bp_results_note), };
	}

	/**
	 * @Title: initStringWithSwimData
	 * @Description: 初始化XLS标题内容
	 * @return String[]
	 */
	private String[] initStringWithSwimData() {
		// Ten column titles; the fifth uses a different string resource from the CSV swim-time
		// header.
		return new String[] { getString(R.string.input_date_title), // 日期
				getString(R.string.Hours_activity), // 清醒活动
				getString(R.string.act_am_test_steps), // 步数
				getString(R.string.trends_distance), // 距离
				getString(R.string.AM4Result_Swim), // 游泳
				getString(R.string.am_wave_guide_swim_number_of_strokes), // 游泳划水数
				getString(R.string.AM4Result_LapsExplanation), // 游泳圈数
				getString(R.string.Hours_Slept), // 睡眠
				getString(R.string.am_totaltittle_totalburn), // 燃烧卡路里
				getString(R.string.bp_results_note), };
	}

	/**
	 * Splits the workout minutes into whole hours, so 135 minutes gives 2 here and 15 in
	 * getWorkOutMinute.
	 */
	private int getWorkOutHours(AmDetailBean amDetailBean) {
		return amDetailBean.countWorkOutTime() / 60;
	}

	private int getWorkOutMinute(AmDetailBean amDetailBean) {
		return amDetailBean.countWorkOutTime() % 60;
	}

	private int getSwimHours(AmDetailBean amDetailBean) {
		// The swim time and the workout time are added and cast to int before the division by 60.
		return (int) (amDetailBean.getSwimTotalTime() + amDetailBean.countWorkOutTime()) / 60;
	}

	private int getSwimMinute(AmDetailBean amDetailBean) {
		return (int) (amDetailBean.getSwimTotalTime() + amDetailBean.countWorkOutTime()) % 60;
	}

	private int getSleepHours(AmDetailBean amDetailBean) {
		// Uses the stored sleep total, which assembleAmDataForShare set to five times the DAO
		// value; for example, a stored 150 gives 2 hours and 30 minutes.
		return amDetailBean.getTotalSleep() / 60;
	}

	private int getSleepMinute(AmDetailBean amDetailBean) {
		return amDetailBean.getTotalSleep() % 60;
	}

	/**
	 * @Title: assembleAmDataForShare 组合分析数据
	 * @param startCalendar
	 * @param endCalendar
	 * @return ArrayList<AmDetailBean>
	 */
	public ArrayList<AmDetailBean> assembleAmDataForShare(Calendar startCalendar, Calendar endCalendar) {
		Log.i(TAG, "assembleAmDataForShare: 进入了！");
		// Reset here so that swimming found in an earlier range does not turn on swim columns for
		// this one.
		hasSwimData = false;
		startCalendar.set(Calendar.HOUR_OF_DAY, 0);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);

		endCalendar.set(Calendar.HOUR_OF_DAY, 23);
		endCalendar.set(Calendar.MINUTE, 59);
		endCalendar.set(Calendar.SECOND, 59);
		ArrayList<AmDetailBean> amDetailBeans = new ArrayList<AmDetailBean>();
		AMALResultDao mAMALReportDao = AMALResultDao.getDefault();

		List<TBAMALResult> amalReports = mAMALReportDao.queryAmDayReportByMeasuretimeDesc(mUserName,
				startCalendar.getTimeInMillis() / 1000, endCalendar.getTimeInMillis() / 1000);
		// A null or empty query result gives an empty list, and shareEntry then produces a share
		// with no day rows.
		if (amalReports != null && amalReports.size() > 0) {
			for (TBAMALResult amalReport : amalReports) {
				AmDetailBean amDetailBean = new AmDetailBean();
				amDetailBean.setDate(amalReport.getAmalMeasureTime());
				amDetailBean.setSteps(amalReport.getAmalSteps());
				// The distance stored here is the step length multiplied by the steps. The share
				// text does not use it; assembleDistanceString works it out again from the steps
				// through SettingsUtils.
				amDetailBean.setDistance(amalReport.getAmalStepLength() * amalReport.getAmalSteps());
				amDetailBean.setCalories(amalReport.getAmalCalories());
				amDetailBean.setComment(amalReport.getAmalComment());
				// A day window from midnight to 23:59:59 is built from the measure time's date, so
				// that the swim totals cover the whole day of this report.
				String date = PublicMethod.TS2DateString(amalReport.getAmalMeasureTime());
				long start = PublicMethod.String2TS(date + " 00:00:00");
				long end = PublicMethod.String2TS(date + " 23:59:59");

				amDetailBean.setWorkoutDetails(
						amDataController.getWorkoutByTs(amalReport.getAmalMeasureTime()));

				AmDetailBean mSwimTotal = swimSectionDao.querySwimSectionTotalSwimTime(mUserName, start, end);
				amDetailBean.setSwimTotalTime(mSwimTotal.getSwimTotalTime());
				amDetailBean.setSwimTotalCalories(mSwimTotal.getSwimTotalCalories());
				amDetailBean.setSwimTotalStrokes(mSwimTotal.getSwimTotalStrokes());
				amDetailBean.setSwimTotalLaps(mSwimTotal.getSwimTotalLaps());

				// One day with a nonzero swim time is enough to switch on the swim columns for the
				// whole export.
				if (!hasSwimData && mSwimTotal.getSwimTotalTime() != 0)
					hasSwimData = true;
				AmDetailBean mSleepTotalDetail = amslResultDao.getAmSleepTotalForListFragment(amalReport.getAmalMeasureTime());
				// The sleep total is stored as five times the DAO's value, and the minutes
				// formatter then reads it. For example, 30 becomes 150, which prints as "2h30min".
				amDetailBean.setTotalSleep(mSleepTotalDetail.getTotalSleep() * 5);

				amDetailBeans.add(amDetailBean);

			}
		}
		return amDetailBeans;
	}

	public long[] queryOldestAndLatestDataTime() {
		// Index 0 holds the result for the flag true and index 1 the result for false, both for
		// the user name read at construction.
		long[] times = new long[2];
		times[0] = amDataController.getAmOldestOrLatestDate(mUserName, true);
		times[1] = amDataController.getAmOldestOrLatestDate(mUserName, false);
		return times;
	}

	private String getString(int id) {
		// Looks the text up through the context's resources, so labels and headers follow that
		// context's locale.
		return mContext.getResources().getString(id);
	}

}
