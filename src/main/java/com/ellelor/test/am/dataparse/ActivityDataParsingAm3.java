/*
 * Turns AM3 activity sections into per-interval detail records and per-day summary records, then
 * stores them. Each section's entries are first flattened into maps on a 5-minute grid and walked
 * in order. A section start is realigned and linked to the last known record: from the database
 * for the first section, from the previous section otherwise. Each later entry becomes a step and
 * calorie increment against its predecessor. The fields step, kcal, isRepeat and
 * AmDetailReportLast carry state between these steps, so the helpers only work in the order
 * ReceiveAMAData calls them; day reports are built from the latest detail record and replace
 * matching stored rows before both lists are written.
 */
package com.ellelor.test.am.dataparse;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.db.model.am.AmSportData;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBActivityDayReportBean;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * AM3活动数据解析
 */
public class ActivityDataParsingAm3 {

	private String TAG = ActivityDataParsingAm3.class.getSimpleName();
	/**
	 * Map keys for the entries in currentReceivedData; START is 1 for a section's first entry and
	 * 0 for the rest.
	 */
	private static final String TIME = "time";
	private static final String START = "start";
	private static final String STEPSUM = "stepsum";
	private static final String STEP_LENGTH = "step.length";
	private static final String CALORIESUM = "caloriesum";

	private String mac;
	private List<AmSportData.ActivityBean> currentReceivedDataList;
	private String userNum = ""; // 用户账号

	/**
	 * Daily base calories added to each day report total; ReceiveAMAData sets it from
	 * Method.getDCI() when that is positive, otherwise from Method.getBMR().
	 */
	float bmr = 0.0f;
	/**
	 * Step and calorie increments of the entry being processed; the link and set methods write
	 * them and add2AmReportList and setLastData read them, so they must be set before those calls.
	 */
	private int step;
	private float kcal;

	/**
	 * True while entries are not later than AmDetailReportLast; it survives across loop iterations
	 * and decides how the following non-start entries are handled.
	 */
	private boolean isRepeat = false;

	/**
	 * Flattened entries keyed by the constants above, with TIME in seconds; the linking methods
	 * may insert entries into it while ReceiveAMAData is iterating over it.
	 */
	private ArrayList<HashMap<String, Object>> currentReceivedData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Reference point for increments: either the day's last stored record or the previous
	 * section's last entry, as set by getLastData and setLastData. Until getLastData fills it, it
	 * holds the bean's defaults.
	 */
	private TBAMAResultBean AmDetailReportLast = new TBAMAResultBean();
	/**
	 * Detail records in processing order; it is not cleared between sections, so each day report
	 * reads the latest record overall.
	 */
	private ArrayList<Object> AmDetailReportList = new ArrayList<>();
	private ArrayList<Object> AmDayReportList = new ArrayList<>();

	private TBAMAResultBean AmDetailReport;
	private TBActivityDayReportBean AmDayReport;

	/**
	 * Day reports after PublicMethod.isRepeat_Activity has processed AmDayReportList;
	 * DeleteDataBase and AddDataBase work from this list.
	 */
	private ArrayList<Object> AmDayReportListUnrepeat = new ArrayList<>();

	public ActivityDataParsingAm3(Context context) {
	}

	/**
	 * Returns without parsing when no user ID is set or it is 0. A null list keeps the list left
	 * by an earlier call on this instance.
	 */
	public void ReceiveAMAData(List<AmSportData.ActivityBean> currentReceivedDataList, Context context, String mac) {
		this.mac = mac;
		userNum = SettingsUtils.getUserID();
		if (TextUtils.isEmpty(userNum) || Integer.valueOf(userNum) == 0) {
			return;
		}
		if (currentReceivedDataList != null) {
			this.currentReceivedDataList = currentReceivedDataList;
		}
		parseReceivedData();
		// bmr is only read later by add2AmDayReportList.
		int id = Method.getDCI();
		if (id > 0) {
			this.bmr = id;
		} else {
			this.bmr = Method.getBMR();
		}
		if (this.currentReceivedData != null) {
			for (int i = 0; i < this.currentReceivedData.size(); i++) {
				// start为1表示一段数据的第一条
				if (this.currentReceivedData.get(i).get(START).equals(1)) {
					// The first entry overall is linked to today's last database record. A later
					// section start first flushes a day report for the data so far, then is
					// compared with the previous section's last entry and linked only if it is
					// later.
					if (i == 0) {
						parseCurrentTime(i);
						getLastData((Long) this.currentReceivedData.get(i).get(TIME));
						linkFirstDataAndLastDBData(i);
					} else {
						add2AmDayReportList();
						parseCurrentTime(i);
						isRepeatWithLastData(i);
						if (this.isRepeat == false) {
							linkDataWithLastDBData(i);
						}
					}
				} else {
					// Inside a non-repeated run, each entry is chained 5 minutes after its
					// predecessor and takes its increment from it. While isRepeat is set, each
					// entry is realigned on its own and re-checked, so processing resumes at the
					// first entry later than AmDetailReportLast.
					if (this.isRepeat == false) {
						parseCurrentTimeWithLastData(i);
						proMustFirstData(i);
					} else {
						parseCurrentTime(i);
						isRepeatWithLastData(i);
						if (this.isRepeat == false) {
							setNormalStepAndCal(i);
						}
					}
				}
			}
		}
		// Flushes the day report for the last section, then deduplicates day reports;
		// DeleteDataBase must run before AddDataBase so stored rows for the same range and day are
		// handled first.
		add2AmDayReportList();
		isRepeatDayReport();
		DeleteDataBase();
		AddDataBase();
	}

	/**
	 * Appends every section's entries to currentReceivedData in list order; the list is added to,
	 * not replaced.
	 */
	private void parseReceivedData() {
		if (currentReceivedDataList != null) {
			for (AmSportData.ActivityBean bean : currentReceivedDataList) {
				praseEachDataSection(bean);
			}
		}
	}

	/**
	 * Builds one map per device entry on a 5-minute grid: the first entry keeps its own time and
	 * each later one is placed 300 seconds after the previous slot, so a start at 08:00:59 gives
	 * 08:00:59, 08:05:59, 08:10:59. A later entry is dropped unless its own device time is after
	 * the previous slot, but the slot still advances, leaving a gap. If the first time does not
	 * convert to a positive value, the section adds nothing.
	 */
	private void praseEachDataSection(AmSportData.ActivityBean data) {
		if (data != null && data.getActivity_each_data().size() > 0) {
			long slop = 5 * 60;
			long time = PublicMethod.String2TS(data.getActivity_each_data().get(0).getTime());
			long tempTime = 0;
			for (int i = 0; i < data.getActivity_each_data().size(); i++) {
				AmSportData.ActivityBean.ActivityEachDataBean singleData = data.getActivity_each_data().get(i);
				if (time > 0) {
					int step_length = singleData.getStepsize();
					HashMap<String, Object> temp = new HashMap<String, Object>();
					if (i == 0) {
						temp.put(START, 1);
						tempTime = time;
					} else {
						tempTime = time + slop;
						temp.put(START, 0);
					}
					temp.put(TIME, tempTime);
					temp.put(STEP_LENGTH, step_length);
					temp.put(STEPSUM, singleData.getStep());
					temp.put(CALORIESUM, singleData.getCalorie());
					if ((int) temp.get(START) == 1) {
						currentReceivedData.add(temp);
					} else if ((int) temp.get(START) == 0) {
						if (PublicMethod.String2TS(singleData.getTime()) > time) {
							currentReceivedData.add(temp);
						}
					}
					time = tempTime;
				}
			}
		}
	}

	/**
	 * Rounds the minute to the nearest multiple of 5 (remainders up to 2 round down, 3 and 4 round
	 * up), then moves it 5 minutes earlier, keeping the seconds. For example 10:07:59 rounds to
	 * 10:05:59 and ends at 10:00:59, and 10:02:59 rounds to 10:00:59 and borrows an hour to reach
	 * 09:55:59. A time that rounds to 00:00 keeps minute 0 and the same hour.
	 */
	private void parseCurrentTime(int i) {
		Date date = TS2Date((long) this.currentReceivedData.get(i).get(TIME));
		int hou = date.getHours();
		int min = date.getMinutes();
		int res = min % 5;
		if (res != 0) {
			if (res > 2) {
				min = min + (5 - res);
			} else if (res <= 2) {
				min = min - res;
			}
		}
		// A rounded minute of 60 is reduced to 55 here, so 10:58:59 ends at 10:55:59 without the
		// hour changing.
		if (min > 0) {
			min = min - 5;
		} else if (min == 0) {
			if (hou > 0) {
				min = min + 60;// 分钟提前 往小时借位
				min = min - 5;
				hou = hou - 1;
			}
		}
		date.setHours(hou);
		date.setMinutes(min);
		this.currentReceivedData.get(i).put(TIME, Date2TS(date));
	}

	/**
	 * Places entry i exactly 300 seconds after entry i-1, so the rest of a section follows any
	 * shift applied to its start.
	 */
	private void parseCurrentTimeWithLastData(int i) {
		long theTime = (long) this.currentReceivedData.get(i - 1).get(TIME) + 5 * 60;
		this.currentReceivedData.get(i).put(TIME, theTime);
	}

	/**
	 * Converts a seconds timestamp to a Date by formatting it with PublicMethod.TS2String and
	 * parsing it back; a parse failure returns null.
	 */
	private Date TS2Date(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datestr = PublicMethod.TS2String(timestamp);
		Date date = null;
		try {
			date = sdf.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Inverse of TS2Date: formats the Date and converts the string with PublicMethod.String2TS; a
	 * null Date yields 0.
	 */
	private long Date2TS(Date date) {
		long timestamp = 0;
		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String datestr = sdf.format(date);
			timestamp = PublicMethod.String2TS(datestr);
		}
		return timestamp;
	}

	/**
	 * 将本次第一条数据与数据库中当天最后一条数据衔接：时间相等或相差10分钟时调整时间，并计算本条的步数和卡路里
	 * 
	 * @param i
	 */
	private void linkFirstDataAndLastDBData(int i) {
		// getLastData stores -1 here when the day has no stored record, which selects the first
		// branch below.
		long LastDBTime = this.AmDetailReportLast.getAmaMeasureTime();
		int LastDBStep = this.AmDetailReportLast.getAmaSunSteps();
		int LastDBKcal = this.AmDetailReportLast.getAmaSunCalories();
		// 本次数据
		HashMap<String, Object> hash = this.currentReceivedData.get(i);
		int step = (int) hash.get(STEPSUM);
		int kcal = (int) hash.get(CALORIESUM);
		// With no earlier record, the entry's totals become the increments, unless its step total
		// exceeds 1000, in which case both increments are 0.
		if (LastDBTime == -1) {
			if (step > 1000) {
				this.kcal = 0;
				this.step = 0;
			} else {
				this.kcal = kcal;
				this.step = step;
			}
		} else {
			long time = (long) hash.get(TIME);
			long diff = time - LastDBTime;
			// If this entry is at 00:00:59, a start entry carrying the stored totals is inserted
			// 300 seconds earlier at index i. That inserted entry is recorded with zero
			// increments, and the original entry is handled again at i+1. Otherwise the entry is
			// moved back 5 minutes to follow the stored record.
			if (diff == 10 * 60) {// 本条数据的时间晚10分钟
				if (isStartOfDay(time)) {
					this.step = 0;
					this.kcal = 0;
					HashMap<String, Object> hash1 = new HashMap<String, Object>();
					hash1.put(START, 1);
					hash1.put(TIME, time - 5 * 60);
					hash1.put(STEP_LENGTH, this.AmDetailReportLast.getAmaStepLength());
					hash1.put(STEPSUM, this.AmDetailReportLast.getAmaSunSteps());
					hash1.put(CALORIESUM, this.AmDetailReportLast.getAmaSunCalories());
					currentReceivedData.add(i, hash1);
				} else {
					hash.put(TIME, time - 5 * 60);
					this.step = step - LastDBStep;
					this.kcal = kcal - LastDBKcal;
				}
			} else if (diff == 0) {
				time = time + 5 * 60;
				if (isStartOfDay(time)) {
					if (i + 1 < currentReceivedData.size()) {
						currentReceivedData.get(i + 1).put(START, 1);
					}
					return;
				} else {
					hash.put(TIME, time);
					this.step = step - LastDBStep;
					this.kcal = kcal - LastDBKcal;
				}
			} else {
				this.step = step - LastDBStep;
				this.kcal = kcal - LastDBKcal;
				if (this.step < 0) {
					this.step = 0;
				}
				if (this.kcal < 0) {
					this.kcal = 0;
				}
			}
		}
		// Records the entry and, when it is the section's last entry, makes it the new reference
		// in AmDetailReportLast.
		add2AmReportList(this.AmDetailReport, this.mac, i);
		setLastData(this.mac, i);
	}

	/**
	 * 与上一条记录衔接，计算本条的步数和卡路里增量
	 * 
	 * @param i
	 */
	private void linkDataWithLastDBData(int i) {
		// Here AmDetailReportLast holds the previous section's last entry as set by setLastData,
		// not a database record.
		long LastDBTime = this.AmDetailReportLast.getAmaMeasureTime();
		long time = (long) this.currentReceivedData.get(i).get(TIME);
		long diff = time - LastDBTime;
		// As in linkFirstDataAndLastDBData, a 600-second gap ending at 00:00:59 inserts a start
		// entry 5 minutes earlier with the reference totals, and that inserted entry is the one
		// recorded with zero increments.
		if (diff == 10 * 60 && isStartOfDay(time)) {
			this.step = 0;
			this.kcal = 0;
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put(START, 1);
			hash.put(TIME, time - 5 * 60);
			hash.put(STEP_LENGTH, this.AmDetailReportLast.getAmaStepLength());
			hash.put(STEPSUM, this.AmDetailReportLast.getAmaSunSteps());
			hash.put(CALORIESUM, this.AmDetailReportLast.getAmaSunCalories());
			currentReceivedData.add(i, hash);
		} else {
			if (diff == 10 * 60) {
				this.currentReceivedData.get(i).put(TIME, time - 5 * 60);
			}
			int LastDBStep = this.AmDetailReportLast.getAmaSunSteps();
			int LastDBKcal = this.AmDetailReportLast.getAmaSunCalories();
			int step = (int) this.currentReceivedData.get(i).get(STEPSUM);
			int kcal = (int) this.currentReceivedData.get(i).get(CALORIESUM);
			// Non-negative differences become the increments. Otherwise the totals are treated as
			// restarted: checkSumstepAndSumcal uses the raw totals when the step total is between
			// 0 and 1000, else both increments are 0. For example a reference of 5000 steps and a
			// new total of 300 gives 300 steps.
			if ((kcal - LastDBKcal) >= 0 && (step - LastDBStep) >= 0) {
				kcal = kcal - LastDBKcal;
				step = step - LastDBStep;
				this.kcal = kcal;
				this.step = step;
			} else {
				if (!checkSumstepAndSumcal(i)) {
					kcal = 0;
					step = 0;
					this.kcal = kcal;
					this.step = step;
				}
			}
		}
		add2AmReportList(this.AmDetailReport, this.mac, i);
		setLastData(this.mac, i);
	}

	/**
	 * Increment of a non-start entry against the entry before it in the list. The record is added
	 * only when both differences are non-negative, but setLastData still runs so a section's last
	 * entry becomes the reference.
	 */
	private void proMustFirstData(int i) {
		int stepSum1 = (int) this.currentReceivedData.get(i - 1).get(STEPSUM);
		int kcalSum1 = (int) this.currentReceivedData.get(i - 1).get(CALORIESUM);
		int stepSum2 = (int) this.currentReceivedData.get(i).get(STEPSUM);
		int kcalSum2 = (int) this.currentReceivedData.get(i).get(CALORIESUM);
		kcal = kcalSum2 - kcalSum1;
		step = stepSum2 - stepSum1;
		if (kcal >= 0 && step >= 0) {
			add2AmReportList(this.AmDetailReport, this.mac, i);
		}
		setLastData(this.mac, i);
	}

	/**
	 * Accepts a step total from 0 to 1000 inclusive as a fresh count and copies both totals into
	 * the increments; otherwise returns false and leaves the increments untouched.
	 */
	private boolean checkSumstepAndSumcal(int i) {
		int sumstep = (int) this.currentReceivedData.get(i).get(STEPSUM);
		int sumcal = (int) this.currentReceivedData.get(i).get(CALORIESUM);
		boolean isNor = false;
		if (sumstep >= 0 && sumstep <= 1000) {
			isNor = true;
			this.kcal = sumcal;
			this.step = sumstep;
		}
		return isNor;
	}

	/**
	 * 以上一条记录的累计值计算本条的步数和卡路里，增量非负时才保存
	 * 
	 * @param i
	 */
	private void setNormalStepAndCal(int i) {
		// Runs when a repeated run ends: the first entry later than the reference is measured
		// against AmDetailReportLast instead of its list predecessor, because the predecessors
		// were skipped.
		int LastDBStep = this.AmDetailReportLast.getAmaSunSteps();
		int LastDBKcal = this.AmDetailReportLast.getAmaSunCalories();
		int step = (int) this.currentReceivedData.get(i).get(STEPSUM);
		int kcal = (int) this.currentReceivedData.get(i).get(CALORIESUM);
		kcal = kcal - LastDBKcal;
		step = step - LastDBStep;
		this.kcal = kcal;
		this.step = step;
		if (this.kcal >= 0 && step >= 0) {
			add2AmReportList(this.AmDetailReport, this.mac, i);
		}
		setLastData(this.mac, i);
	}

	/**
	 * Reads a device time from bytes 0 to 2 (year appended to "20", month, day) and bytes 6 to 7
	 * (hour, minute); arrays shorter than 8 bytes give -1.
	 */
	private long simpleParseTime(byte[] data) {
		if (data.length >= 8) {
			long time = int2Long(data[0] & 0xff, data[1] & 0xff, data[2] & 0xff, data[6] & 0xff, data[7] & 0xff);
			return time;
		}
		return -1;
	}

	/**
	 * Builds a "yyyy-MM-dd HH:mm:59" string with two-digit padded fields and converts it with
	 * PublicMethod.String2TS, so hour 9 and minute 5 give 09:05:59; the seconds are always 59.
	 */
	private long int2Long(int y, int m, int d, int h, int min) {
		String year = "20" + String.valueOf(y);
		String month = m + "";
		month = Integer.parseInt(month) < 10 ? "0" + month : month;
		String date = d + "";
		date = Integer.parseInt(date) < 10 ? "0" + date : date;
		String hour = h + "";
		hour = Integer.parseInt(hour) < 10 ? "0" + hour : hour;
		String minStr = min + "";
		minStr = Integer.parseInt(minStr) < 10 ? "0" + minStr : minStr;
		String second = 59 + "";
		String timeStr = year + "-" + month + "-" + date + " " + hour + ":" + minStr + ":" + second;
		long time = PublicMethod.String2TS(timeStr);
		return time;
	}

	/**
	 * Equal times count as repeats, so only an entry strictly later than the reference clears
	 * isRepeat.
	 */
	private void isRepeatWithLastData(int i) {
		long LastDBTime = this.AmDetailReportLast.getAmaMeasureTime();
		long time = (long) this.currentReceivedData.get(i).get(TIME);
		if (time <= LastDBTime) {
			this.isRepeat = true;
		} else {
			this.isRepeat = false;
		}
	}

	/**
	 * A new bean is always built and the passed one is not read. The record takes the current step
	 * and kcal increments plus the entry's totals. Its phone data ID concatenates mac, time and
	 * step total, so a time of 1000 with 250 steps gives the mac followed by 1000250.
	 */
	private void add2AmReportList(TBAMAResultBean amaResult, String mac, int i) {
		amaResult = new TBAMAResultBean();
		amaResult.setAmaCalories(kcal);
		amaResult.setAmaChangeType(ChangeType.STORE);
		amaResult.setAmaLastChangeTime(System.currentTimeMillis() / 1000L);
		amaResult.setAmaLat(AppsDeviceParameters.lat);
		amaResult.setAmaLon(AppsDeviceParameters.lon);
		amaResult.setAmaMeasureTime((long) this.currentReceivedData.get(i).get("time"));
		amaResult.setAmaPhoneCreateTime(System.currentTimeMillis() / 1000L);
		amaResult.setAmaPhoneDataID(mac + (long) this.currentReceivedData.get(i).get("time")
				+ (int) this.currentReceivedData.get(i).get("stepsum"));
		amaResult.setAmaStepLength((int) this.currentReceivedData.get(i).get("step.length"));
		amaResult.setAmaSteps(step);
		amaResult.setAmaSunCalories((int) this.currentReceivedData.get(i).get("caloriesum"));
		amaResult.setAmaSunSteps((int) this.currentReceivedData.get(i).get("stepsum"));
		amaResult.setAmaTimeZone(Method.getTimeZone());
		amaResult.setMechineDeviceID(mac);
		amaResult.setMechineType("AM3");
		amaResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		this.AmDetailReportList.add(amaResult);
	}

	/**
	 * Builds one day report from the most recent detail record: total calories are that record's
	 * calorie total plus bmr, and steps are its step total. It does nothing before any detail
	 * record exists. Because it runs at each later section start and once at the end, the list can
	 * hold several reports for one day before isRepeatDayReport passes it through
	 * PublicMethod.isRepeat_Activity.
	 */
	private void add2AmDayReportList() {
		if (this.AmDetailReportList.size() > 0) {
			this.AmDayReport = new TBActivityDayReportBean();
			this.AmDayReport.setAmalCalories(
					((TBAMAResultBean) this.AmDetailReportList.get(this.AmDetailReportList.size() - 1))
							.getAmaSunCalories() + bmr);
			this.AmDayReport
					.setAmalStepCalories(((TBAMAResultBean) this.AmDetailReportList.get(this.AmDetailReportList.size() - 1))
							.getAmaSunCalories());
			this.AmDayReport.setAmalCurrentBMR((int) this.bmr);
			this.AmDayReport.setAmalChangeType(ChangeType.STORE);
			this.AmDayReport.setAmalCity(Locale.getDefault().getCountry());
			this.AmDayReport.setAmalComment("");
			this.AmDayReport.setAmalLastChangeTime(System.currentTimeMillis() / 1000L);
			this.AmDayReport.setAmalLat(AppsDeviceParameters.lat);
			this.AmDayReport.setAmalLon(AppsDeviceParameters.lon);
			this.AmDayReport.setAmalMeasureTime(
					((TBAMAResultBean) this.AmDetailReportList.get(this.AmDetailReportList.size() - 1))
							.getAmaMeasureTime());
			this.AmDayReport.setAmalMechineDeviceID(this.mac);
			this.AmDayReport.setAmalMechineType("AM3");
			this.AmDayReport.setAmalPlanCalories(0);
			this.AmDayReport.setAmalPlanSteps(AppsDeviceParameters.ActivePlan);
			this.AmDayReport.setAmalStepLength(
					((TBAMAResultBean) this.AmDetailReportList.get(this.AmDetailReportList.size() - 1))
							.getAmaStepLength());
			this.AmDayReport.setAmalSteps(
					((TBAMAResultBean) this.AmDetailReportList.get(this.AmDetailReportList.size() - 1))
							.getAmaSunSteps());
			this.AmDayReport.setAmalTimeZone(Method.getTimeZone());
			this.AmDayReport.setAmalWeather(AppsDeviceParameters.code); // 天气
			this.AmDayReport.setAmalHumidity(AppsDeviceParameters.humidity); // 湿度
			this.AmDayReport.setAmalTemp(AppsDeviceParameters.temp); // 温度
			this.AmDayReport.setAmalVisibility(AppsDeviceParameters.pressure); // 气压
			this.AmDayReport.setAmalCommentPic("");
			this.AmDayReport.setAmalCommentTS(System.currentTimeMillis() / 1000L);
			this.AmDayReport.setAmalActivity(0);
			this.AmDayReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			this.AmDayReport.setAmalMood(0);
			this.AmDayReport.setAmalComLocation(50);
			this.AmDayReport.setAmalPhoneCreateTime(System.currentTimeMillis() / 1000L);
			// The phone data ID is the user number plus the date part of the formatted measure
			// time, identifying the user's day; under an Arabic locale the date part first goes
			// through Method.getNormalTime. A stored comment for that ID is copied onto the new
			// report.
			String time = PublicMethod.TS2String(
					((TBAMAResultBean) this.AmDetailReportList.get(this.AmDetailReportList.size() - 1))
							.getAmaMeasureTime());
			String[] temp = time.split(" ");
			String day = temp[0];
			if (Locale.getDefault().getLanguage().equals("ar"))
				day = Method.getNormalTime(day);
			this.AmDayReport.setAmalPhoneDataID(userNum + day);
			if (getNoteFromDataBase(userNum + day) != null) {
				AmDayReport.setAmalComment(getNoteFromDataBase(userNum + day));
			}
			this.AmDayReportList.add(this.AmDayReport);
		}
	}

	private void isRepeatDayReport() {
		this.AmDayReportListUnrepeat = PublicMethod.isRepeat_Activity(this.AmDayReportList);
	}

	/**
	 * Only the list's last entry, or an entry followed by a section start, becomes the reference,
	 * so entries inside a section never replace it. && binds tighter than ||, so get(i + 1) only
	 * runs when i is below the last index.
	 */
	private void setLastData(String mac, int i) {
		if (i == (this.currentReceivedData.size() - 1) || (i < this.currentReceivedData.size() - 1)
				&& (this.currentReceivedData.get(i + 1).get(START).equals(1))) {
			this.AmDetailReportLast = new TBAMAResultBean();
			this.AmDetailReportLast.setAmaCalories(kcal);
			this.AmDetailReportLast.setAmaChangeType(ChangeType.STORE);
			this.AmDetailReportLast.setAmaLastChangeTime(System.currentTimeMillis() / 1000L);
			this.AmDetailReportLast.setAmaLat(AppsDeviceParameters.lat);
			this.AmDetailReportLast.setAmaLon(AppsDeviceParameters.lon);
			this.AmDetailReportLast.setAmaMeasureTime((long) this.currentReceivedData.get(i).get("time"));
			this.AmDetailReportLast.setAmaPhoneCreateTime(System.currentTimeMillis() / 1000L);
			// Unlike the IDs from add2AmReportList, this ID uses the current time in milliseconds.
			this.AmDetailReportLast.setAmaPhoneDataID(mac + System.currentTimeMillis() + step);
			this.AmDetailReportLast.setAmaStepLength((int) this.currentReceivedData.get(i).get("step.length"));
			this.AmDetailReportLast.setAmaSteps(step);
			this.AmDetailReportLast.setAmaSunCalories((int) this.currentReceivedData.get(i).get("caloriesum"));
			this.AmDetailReportLast.setAmaSunSteps((int) this.currentReceivedData.get(i).get("stepsum"));
			this.AmDetailReportLast.setAmaTimeZone(Method.getTimeZone());
			this.AmDetailReportLast.setMechineDeviceID(mac);
			this.AmDetailReportLast.setMechineType("AM3");
			this.AmDetailReportLast.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		}
	}

	/**
	 * If stored detail rows exist between the first and last new measure times,
	 * isSucessUpdateRepeatDataChangeType is called for that range. Each deduplicated day report
	 * then deletes the stored day report with the same phone data ID.
	 */
	private void DeleteDataBase() {

		if (this.AmDetailReportList != null && this.AmDetailReportList.size() > 0) {
			long startTime = ((TBAMAResultBean) this.AmDetailReportList.get(0)).getAmaMeasureTime();
			long endTime = ((TBAMAResultBean) this.AmDetailReportList.get(this.AmDetailReportList.size() - 1))
					.getAmaMeasureTime();
			if (AmDataController.getNewInstance().isRepeatDatainActivityDetailReport(startTime, endTime)) {
				AmDataController.getNewInstance().isSucessUpdateRepeatDataChangeType(startTime, endTime);
			}
		}
		if (this.AmDayReportListUnrepeat != null && this.AmDayReportListUnrepeat.size() > 0) {
			for (int i = 0; i < this.AmDayReportListUnrepeat.size(); i++) {
				String phoneDataId = ((TBActivityDayReportBean) this.AmDayReportListUnrepeat.get(i)).getAmalPhoneDataID();
				AmDataController.getNewInstance().deleteRepeatAmDayReportDataByPhoneDataId(phoneDataId);
			}
		}
	}

	/**
	 * Writes detail and day reports in one call, and only when both lists are non-empty.
	 */
	private void AddDataBase() {
		if (AmDetailReportList != null && AmDetailReportList.size() > 0) {
			if (AmDayReportListUnrepeat != null && AmDayReportListUnrepeat.size() > 0)
				AmDataController.getNewInstance().addDetailReportListDataAndDayReportListData2DB(AmDetailReportList,
						AmDayReportListUnrepeat);
		}
	}

	/**
	 * 从数据库中获取当天最后一条AM3的活动数据
	 */
	private void getLastData(long timeStamp) {
		// Queries this device's stored records from local midnight up to the entry's time and
		// copies the time, step total and calorie total of the last element returned; with no
		// records, all three are set to -1.
		long startTime, endTime;
		startTime = getStartTimeOfDay(timeStamp);
		endTime = timeStamp;
		// 获取当天的活动数据列表
		AMAResultDao amaResultDao = new AMAResultDao();
		List<TBAMAResult> amarDBList = new ArrayList<>();
		amarDBList = amaResultDao.queryAMActivityDetailReportListData(mac, startTime, endTime);

		if (amarDBList != null && amarDBList.size() > 0) {
			this.AmDetailReportLast.setAmaMeasureTime(amarDBList.get(amarDBList.size() - 1).getAmaMeasureTime());
			this.AmDetailReportLast.setAmaSunSteps(amarDBList.get(amarDBList.size() - 1).getAmaSunSteps());
			this.AmDetailReportLast.setAmaSunCalories(amarDBList.get(amarDBList.size() - 1).getAmaSunCalories());
		} else {
			this.AmDetailReportLast.setAmaMeasureTime(-1);
			this.AmDetailReportLast.setAmaSunSteps(-1);
			this.AmDetailReportLast.setAmaSunCalories(-1);
		}
	}

	/**
	 * Returns local midnight of a seconds timestamp, in seconds, by formatting the date with a
	 * literal 00:00:00 time and parsing it back; a parse failure returns 0.
	 */
	private long getStartTimeOfDay(long timeStamp) {
		String date = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date(timeStamp * 1000L));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
		long startTimeOfDay = 0;
		try {
			startTimeOfDay = sdf.parse(date).getTime() / 1000L;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return startTimeOfDay;
	}

	/**
	 * True only for exactly 00:00:59 local time on the timestamp's own day.
	 */
	private boolean isStartOfDay(long timeStamp) {
		long startTimeOfDay = getStartTimeOfDay(timeStamp);
		if ((startTimeOfDay + 59) == timeStamp) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the stored comment for a day report ID, or null when none is stored.
	 */
	private String getNoteFromDataBase(String AmalPhoneDataID) {
		String amalComment = AmDataController.getNewInstance().queryAmDayReportLastListData(AmalPhoneDataID);
		if (amalComment == null) {
			return null;
		} else {
			return amalComment;
		}
	}

}
