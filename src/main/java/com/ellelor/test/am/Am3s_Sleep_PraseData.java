/*
 * Turns a batch of raw device sleep records into 5-minute sleep-level rows and per-period summary
 * rows, then writes them to the local database and its upload tables. Each record holds an 8-byte
 * header (year, month, day, hour, minute, second, then a two-byte slot count) followed by one
 * sleep-level byte per 5-minute slot. ReceiveSleepData takes each record in turn: it parses the
 * times, strips the header, may prepend 50 minutes, skips overlapping records, joins the record to
 * the previous one when the gap is under an hour, and recalculates the period summary. Instance
 * fields carry the growing detail list and the previous period length from one record to the next.
 * After the loop, duplicate periods are removed, overlapping stored rows are flagged or deleted,
 * and the new rows are inserted.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_ActivityDetailReport;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.db.bean.Data_TB_SleepPeriodReport;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ReceiveSleepData never clears the lists and counters, so each call on the same instance builds
 * on whatever an earlier call left in them.
 */
public class Am3s_Sleep_PraseData {
	private static final String TAG = "Am3s_Sleep_PraseData";
	private String year, month, day;
	private int hour, min, sec;
	private String mac;

	/**
	 * Number of 5-minute slots missing between the previous row's end and the current start.
	 * judgmentWithLastData sets it; complementData and the back-dated period start read it.
	 */
	private int CutAmount = 0;// 拼段的时候要补在2次和上一次的补长
	private int storeLastInfoNum = 0;// 最后的记录值
	/**
	 * Length in seconds of the last stored period, so that a joined record's period start reaches
	 * back over the earlier joined data.
	 */
	private long sleepLastTime = 0;// 最后一次的时长
	private boolean add50Mins = false;// 加50分钟
	/**
	 * Built from mac plus the start and end timestamps; used only when a record starts a new
	 * period.
	 */
	private String SectionID = "";// 时间段ID
	private long currentDataStartTime;// 当前的起始时间
	private long currentDataEndTime;// 当前的结束时间
	private long sleepDataStartTime;// 睡眠段的起始时间
	private long sleepDataEndTime;// 睡眠段的结束时间
	private byte[] currentByteData;// 当前的一条数据
	private byte[] newdata; // 手环的睡眠数据

	private Data_TB_SleepDetailReport AmsDetailReport = new Data_TB_SleepDetailReport();
	/**
	 * Rows are appended in processing order, so the last element is always the most recent slot;
	 * several methods depend on that.
	 */
	private ArrayList<Object> AmsDetailReportList = new ArrayList<Object>();// 5min数据
	private Data_TB_SleepPeriodReport AmsPeriodReport;
	private ArrayList<Object> AmsPeriodReportList = new ArrayList<Object>();// 大段表集合
	/**
	 * Stays null until isRepeatPeriodList runs after the loop; DeleteDataBase and AddDataBase
	 * check for null.
	 */
	private ArrayList<Object> AmsPeriodReportListUnrepeat;// 出去重复的大段表集合

	/** 数据库操作帮助类 */
	DataBaseTools db;
	/** 清醒时长 */
	private int Awake;
	/** 深睡时长 */
	private int DeepSleep;
	/** 入睡时长 */
	private int FallSleep;
	/** 是否计算入睡时长，一般是觉醒段之后且没有入睡才计算 */
	private boolean isCalculateFallSleep;
	/** 浅睡时长 */
	private int Sleep;
	/** 清醒次数 ，必须满足：睡眠段之后是清醒段 */
	private int AwakenTimes;
	/** 是否为小睡(dozing) */
	private int Nap;

	public void ReceiveSleepData(List<byte[]> sleepData, Context context, String device_mac) {

		Log.i(TAG, "sleep data parse start!!!");
		db = new DataBaseTools(context);
		this.mac = device_mac;
		for (int kk = 0; kk < sleepData.size(); kk++) {
			currentByteData = sleepData.get(kk);
			// Bytes 6 and 7 form a big-endian count, e.g. 0x01, 0x02 gives 258. A record whose
			// count is zero is skipped, but the payload length is later taken from the array
			// length, not from this count.
			int sleepDataAmount = (currentByteData[6] & 0xff) * 256 + (currentByteData[7] & 0xff);
			if (sleepDataAmount > 0) {
				parseStartTimeAndEndTime();
				parseData();
				// Needs currentDataStartTime from parseStartTimeAndEndTime. The 50-minute branch
				// needs newdata from parseData, so these three calls must stay in this order.
				add50Mins = checkWithSleepSummary();
				if (add50Mins) {
					Log.i(TAG, "发现标志位为1");
					add50Mins = true;
					// 3000 s is 50 minutes. The end time is not moved, so the span grows by
					// exactly the ten slots that Assignnewdata_Add50min prepends.
					currentDataStartTime = currentDataStartTime - 3000;
					sleepDataStartTime = currentDataStartTime;
					Assignnewdata_Add50min();
				} else {
					add50Mins = false;
					Log.i(TAG, "未发现标志位");
				}

				// Built after the possible shift, so the ID reflects the moved start.
				SectionID = mac + currentDataStartTime + currentDataEndTime;
				// 查询是否重复数据，重复的话，就不添加
				if (isRepeatFirst5Min()) {
					// 跟上一条数据对比，判断是否需要补
					if (judgmentWithLastData()) { // 需要拼接
						Log.i(TAG, "需要补全睡眠");
						complementData();
						// Example: CutAmount 2 and sleepLastTime 7200 give a start of
						// currentDataStartTime - 600 - 7200. The period then covers the earlier
						// period, the filled gap and this record.
						sleepDataStartTime = currentDataStartTime - CutAmount * 5 * 60 - sleepLastTime;
						// Joined rows reuse the last row's section ID. After complementData that
						// row is either a fill row or the previous record's last row, and both
						// carry the previous section ID.
						add2List(((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
								.getAmsTimeSectionID());
					} else {// 新添加的数据不需要跟前面合并,创建新的时间段ID
						add2List(SectionID);
					}
					if (add50Mins) {
						// Runs after the rows are added, because its time window relies on the
						// shifted currentDataStartTime.
						delete50Sportdata();
					}
					// 添加段表，用最后一条的时间段ID
					checkSleepInfo(sleepDataStartTime, sleepDataEndTime);
					add2PeriodList();
					// For a joined record this is the whole joined span, so the next join reaches
					// back to the very first record of the chain.
					sleepLastTime = sleepDataEndTime - sleepDataStartTime;
				} else {
					Log.i(TAG, "有重复数据");
				}
			} else {
				Log.i(TAG, "no sleep data");
			}
		}
		// Order matters: DeleteDataBase reads the deduplicated list, and stale rows are flagged
		// before the new rows are inserted.
		isRepeatPeriodList();
		DeleteDataBase();
		AddDataBase();
		MyLog();
		Log.i(TAG, "sleep data parse end!!!");
	}

	private void MyLog() {
		Log.i(TAG, "醒的时长： " + Awake);
		Log.i(TAG, "深睡时长： " + DeepSleep);
		Log.i(TAG, "入睡时长： " + FallSleep);
		Log.i(TAG, "浅睡时长： " + Sleep);
		Log.i(TAG, "醒了的次数： " + AwakenTimes);
		Log.i(TAG, "是不是说小睡： " + Nap);
		for (int jj = 0; jj < AmsDetailReportList.size(); jj++) {
			Log.i(TAG, "睡眠数据时间 = " + PublicMethod
					.TS2String(((Data_TB_SleepDetailReport) AmsDetailReportList.get(jj)).getAmsMeasureTime()));
		}
	}

	/**
	 * 根据start到end的时间，从5分钟数据列表中截取对应的数据，然后重新计算各项时长
	 * 
	 * @param StartTime
	 *            睡眠段开始时间
	 * @param EndTime
	 *            睡眠段结束时间
	 */
	private void checkSleepInfo(long StartTime, long EndTime) {
		// Counters are reset on every call, so each summary counts only its own slice of the
		// detail list.
		Awake = 0;
		DeepSleep = 0;
		FallSleep = 0;
		isCalculateFallSleep = true;
		Sleep = 0;
		AwakenTimes = 0;
		Nap = 1;
		List<Object> tempList = new ArrayList<Object>();
		int tempStartFlag = 0, tempEndFlag = 0;

		// 先找到第一个Flag
		for (int ll = 0; ll < AmsDetailReportList.size(); ll++) {
			// The start index is the first row within 60 s of StartTime. If no row matches it
			// stays 0 and the slice starts at the head of the list.
			if (Math.abs(((Data_TB_SleepDetailReport) AmsDetailReportList.get(ll)).getAmsMeasureTime()
					- StartTime) < 60) {
				tempStartFlag = ll;
				break;
			}
		}
		// 再找到第二个Flag
		for (int ll = 0; ll < AmsDetailReportList.size(); ll++) {
			// The end index is the last row whose slot end (measure time + 300) lies within 60 s
			// of EndTime; it defaults to 0.
			if (Math.abs(((Data_TB_SleepDetailReport) AmsDetailReportList.get(ll)).getAmsMeasureTime() + 300
					- EndTime) < 60) {
				tempEndFlag = ll;
			}
		}
		Log.i(TAG, "tempStartFlag:" + tempStartFlag + " tempEndFlag:" + tempEndFlag);
		// The slice is inclusive. Example: rows starting at 22:00 and an EndTime of 23:00 select
		// rows 22:00 through 22:55, which is 12 slots.
		tempList = AmsDetailReportList.subList(tempStartFlag, tempEndFlag + 1);
		for (int ll = 0; ll < tempList.size(); ll++) {
			int currentSleepLevel = ((Data_TB_SleepDetailReport) tempList.get(ll)).getAmsSleepLevel();
			// Level 0 is awake. Awake slots count toward FallSleep only before the first sleep
			// slot, or after a -1 slot, which turns counting back on.
			if (currentSleepLevel == 0) {
				// 醒
				Awake++;
				if (isCalculateFallSleep) {
					FallSleep++;
				}
			} else if (currentSleepLevel == 1) {
				// 浅睡
				Sleep++;
				// AwakenTimes counts sleep-to-awake transitions inside the slice. The last slot
				// has no successor, so it is not checked.
				if (ll < tempList.size() - 1) {
					if (((Data_TB_SleepDetailReport) tempList.get(ll + 1)).getAmsSleepLevel() == 0) {
						AwakenTimes++;
					}
				}
				isCalculateFallSleep = false;
			} else if (currentSleepLevel == 2) {
				// 深睡
				DeepSleep++;
				if (ll < tempList.size() - 1) {
					if (((Data_TB_SleepDetailReport) tempList.get(ll + 1)).getAmsSleepLevel() == 0) {
						AwakenTimes++;
					}
				}
				isCalculateFallSleep = false;
			} else if (currentSleepLevel == -1) {
				// 没有数据
				isCalculateFallSleep = true;
			}
		}
		// The span is measured in 300 s slots, and 36 slots is 3 hours. E.g. 10800 s gives 36, so
		// Nap is 0; 10500 s gives 35, so Nap is 1.
		int sleepDuration = (int) ((EndTime - StartTime) / 300);
		if (sleepDuration >= 36) {
			// 不少于3小时
			Nap = 0;
		} else {
			// 小于3小时
			Nap = 1;
		}
	}

	/**
	 * 补全两段数据之间缺少的5分钟数据
	 */
	private void complementData() {
		// A gap of up to two slots is filled with the previous row's level. A longer gap is filled
		// with level 0. Example: start 23:00 with CutAmount 3 adds rows at 22:45, 22:50 and 22:55.
		if (CutAmount <= 2) {
			// 两段的时间间隔小于等于10分钟,补上一段
			Log.i(TAG, "两段间的时间间隔小于等于10分钟，补前一段睡眠最后的level----->"
					+ ((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
							.getAmsSleepLevel());
			for (int ii = 0; ii < CutAmount; ii++) {
				// The fill row IDs are mac + level + time, while add2List builds mac + time +
				// level.
				addTo5MinDetailsList(currentDataStartTime - (CutAmount - ii) * 5 * 60,
						mac + ((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
								.getAmsSleepLevel()
								+ String.valueOf(currentDataStartTime - (CutAmount - ii) * 5 * 60),
						((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
								.getAmsSleepLevel(),
						((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
								.getAmsTimeSectionID());
			}
		} else {
			Log.i(TAG, "两段间的时间间隔大于10分钟，补0----->0");
			for (int ii = 0; ii < CutAmount; ii++) {
				addTo5MinDetailsList(currentDataStartTime - (CutAmount - ii) * 5 * 60,
						mac + "0" + String.valueOf(currentDataStartTime - (CutAmount - ii) * 5 * 60), 0,
						((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
								.getAmsTimeSectionID());
			}
		}
	}

	/**
	 * 判断当前数据的开始时间与上一条数据的结束时间的间隔是否在1小时以内，是的话计算需要补充的条数
	 * 
	 * @return 是否需要拼段
	 */
	private boolean judgmentWithLastData() {
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
			// 查看存在list的最后一条数据

			// 计算间隔的分钟数，并计算对齐后需要补的习性的条数
			if ((currentDataStartTime - (((Data_TB_SleepDetailReport) AmsDetailReportList
					.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime() + 300)) < 3600
					&& (currentDataStartTime - (((Data_TB_SleepDetailReport) AmsDetailReportList
							.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime() + 300)) > -60) {
				Log.i(TAG, "当前开始时间-----> " + PublicMethod.TS2String(currentDataStartTime));
				Log.i(TAG, "上一条的结束时间-----> " + PublicMethod.TS2String(
						((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
								.getAmsMeasureTime() + 300));
				Log.i(TAG, "时间戳的差为: " + (currentDataStartTime
						- (((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
								.getAmsMeasureTime() + 300)));

				// (gap + 60) / 300 uses integer division. E.g. gap 590 gives 650/300 = 2; gap 0 or
				// -30 gives 0, so nothing is filled.
				CutAmount = (int) (currentDataStartTime
						- (((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
								.getAmsMeasureTime() + 300)
						+ 60) / 300;
				Log.i(TAG, "需要拼段，且需要补充的睡眠条数=" + CutAmount);
				return true;
			}
		}
		Log.i(TAG, "不需要拼段");
		return false;
	}

	/**
	 * add 2 5min睡眠详细表
	 * 
	 * @param sectionID
	 *            时间段ID
	 */
	private void add2List(String sectionID) {
		// Each payload byte becomes one row at start + jj × 300. The byte is read unsigned as the
		// sleep level.
		for (int jj = 0; jj < newdata.length; jj++) {
			addTo5MinDetailsList(currentDataStartTime + jj * 5 * 60,
					mac + String.valueOf(currentDataStartTime + jj * 5 * 60) + (newdata[jj] & 0xff),
					newdata[jj] & 0xff, sectionID);

		}
	}

	/**
	 * 添加睡眠数据到 5min睡眠详细表中，一次5分钟
	 * 
	 * @param amsMeasureTime
	 *            测量时间
	 * @param amsPhoneDataID
	 *            数据ID
	 * @param amsSleepLevel
	 *            睡眠等级
	 * @param amsTimeSectionID
	 *            时间段ID
	 */
	private void addTo5MinDetailsList(long amsMeasureTime, String amsPhoneDataID, int amsSleepLevel,
			String amsTimeSectionID) {
		// A new object is created on each call, so every list entry is distinct. Times are in
		// seconds, matching the /1000 on currentTimeMillis.
		AmsDetailReport = new Data_TB_SleepDetailReport();
		AmsDetailReport.setAmsChangeType(ChangeType.STORE);
		AmsDetailReport.setAmsMeasureTime(amsMeasureTime);
		AmsDetailReport.setAmsLastChangeTime(System.currentTimeMillis() / 1000);
		AmsDetailReport.setAmsLat(AppsDeviceParameters.lat);
		AmsDetailReport.setAmsLon(AppsDeviceParameters.lon);
		AmsDetailReport.setAmsMechineDeviceID(mac);
		AmsDetailReport.setAmsMechineType("AM3S");
		AmsDetailReport.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000);
		AmsDetailReport.setAmsPhoneDataID(amsPhoneDataID);
		AmsDetailReport.setAmsSleepLevel(amsSleepLevel);
		AmsDetailReport.setAmsTimeSectionID(amsTimeSectionID);
		AmsDetailReport.setAmsTimeZone(Method.getTimeZone());
		AmsDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		AmsDetailReportList.add(AmsDetailReport);
	}

	/**
	 * 根据当前统计的睡眠信息加入段表
	 */
	private void add2PeriodList() {
		// The measure time and both IDs come from the last detail row, which belongs to the period
		// just added.
		if (AmsDetailReportList.size() > 0) {
			AmsPeriodReport = new Data_TB_SleepPeriodReport();
			AmsPeriodReport.setAmslAwake(Awake);
			AmsPeriodReport.setAmslAwakenTimes(AwakenTimes);
			AmsPeriodReport.setAmslChangeType(ChangeType.STORE);
			AmsPeriodReport.setAmslCity(Locale.getDefault().getCountry());
			AmsPeriodReport.setAmslComment("");
			AmsPeriodReport.setAmslDeepSleep(DeepSleep);
			AmsPeriodReport.setAmslFallSleep(FallSleep);
			AmsPeriodReport.setAmslLastChangeTime(System.currentTimeMillis() / 1000);
			AmsPeriodReport.setAmslLat(AppsDeviceParameters.lat);
			AmsPeriodReport.setAmslLon(AppsDeviceParameters.lon);
			AmsPeriodReport.setAmslMeasureTime(
					((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
							.getAmsMeasureTime());
			AmsPeriodReport.setAmslMechineDeviceID(mac);
			AmsPeriodReport.setAmslMechineType("AM3S");
			AmsPeriodReport.setAmslNap(Nap);
			AmsPeriodReport.setAmslPhoneCreateTime(System.currentTimeMillis() / 1000);
			AmsPeriodReport.setAmslPhoneDataID(
					((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
							.getAmsTimeSectionID());
			AmsPeriodReport.setAmslSleep(Sleep);
			// The start and end come from sleepDataStartTime and sleepDataEndTime, which are
			// back-dated for joined records, not from the detail rows.
			AmsPeriodReport.setAmslSleepEndTime(sleepDataEndTime);
			AmsPeriodReport.setAmslSleepStartTime(sleepDataStartTime);
			AmsPeriodReport.setAmslTimeSectionID(
					((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
							.getAmsTimeSectionID());
			AmsPeriodReport.setAmslWeather(AppsDeviceParameters.code);
			AmsPeriodReport.setAmslHumidity(AppsDeviceParameters.humidity);
			AmsPeriodReport.setAmslTemp(AppsDeviceParameters.temp);
			AmsPeriodReport.setAmslVisibility(AppsDeviceParameters.pressure);
			AmsPeriodReport.setAmslTimeZone(Method.getTimeZone());
			AmsPeriodReport.setAmslCommentPic("");
			AmsPeriodReport.setAmslCommentTS(System.currentTimeMillis() / 1000);
			AmsPeriodReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			AmsPeriodReport.setAmslMood(0);
			AmsPeriodReport.setAmslActivity(0);
			AmsPeriodReportList.add(AmsPeriodReport);
		}
	}

	private void isRepeatPeriodList() {
		// 去除重复段表
		AmsPeriodReportListUnrepeat = PublicMethod.isRepeat_Sleep(AmsPeriodReportList);
	}

	/**
	 * 去掉前8个字节的头，取出睡眠数据
	 */
	private void parseData() {
		// Assumes each record has at least the 8 header bytes; the payload is everything after
		// them.
		newdata = new byte[currentByteData.length - 8];
		for (int j = 0; j < newdata.length; j++) {
			newdata[j] = currentByteData[j + 8];
		}
	}

	/**
	 * 判断当前是否需要加50min的标志
	 */
	private boolean checkWithSleepSummary() {
		// Looks for a summary starting 60 to 40 minutes before this record. E.g. a 02:00 start
		// matches summaries starting 01:00 to 01:20. Only the first matching row's flag is read,
		// and only 1 counts.
		long time1 = currentDataStartTime - 60 * 60;
		long time2 = currentDataStartTime - 60 * 40;
		Cursor Amscursor = db.selectData("TB_SleepSummary", null,
				"sleepsummary_startime >= '" + time1 + "' and sleepsummary_startime<= '" + time2
						+ "' and sleepsummary_iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' ",
				true);
		int is50MinInt = 0;
		if (Amscursor != null && Amscursor.getCount() > 0) {
			Amscursor.moveToFirst();
			is50MinInt = Amscursor.getInt(Amscursor.getColumnIndex("sleepsummary_is50min"));
			Log.i(TAG, "找到了对应的50分钟sleepsummary,标志=" + is50MinInt);
			if (is50MinInt == 1) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/** 解析当前数据的开始时间和结束时间 */
	private void parseStartTimeAndEndTime() {
		// The first byte is appended to "20". Month and day are zero-padded to two digits, while
		// hour, minute and second are not.
		year = "20" + (currentByteData[0] & 0xff);
		if ((currentByteData[1] & 0xff) < 10) {
			month = "0" + (currentByteData[1] & 0xff);
		} else {
			month = "" + (currentByteData[1] & 0xff);
		}
		if ((currentByteData[2] & 0xff) < 10) {
			day = "0" + (currentByteData[2] & 0xff);
		} else {
			day = "" + (currentByteData[2] & 0xff);
		}
		hour = (currentByteData[3] & 0xff);
		min = (currentByteData[4] & 0xff);
		sec = (currentByteData[5] & 0xff);
		// 分钟对齐到5分钟，再往前推5分钟
		if (min % 5 != 0) {
			if ((min % 5) > 2) {
				min = min + (5 - min % 5);
			} else if (min % 5 <= 2) {
				min = min - min % 5;
			}
		}
		if (min > 0) {
			min = min - 5;
		} else if (min == 0 && hour > 0) {
			min = min + 60 - 5;
			hour = hour - 1;
		} else if (min == 0 && hour == 0) {
			// At 00:00 nothing is subtracted, so the start is not stepped back.
			Log.i(TAG, "不存在这种情况");
		}

		String starttimes = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec;
		currentDataStartTime = PublicMethod.String2TS(starttimes);
		sleepDataStartTime = currentDataStartTime;
		Log.i(TAG, "开始时间: " + starttimes + " ===== 开始时间戳: " + currentDataStartTime);
		// 算结束时间
		currentDataEndTime = currentDataStartTime + (currentByteData.length - 8) * 5 * 60;
		sleepDataEndTime = currentDataEndTime;
		Log.i(TAG, "结束时间: " + PublicMethod.TS2String(currentDataEndTime) + " ===== 结束时间戳: " + currentDataEndTime);
	}

	/** 重复段表数据不添加 */
	private boolean isRepeatFirst5Min() {
		long expiredMinute = 1;
		// An empty list means there is nothing to overlap, so the first record is always accepted.
		if (AmsDetailReportList == null || AmsDetailReportList.size() <= 0) {
			return true;
		}

		expiredMinute = PublicMethod.getExpiredMin(
				PublicMethod.TS2String(((Data_TB_SleepDetailReport) AmsDetailReportList
						.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime()),
				PublicMethod.TS2String(currentDataStartTime));
		return expiredMinute > 0 ? true : false;
	}

	/**
	 * 开始时间已提前50分钟，在数据前面补10条等级为1的数据
	 */
	private void Assignnewdata_Add50min() {
		// Re-reads year through second from the shifted timestamp, splitting its text form on a
		// space, '-' and ':'.
		String starttimes = PublicMethod.TS2String(currentDataStartTime);
		year = starttimes.split(" ")[0].split("-")[0];
		month = starttimes.split(" ")[0].split("-")[1];
		day = starttimes.split(" ")[0].split("-")[2];
		hour = Integer.parseInt(starttimes.split(" ")[1].split(":")[0]);
		min = Integer.parseInt(starttimes.split(" ")[1].split(":")[1]);
		sec = Integer.parseInt(starttimes.split(" ")[1].split(":")[2]);
		Log.i(TAG, "需要对该段数据进行处理，首先是要更改开始时间=" + starttimes);

		// Ten level-1 slots × 5 minutes = 50 minutes, matching the 3000 s that ReceiveSleepData
		// subtracts.
		byte[] newbyte = new byte[newdata.length + 10];
		for (int ii = 0; ii < 10; ii++) {
			newbyte[ii] = 1;
		}
		// 拷贝数据
		for (int jj = 0; jj < newdata.length; jj++) {
			newbyte[jj + 10] = newdata[jj];
		}
		newdata = new byte[newbyte.length];
		newdata = newbyte;
		Log.i(TAG, "新的加了50分钟的新数据=" + PublicMethod.Bytes2HexString(newdata));
	}

	/**
	 * 删除50分钟运动数据
	 */
	private void delete50Sportdata() {
		long time1 = currentDataStartTime;
		// After the shift, this window covers exactly the 50 prepended minutes.
		long time2 = currentDataStartTime + 50 * 60;
		String sqlDeleteCondition = "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "' and amaMeasureTime >= '" + time1 + "' and amaMeasureTime<= '" + time2 + "' ";
		Cursor cursor = db.selectData("TB_ActivityDetailReport", null, sqlDeleteCondition);
		if (cursor != null && cursor.getCount() > 0) {
			// 需要删除数据
			String oldStr = "TB_amaChangeType=2,TB_amaLastChangeTime='" + System.currentTimeMillis() / 1000 + "'";
			Boolean updateResult = db.updateData("TB_ActivityDetailReport",
					sqlDeleteCondition, oldStr);
			Log.i(TAG, "删除50分钟运动数据结果=" + updateResult.booleanValue());
			Data_TB_ActivityDetailReport dataTB = null;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dataTB = new Data_TB_ActivityDetailReport();
				dataTB.setAmaChangeType(ChangeType.DELETE);
				dataTB.setAmaLastChangeTime(System.currentTimeMillis() / 1000);
				dataTB.setAmaPhoneDataID(cursor.getString(cursor.getColumnIndex("amaPhoneDataID")));
				Boolean resultAddBoolean = db.addData("TB_ActivityDetailReport_up", dataTB);
				Log.i(TAG, "存入待上传库=" + resultAddBoolean.booleanValue());
				cursor.moveToNext();
			}
		}
		cursor.close();
	}

	private void DeleteDataBase() {
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
			// 从5分钟列表中取出第一条和最后一条的测量时间
			long timestampStart_1 = ((Data_TB_SleepDetailReport) AmsDetailReportList.get(0)).getAmsMeasureTime();
			long timestampEnd_1 = ((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
					.getAmsMeasureTime();
			String sqlDeleteCondition = "ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
					+ "' and TB_amsMeasureTime >= '" + timestampStart_1 + "' and TB_amsMeasureTime<= '" + timestampEnd_1
					+ "' ";
			Cursor cursor = db.selectData("TB_AmsResult", null, sqlDeleteCondition);
			if (cursor != null && cursor.getCount() > 0) {
				// 需要删除数据库的重复数据
				Log.e(TAG, "睡眠5分钟详细表需要执行删除，删除的条数,即符合搜索条件的条数=" + cursor.getCount());
				String oldStr = "TB_amsChangeType=2,TB_amsLastChangeTime='" + System.currentTimeMillis() / 1000 + "'";
				Boolean result_delete = db.updateData("TB_AmsResult", sqlDeleteCondition,
						oldStr);
				Log.i(TAG, "数据库有重复数据，删除结果=" + result_delete.booleanValue());
			} else {
				Log.i(TAG, "数据库无重复数据，不需要删除");
			}
		} else {
			Log.i(TAG, "5分钟list为空");
		}

		if (AmsPeriodReportListUnrepeat != null && AmsPeriodReportListUnrepeat.size() > 0) {
			for (int ii = 0; ii < AmsPeriodReportListUnrepeat.size(); ii++) {
				// 每段一个段表
				String timeSectionID_1 = ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(ii))
						.getAmslTimeSectionID();
				// Stored period rows with the same section ID are deleted outright, so a joined
				// period replaces its earlier, shorter version.
				String sqlDeleteCondition_1 = "ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
						+ "' and TB_amslTimeSectionID = '" + String.valueOf(timeSectionID_1).replace("'", "''") + "' ";
				// 判断"时间段"表是否已存在数据
				Cursor csr = db.selectData("TB_AmslResult", null, sqlDeleteCondition_1);

				if (csr != null && csr.getCount() > 0) {
					// 需要删除数据库的重复数据
					Log.e(TAG, "睡眠段表需要执行删除，删除的条数=" + csr.getCount());
					Boolean result_update = db.deleteData("TB_AmslResult", sqlDeleteCondition_1);
					Log.i(TAG, "数据库有重复数据，删除结果=" + result_update.booleanValue());
				} else {
					Log.i(TAG, "数据库无重复数据，不需要删除");
				}
			}
		} else {
			Log.i(TAG, "段表list为空");
		}
	}

	/**
	 * 将需要添加的数据加入到数据库中
	 */
	private void AddDataBase() {
		// Nothing is written unless both the detail list and the deduplicated period list are
		// non-empty. The same lists go to both the main tables and the upload tables.
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0 && AmsPeriodReportListUnrepeat != null
				&& AmsPeriodReportListUnrepeat.size() > 0) {
			// 有5分钟数据，有对应相应的时间段
			boolean result04 = db.addHugeData("TB_AmsResult", AmsDetailReportList);
			boolean result05 = db.addHugeData("TB_AmslResult", AmsPeriodReportListUnrepeat);
			boolean result08 = db.addHugeData("TB_AmsResult_up", AmsDetailReportList);
			boolean result09 = db.addHugeData("TB_AmslResult_up", AmsPeriodReportListUnrepeat);
			Log.i(TAG, "5分钟加入数据库结果=" + result04);
			Log.i(TAG, "段表加数据库结果=" + result05);
			Log.i(TAG, "5分钟加入（待上传库）数据库结果=" + result08);
			Log.i(TAG, "段表加（待上传库）数据库结果=" + result09);
		}
	}
}
