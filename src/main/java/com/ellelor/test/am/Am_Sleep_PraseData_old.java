/*
 * Turns a list of raw sleep passages into five-minute sleep-level records and one summary row per
 * passage, then replaces the matching rows in the local database. ReceiveSleepData drives
 * everything. For each passage it reads the header date and start time and takes the payload after
 * the 8-byte header. It may pad the payload with fifty minutes of awake slots, then either merges
 * it into the previous passage, filling the gap with copies of the last record, or starts a new
 * section with fresh counters. The counters, both report lists and the parsed date and time fields
 * are shared instance state, so the helpers must run in the order ReceiveSleepData calls them.
 * After the loop, identical summaries are filtered out, overlapping stored rows are retired, and
 * both lists are written to the main and to-be-uploaded tables.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.communication.tools.ByteBufferUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_ActivityDetailReport;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.db.bean.Data_TB_SleepPeriodReport;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Am_Sleep_PraseData_old {

	private String TAG = "Am3s_Sleep_PraseData";
	/**
	 * Date of the passage being parsed, as unpadded decimal strings from header bytes 0 to 2 (year
	 * gets a "20" prefix); every timestamp string of that passage is built from these.
	 */
	private String year;
	private String month;
	private String day;
	/**
	 * Start time of the passage's first slot after snapping to the 5-minute grid; the second is
	 * kept as sent and copied into every slot time.
	 */
	private int hour;
	private int minute;
	private int second;
	/**
	 * Raw bytes of the passage being parsed: bytes 0 to 5 hold date and time, and sleep levels
	 * start at byte 8.
	 */
	private byte[] CurrentPassage;
	/**
	 * One sleep level per 5-minute slot, possibly with ten leading zero slots added by the
	 * 50-minute rule.
	 */
	private byte[] newdata;
	/**
	 * Epoch seconds of the first slot and of the point one slot after the last; with the device ID
	 * they form the section ID of an unmerged passage.
	 */
	private long CurrentPassageFirstTime;
	private long CurrentPassageEndTime;
	private String mDeviceId;
	/**
	 * Number of filler records needed before a merged passage, set by
	 * Judgment_Cut_CurrentPassage_Amount and consumed by Judgment_Cut_CurrentPassage.
	 */
	private int CutAmount = 0;
	/**
	 * Running slot counts per level for the current section; they are reset only when a new
	 * section starts, so a merged passage keeps adding to the totals of the one before.
	 */
	private int Awake = 0;
	private int DeepSleep = 0;
	private int FallSleep = 0;
	private int Sleep = 0;
	/**
	 * Awake-to-sleep transitions, plus one for each passage that holds no sleep slot at all.
	 */
	private int AwakenTimes = 0;
	/**
	 * The start is set only by an unmerged passage, while the end is updated by every passage, so
	 * a merged section spans from its first passage's start to its last passage's end.
	 */
	private long SleepStartTime = 0;
	private long SleepEndTime = 0;
	/**
	 * 1 when the section is shorter than 36 slots (3 hours), else 0; recomputed for each period
	 * row.
	 */
	private int Nap = 0;
	/**
	 * True until the first non-awake slot of a new section is seen; while it is true, awake slots
	 * count towards FallSleep.
	 */
	private boolean isCalculateFallSleep = true;
	/**
	 * 5分钟睡眠结果对象
	 */
	private Data_TB_SleepDetailReport AmsDetailReport = new Data_TB_SleepDetailReport();
	/**
	 * 5分钟睡眠结果对象集合
	 */
	private ArrayList<Object> AmsDetailReportList = new ArrayList<Object>();
	/**
	 * 某段睡眠结果对象
	 */
	private Data_TB_SleepPeriodReport AmsPeriodReport;
	/**
	 * 某段睡眠结果对象集合
	 */
	private ArrayList<Object> AmsPeriodReportList = new ArrayList<Object>();
	/**
	 * 某段睡眠结果对象过滤重复数据后的集合
	 */
	private ArrayList<Object> AmsPeriodReportListUnrepeat;
	/**
	 * Created from the given context on each ReceiveSleepData call; every helper that reads or
	 * writes tables goes through it.
	 */
	DataBaseTools db;
	/**
	 * Cursors for the overlap checks DeleteDataBase runs before writing.
	 */
	private Cursor curDetailDetele;
	private Cursor curPeriodDetele;

	/**
	 * Entry point. The date must be parsed before the start time, because the start time is built
	 * from it. The payload must exist before the 50-minute padding, and the padding must run
	 * before the merge check because it rewrites the start fields.
	 */
	public void ReceiveSleepData(List<byte[]> sleepdata, Context mContext,
			String mDeviceId) {
		this.mDeviceId = mDeviceId;
		db = new DataBaseTools(mContext);
		// 初始化集合
		RemoveList();
		Iterator<byte[]> iter = sleepdata.iterator();
		while (iter.hasNext()) {
			byte[] element = iter.next();

			Log.i("gg", "这是要解析的睡眠数据:" + PublicMethod.Bytes2HexString(element));

			CurrentPassage = element;
			// 解析某段睡眠
			PraseCurrentPassageDate();
			PraseCurrentPassageFirstTime();
			Assignnewdata();// 赋值newdata
			// A passage with nothing after its 8-byte header adds no records.
			if (newdata.length > 0) {// 判断每段睡眠数据与上一段如果没有重复数据，才作处理
				// Accepting a passage only when it starts after the last stored record keeps the
				// detail list in ascending time order, which DeleteDataBase relies on for its
				// first/last range.
				if (Cache_Repeat_Judgment_AmsDetailReportList()) {
					// When padding applies, the passage start moves 3000 seconds earlier and
					// activity rows in those 50 minutes are marked deleted.
					if (About50Minutes()) {// 判断开始时间前60到40分钟之间是否有标记为50分钟的睡眠汇总
						Log.e(TAG,
								"notAdd50Min()------------>" + notAdd50Min());
						if (notAdd50Min()) {
							Log.e(TAG,
									"在23：55分和23：59分区间内，不加50分钟");
						} else {
							Log.e(TAG,
									"不在23：55分和23：59分区间内，需要加加50分钟");
							Assignnewdata_Add50min();// 对于睡前有50分钟数据的数据预处理（将每条数据都向后移动10条，前面补0）
							DeleteSportdata();// 将这50分钟内的运动数据标记为删除
						}
					}
					// Merging keeps the counters and the previous section ID; the filler records
					// must be appended before the passage's own slots so the list stays in time
					// order.
					if (Judgment_Cut_CurrentPassage_Amount()) {
						Judgment_Cut_CurrentPassage();
						PraseCurrentData_Cut();// 如果拼段，将睡眠状态统计添加进去
					} else {
						// A new section: the end time is taken from the possibly padded slot
						// count, then the counters are cleared before the slots are added.
						CalculateTime();
						isCalculateFallSleep = true;
						Awake = 0;
						DeepSleep = 0;
						FallSleep = 0;
						Sleep = 0;
						AwakenTimes = 0;

						PraseCurrentData_UnCut();// 对于不需要拼段的此段数据，正常处理，将睡眠状态统计添加进去
					}
					// Runs for merged passages too, so a merged section gets another period row
					// with the same section ID carrying the running totals.
					PrasePeriodData();// 每段处理完后，生成一条段表数据
				} else {
					Log.i(TAG, "有重复数据，略过该段");
					MyLog.i(TAG, "有重复数据，略过该段");
				}
			}
		}

		// 打印段表集合，仅用于测试
		ScanPeriodReportList();

		// Must run before DeleteDataBase and AddDataBase, both of which read the filtered list.
		Cache_Repeat_Judgment_AmSleepPeriodReportList();// 将某段睡眠集合过滤，过滤掉数据一模一样的睡眠

		// 写入数据库并验证结果
		DeleteDataBase();
		AddDataBase();
		ScanDataBase();
	}

	/**
	 * Re-reads both result tables for the current user, ordered by measure time, and only logs
	 * each row's time and section ID; nothing is changed.
	 */
	private void ScanDataBase() {
		// 重新查询数据库，打印验证结果
		Cursor curdetail = db.selectData("TB_AmsResult",
				null, "ihealthCloud = '"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''") + "'order by TB_amsMeasureTime", true);
		Cursor curperiod = db.selectData("TB_AmslResult",
				null, "ihealthCloud = '"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''") + "'order by TB_amslMeasureTime", true);
		if (curdetail != null && curdetail.getCount() > 0) {
			curdetail.moveToFirst();
			for (int i = 0; i < curdetail.getCount(); i++) {
				Log.i(TAG,
						"遍历5分钟详细数据库"
								+ i
								+ " "
								+ PublicMethod.TS2String(curdetail.getLong(curdetail
										.getColumnIndex("TB_amsMeasureTime"))));
				Log.i(TAG,
						"遍历5分钟详细数据库"
								+ i
								+ " "
								+ curdetail
										.getString(curdetail
												.getColumnIndex("TB_amsTimeSectionID")));
				MyLog.i(TAG,
						"遍历5分钟详细数据库"
								+ i
								+ " "
								+ PublicMethod.TS2String(curdetail.getLong(curdetail
										.getColumnIndex("TB_amsMeasureTime"))));
				MyLog.i(TAG,
						"遍历5分钟详细数据库"
								+ i
								+ " "
								+ curdetail
										.getString(curdetail
												.getColumnIndex("TB_amsTimeSectionID")));
				curdetail.moveToNext();
			}
		}
		if (curperiod != null && curperiod.getCount() > 0) {
			curperiod.moveToFirst();
			for (int i = 0; i < curperiod.getCount(); i++) {
				Log.i(TAG,
						"遍历段表数据库"
								+ i
								+ " "
								+ PublicMethod.TS2String(curperiod.getLong(curperiod
										.getColumnIndex("TB_amslMeasureTime"))));
				Log.i(TAG,
						"遍历段表数据库"
								+ i
								+ " "
								+ curperiod
										.getString(curperiod
												.getColumnIndex("TB_amslTimeSectionID")));
				MyLog.i(TAG,
						"遍历段表数据库"
								+ i
								+ " "
								+ PublicMethod.TS2String(curperiod.getLong(curperiod
										.getColumnIndex("TB_amslMeasureTime"))));
				MyLog.i(TAG,
						"遍历段表数据库"
								+ i
								+ " "
								+ curperiod
										.getString(curperiod
												.getColumnIndex("TB_amslTimeSectionID")));
				curperiod.moveToNext();
			}
		}
	}

	/**
	 * 添加数据库
	 */
	private void AddDataBase() {
		// Each list goes to its main table and to the matching _up table; the four results are
		// only logged, so one failed write does not stop the others.
		boolean adddetail = db.addHugeData(
				"TB_AmsResult", AmsDetailReportList);
		boolean addperiod = db.addHugeData(
				"TB_AmslResult", AmsPeriodReportListUnrepeat);

		boolean adddetail_up = db.addHugeData(
				"TB_AmsResult_up", AmsDetailReportList);// 5分钟睡眠待上传库
		boolean addperiod_up = db
				.addHugeData(
						"TB_AmslResult_up",
						AmsPeriodReportListUnrepeat);// 段表待上传库

		Log.i(TAG, "5分钟加入数据库结果=" + adddetail);
		Log.i(TAG, "段表加数据库结果=" + addperiod);
		Log.i(TAG, "5分钟加入（待上传库）数据库结果=" + adddetail_up);
		Log.i(TAG, "段表加（待上传库）数据库结果=" + addperiod_up);
		MyLog.i(TAG, "5分钟加入数据库结果=" + adddetail);
		MyLog.i(TAG, "段表加数据库结果=" + addperiod);
		MyLog.i(TAG, "5分钟加入（待上传库）数据库结果=" + adddetail_up);
		MyLog.i(TAG, "段表加（待上传库）数据库结果=" + addperiod_up);

	}

	/**
	 * Detail rows are not removed: rows in the new time range get change type 2 and a fresh change
	 * time. Period rows with a matching section ID are deleted outright.
	 */
	private void DeleteDataBase() {
		Log.e(TAG, "删除数据库方法被执行了");
		MyLog.e(TAG, "删除数据库方法被执行了");
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
			// 再验证一下数据库有没有重复的,有的话也要更新
			long first = ((Data_TB_SleepDetailReport) AmsDetailReportList.get(0)).getAmsMeasureTime();
			long last = ((Data_TB_SleepDetailReport) AmsDetailReportList.get(
					AmsDetailReportList.size() - 1)).getAmsMeasureTime();
			curDetailDetele = db.selectData(
					"TB_AmsResult", null,
					"ihealthCloud = '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''") + "' and TB_amsMeasureTime >= '"
							+ first + "' and TB_amsMeasureTime<= '" + last + "' ");

			if (curDetailDetele != null && curDetailDetele.getCount() > 0) {
				Log.e(TAG, "睡眠5分钟详细表需要执行删除，删除的条数=" + curDetailDetele.getCount());
				// Only the current user's rows inside the closed range [first, last] are touched;
				// for records from 01:00 to 03:55, a stored row at 04:00 stays as it is even if it
				// shares the section.
				boolean detail = db.updateData(
						"TB_AmsResult",
						"ihealthCloud = '"
								+ AppsDeviceParameters.CurrentUser_Name.replace(
										"'", "''") + "' and TB_amsMeasureTime >= '"
								+ first + "' and TB_amsMeasureTime<= '" + last + "' ",
						"TB_amsChangeType=2,TB_amsLastChangeTime='"
								+ System.currentTimeMillis() / 1000l
								+ "'");
				Log.i(TAG, "数据库有重复数据，删除结果=" + detail);
			} else {
				Log.i(TAG, "数据库无重复数据，不需要删除");
			}
		} else {
			Log.i(TAG, "5分钟list为空");
		}
		if (AmsPeriodReportListUnrepeat != null
				&& AmsPeriodReportListUnrepeat.size() > 0) {
			// 再验证一下数据库有没有重复的,有的话也要更新
			for (int i = 0; i < AmsPeriodReportListUnrepeat.size(); i++) {
				String sectionid = ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i))
						.getAmslTimeSectionID();
				String SectionID = sectionid.replace("'", "''");// 转义单引号，防止SQL出错
				curPeriodDetele = db.selectData(
						"TB_AmslResult", null,
						"ihealthCloud = '"
								+ AppsDeviceParameters.CurrentUser_Name.replace(
										"'", "''") + "' and TB_amslTimeSectionID = '"
								+ SectionID + "' ");
				if (curPeriodDetele != null && curPeriodDetele.getCount() > 0) {
					Log.e(TAG, "睡眠段表需要执行删除，删除的条数=" + curPeriodDetele.getCount());
					boolean period = db.deleteData(
							"TB_AmslResult",
							"ihealthCloud = '"
									+ AppsDeviceParameters.CurrentUser_Name
											.replace("'", "''") + "' and TB_amslTimeSectionID = '"
									+ SectionID + "' ");
					Log.i(TAG, "数据库有重复数据，删除结果=" + period);
				} else {
					Log.i(TAG, "数据库无重复数据，不需要删除");
				}
			}
		} else {
			Log.i(TAG, "段表list为空");
		}
	}

	private void Cache_Repeat_Judgment_AmSleepPeriodReportList() {
		// The result replaces AmsPeriodReportListUnrepeat; the rest of the method only logs each
		// kept row.
		AmsPeriodReportListUnrepeat = PublicMethod
				.isRepeat_Sleep(AmsPeriodReportList);// 将某段睡眠集合过滤，仅仅过滤掉数据一模一样的睡眠
		for (int i = 0; i < AmsPeriodReportListUnrepeat.size(); i++) {
			Log.d(TAG, "醒的时长=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i)).getAmslAwake());
			Log.d(TAG,
					"醒了次数="
							+ ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i))
									.getAmslAwakenTimes());
			Log.d(TAG, "浅睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i)).getAmslSleep());
			Log.d(TAG,
					"深睡="
							+ ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i))
									.getAmslDeepSleep());
			Log.d(TAG,
					"入睡="
							+ ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i))
									.getAmslFallSleep());
			Log.d(TAG, "小睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i)).getAmslNap());
			Log.d(TAG,
					"开始时间="
							+ PublicMethod.TS2String(((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat
									.get(i)).getAmslSleepStartTime()));
			Log.d(TAG,
					"结束时间="
							+ PublicMethod.TS2String(((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat
									.get(i)).getAmslSleepEndTime()));
			Log.d(TAG,
					"SectionID="
							+ ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i))
									.getAmslTimeSectionID());
			MyLog.d(TAG, "醒的时长=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i)).getAmslAwake());
			MyLog.d(TAG,
					"醒了次数="
							+ ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i))
									.getAmslAwakenTimes());
			MyLog.d(TAG, "浅睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i)).getAmslSleep());
			MyLog.d(TAG,
					"深睡="
							+ ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i))
									.getAmslDeepSleep());
			MyLog.d(TAG,
					"入睡="
							+ ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i))
									.getAmslFallSleep());
			MyLog.d(TAG, "小睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i)).getAmslNap());
			MyLog.d(TAG,
					"开始时间="
							+ PublicMethod.TS2String(((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat
									.get(i)).getAmslSleepStartTime()));
			MyLog.d(TAG,
					"结束时间="
							+ PublicMethod.TS2String(((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat
									.get(i)).getAmslSleepEndTime()));
			MyLog.d(TAG,
					"SectionID="
							+ ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i))
									.getAmslTimeSectionID());
		}
	}

	/**
	 * Logging only: prints every period row before filtering.
	 */
	private void ScanPeriodReportList() {
		if (AmsPeriodReportList != null && AmsPeriodReportList.size() > 0) {
			for (int i = 0; i < AmsPeriodReportList.size(); i++) {
				Log.e(TAG, "醒的时长=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslAwake());
				Log.e(TAG,
						"醒了次数="
								+ ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslAwakenTimes());
				Log.e(TAG, "浅睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslSleep());
				Log.e(TAG, "深睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslDeepSleep());
				Log.e(TAG, "入睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslFallSleep());
				Log.e(TAG, "小睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslNap());
				Log.e(TAG,
						"开始时间="
								+ PublicMethod.TS2String(((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i))
										.getAmslSleepStartTime()));
				Log.e(TAG,
						"结束时间="
								+ PublicMethod
										.TS2String(((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i))
												.getAmslSleepEndTime()));
				Log.e(TAG,
						"SectionID="
								+ ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslTimeSectionID());
				MyLog.e(TAG, "醒的时长=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslAwake());
				MyLog.e(TAG,
						"醒了次数="
								+ ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslAwakenTimes());
				MyLog.e(TAG, "浅睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslSleep());
				MyLog.e(TAG, "深睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslDeepSleep());
				MyLog.e(TAG, "入睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslFallSleep());
				MyLog.e(TAG, "小睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslNap());
				MyLog.e(TAG,
						"开始时间="
								+ PublicMethod.TS2String(((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i))
										.getAmslSleepStartTime()));
				MyLog.e(TAG,
						"结束时间="
								+ PublicMethod
										.TS2String(((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i))
												.getAmslSleepEndTime()));
				MyLog.e(TAG,
						"SectionID="
								+ ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(i)).getAmslTimeSectionID());
			}
		}

	}

	/**
	 * Emptying both lists lets one instance be reused across calls; AmsPeriodReportListUnrepeat is
	 * replaced later rather than cleared.
	 */
	private void RemoveList() {
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
			// 初始化
			AmsDetailReportList.removeAll(AmsDetailReportList);
			AmsDetailReportList.clear();
		}
		if (AmsPeriodReportList != null && AmsPeriodReportList.size() > 0) {
			// 初始化
			AmsPeriodReportList.removeAll(AmsPeriodReportList);
			AmsPeriodReportList.clear();
		}
	}

	private void PraseCurrentPassageFirstTime() {
		// Header bytes 3 to 5 are hour, minute and second; & 0xFF reads each as unsigned.
		hour = CurrentPassage[3] & 0xFF;
		minute = CurrentPassage[4] & 0xFF;
		second = CurrentPassage[5] & 0xFF;
		// Worked cases after this snap and the 5-minute step below: 01:23 becomes 25 then 20;
		// 01:22 becomes 20 then 15; 01:58 becomes 60 then 55; 02:00 stays 0 then 01:55; 00:12
		// becomes 15 then 10.
		if (minute % 5 > 2) { // 分钟5的余数大于2，将余数+（5-余数）补齐
			minute = minute + (5 - minute % 5);
		} else {// 分钟5的余数不大于2
			// At hour 0 the minute is never rounded down and never left below 5, so the step below
			// cannot take the hour to -1; for example 00:01 becomes 5, then 00:00.
			if (hour == 0) {// 0点特殊处理
				if (minute > 2) {
					if (minute % 5 == 0) {// 分钟正好是5的倍数，直接使用原数据，不用补齐
						minute = CurrentPassage[4] & 0xFF;
					} else {
						minute = minute + (5 - minute % 5);// 将余数+（5-余数）补齐
					}
				} else {// 划到0点5分补齐
					minute = 5;
				}
			} else {// 不是0点的情况，要减去多余的
				minute = minute - minute % 5;
			}
		}
		// 减去5分钟，得到该段第一条的时间
		if (minute >= 5) {
			minute = minute - 5;
		} else {
			if (minute < 5) {
				minute = 55;
				hour = hour - 1;
			}
		}
		// Only the minute is snapped; the unrounded second goes into this and every later slot
		// time of the passage.
		CurrentPassageFirstTime = PublicMethod.String2TS(year + "-" + month
				+ "-" + day + " " + hour + ":" + minute + ":" + second);
		Log.i(TAG, "CurrentPassageFirstTime_str=" + year + "-" + month + "-"
				+ day + " " + hour + ":" + minute + ":" + second);
		Log.i(TAG, "CurrentPassageFirstTime_str=" + year + "-" + month + "-"
				+ day + " " + hour + ":" + minute + ":" + second);

	}

	private void PraseCurrentPassageDate() {
		// With a null or empty passage the previous date stays in place.
		if (CurrentPassage != null && CurrentPassage.length > 0) {
			// Year, month and day come out as unpadded decimal strings, and the year is the header
			// byte with "20" in front.
			year = "20" + (CurrentPassage[0] & 0xFF);
			month = "" + (CurrentPassage[1] & 0xFF);
			day = "" + (CurrentPassage[2] & 0xFF);
			Log.i(TAG, "CurrentPassage="
					+ ByteBufferUtil.Bytes2HexString(CurrentPassage));
			Log.i(TAG, "解析该条的日期=" + year + "-" + month + "-" + day);
			MyLog.i(TAG, "解析该条的日期=" + year + "-" + month + "-" + day);
		}
	}

	/**
	 * 将一段睡眠整理进ArrayList 不用拼段
	 */
	private void PraseCurrentData_UnCut() {
		// m_day holds the hour and m_month the minute of the slot being built, starting from the
		// snapped first-slot time.
		int m_day = this.hour;
		int m_month = this.minute;
		boolean isAwake = true;
		for (int i = 0; i < newdata.length; i++) {
			if (i != 0) {
				// Each later slot is 5 minutes after the one before; past minute 55 the minute
				// wraps to 0 and the hour goes up, while year, month and day stay those of the
				// header.
				m_month = m_month + 5;
				if (m_month > 55) {
					m_day = m_day + 1;
					m_month = 0;
				}
			}

			// Example with levels [0,0,1,2,0,1]: FallSleep 2, Awake 3, Sleep 2, DeepSleep 1,
			// AwakenTimes 2 (slots 1 to 2 and 4 to 5).
			if (isCalculateFallSleep) {
				if (newdata[i] == 0) {// 醒
					FallSleep++;
				}
			}
			if (newdata[i] != 0) {// 非醒的情况执行
				isCalculateFallSleep = false;
			}

			AmsDetailReport = new Data_TB_SleepDetailReport();
			AmsDetailReport.setAmsChangeType(ChangeType.STORE);
			AmsDetailReport
					.setAmsLastChangeTime(System.currentTimeMillis() / 1000);// 本地修改(增加,删除)时间
			AmsDetailReport.setAmsLat(AppsDeviceParameters.lat);
			AmsDetailReport.setAmsLon(AppsDeviceParameters.lon);
			AmsDetailReport.setAmsMeasureTime(PublicMethod.String2TS(year + "-"
					+ month + "-" + day + " " + m_day + ":" + m_month + ":"
					+ second));

			// A new section starts at its first slot's time.
			if (i == 0) {
				SleepStartTime = PublicMethod.String2TS(year + "-" + month
						+ "-" + day + " " + m_day + ":" + m_month + ":"
						+ second);
			}
			if (i == newdata.length - 1 && i != 0) {// 防止只有一条睡眠的时候，结束时间比开始时间要早五分钟
				SleepEndTime = PublicMethod.String2TS(year + "-" + month + "-"
						+ day + " " + m_day + ":" + m_month + ":" + second);
			} else if (i == newdata.length - 1 && i == 0) {
				m_month = m_month + 5;
				if (m_month > 55) {
					m_day = m_day + 1;
					m_month = 0;
				}
				SleepEndTime = PublicMethod.String2TS(year + "-" + month + "-"
						+ day + " " + m_day + ":" + m_month + ":" + second);
			}

			AmsDetailReport.setAmsMechineDeviceID(mDeviceId);
			AmsDetailReport.setAmsMechineType("AM3S");
			AmsDetailReport
					.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000);
			// The phone data ID joins device ID, level and slot timestamp with no separator.
			AmsDetailReport.setAmsPhoneDataID(mDeviceId
					+ Integer.valueOf(newdata[i] + "")
					+ PublicMethod.String2TS(year + "-" + month + "-" + day
							+ " " + m_day + ":" + m_month + ":" + second));// 本地唯一标识符
			AmsDetailReport.setAmsSleepLevel(newdata[i]);
			// Levels other than 0, 1 and 2 are still stored but are counted in none of the totals.
			if (newdata[i] == 0) {
				Awake = Awake + 1;
			} else if (newdata[i] == 1) {
				Sleep = Sleep + 1;
				isAwake = false;
			} else if (newdata[i] == 2) {
				DeepSleep = DeepSleep + 1;
				isAwake = false;
			}
			if (i + 1 < newdata.length) {// 防止数组越界
				if ((newdata[i] == 0) && (newdata[i + 1] != 0)) {// 由醒转为睡眠算醒一次
					AwakenTimes = AwakenTimes + 1;
				}
			}

			AmsDetailReport.setAmsTimeSectionID(mDeviceId
					+ CurrentPassageFirstTime + CurrentPassageEndTime);// 设备ID+段的开始时间戳+结束时间戳
			Log.i(TAG, "不需要拼段的解析段的SectionID=" + mDeviceId
					+ CurrentPassageFirstTime + CurrentPassageEndTime);
			AmsDetailReport.setAmsTimeZone(Method.getTimeZone());
			AmsDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			AmsDetailReportList.add(AmsDetailReport);
		}
		// A passage without any level 1 or 2 slot counts as one wake-up.
		if (isAwake) {
			AwakenTimes = AwakenTimes + 1;
		}
	}

	/**
	 * 将一段睡眠整理进ArrayList 需要拼段的
	 */
	private void PraseCurrentData_Cut() {
		// Unlike the unmerged path, it sets neither SleepStartTime nor FallSleep.
		int m_day = this.hour;
		int m_month = this.minute;
		boolean isAwake = true;
		// The list is non-empty here, because Judgment_Cut_CurrentPassage_Amount returns true only
		// when it has records.
		String SectionID = ((Data_TB_SleepDetailReport) AmsDetailReportList.get(
				AmsDetailReportList.size() - 1)).getAmsTimeSectionID();// 沿用集合中最后一条的SectionID
		for (int i = 0; i < newdata.length; i++) {
			if (i != 0) {
				m_month = m_month + 5;
				if (m_month > 55) {
					m_month = 0;
					m_day = m_day + 1;
				}
			}

			AmsDetailReport = new Data_TB_SleepDetailReport();
			AmsDetailReport.setAmsChangeType(ChangeType.STORE);
			AmsDetailReport
					.setAmsLastChangeTime(System.currentTimeMillis() / 1000);// 本地修改(增加,删除)时间
			AmsDetailReport.setAmsLat(AppsDeviceParameters.lat);
			AmsDetailReport.setAmsLon(AppsDeviceParameters.lon);
			AmsDetailReport.setAmsMeasureTime(PublicMethod.String2TS(year + "-"
					+ month + "-" + day + " " + m_day + ":" + m_month + ":"
					+ second));
			// SleepEndTime moves to this passage's last slot, so the merged section is extended.
			if (i == newdata.length - 1 && i != 0) {// 防止只有一条睡眠的时候，结束时间比开始时间要早五分钟
				SleepEndTime = PublicMethod.String2TS(year + "-" + month + "-"
						+ day + " " + m_day + ":" + m_month + ":" + second);
			} else if (i == newdata.length - 1 && i == 0) {
				m_month = m_month + 5;
				if (m_month > 55) {
					m_month = 0;
					m_day = m_day + 1;
				}
				SleepEndTime = PublicMethod.String2TS(year + "-" + month + "-"
						+ day + " " + m_day + ":" + m_month + ":" + second);
			}

			AmsDetailReport.setAmsMechineDeviceID(mDeviceId);
			AmsDetailReport.setAmsMechineType("AM3S");
			AmsDetailReport
					.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000);
			AmsDetailReport.setAmsPhoneDataID(mDeviceId
					+ Integer.valueOf(newdata[i] + "")
					+ PublicMethod.String2TS(year + "-" + month + "-" + day
							+ " " + m_day + ":" + m_month + ":" + second));// 设备ID+睡眠状态+时间戳
			AmsDetailReport.setAmsSleepLevel(newdata[i]);
			if (newdata[i] == 0) {
				Awake = Awake + 1;
			} else if (newdata[i] == 1) {
				Sleep = Sleep + 1;
				isAwake = false;
			} else if (newdata[i] == 2) {
				DeepSleep = DeepSleep + 1;
				isAwake = false;
			}
			if (i + 1 < newdata.length) {// 防止数组越界
				if ((newdata[i] == 0) && (newdata[i + 1] != 0)) {// 由醒转为睡眠算醒一次
					AwakenTimes = AwakenTimes + 1;
				}
			}
			AmsDetailReport.setAmsTimeSectionID(SectionID);
			Log.d(TAG, "需要拼段的解析段的SectionID=" + SectionID);
			AmsDetailReport.setAmsTimeZone(Method.getTimeZone());
			AmsDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			AmsDetailReportList.add(AmsDetailReport);
		}
		if (isAwake) {
			AwakenTimes = AwakenTimes + 1;
		}
	}

	/**
	 * 将5分钟睡眠拼成一个段表睡眠
	 */
	private void PrasePeriodData() {
		Log.e(TAG, "需要加段表，看一下数据情况，Awake（醒的时长）=" + Awake);
		Log.e(TAG, "需要加段表，看一下数据情况，DeepSleep（深睡时长）=" + DeepSleep);
		Log.e(TAG, "需要加段表，看一下数据情况，FallSleep（入睡时长）=" + FallSleep);
		Log.e(TAG, "需要加段表，看一下数据情况，Sleep（浅睡时长）=" + Sleep);
		Log.e(TAG, "需要加段表，看一下数据情况，AwakenTimes（醒了次数）=" + AwakenTimes);
		MyLog.e(TAG, "需要加段表，看一下数据情况，Awake（醒的时长）=" + Awake);
		MyLog.e(TAG, "需要加段表，看一下数据情况，DeepSleep（深睡时长）=" + DeepSleep);
		MyLog.e(TAG, "需要加段表，看一下数据情况，FallSleep（入睡时长）=" + FallSleep);
		MyLog.e(TAG, "需要加段表，看一下数据情况，Sleep（浅睡时长）=" + Sleep);
		MyLog.e(TAG, "需要加段表，看一下数据情况，AwakenTimes（醒了次数）=" + AwakenTimes);

		// 睡眠时长不足36个5分钟（3小时）算小睡
		if (((SleepEndTime - SleepStartTime) / 60) / 5 >= 36) {
			Nap = 0;
			Log.i(TAG, "不是小睡");
		} else {
			Nap = 1;
			Log.i(TAG, "是小睡");
		}
		AmsPeriodReport = new Data_TB_SleepPeriodReport();
		AmsPeriodReport.setAmslAwake(Awake);
		AmsPeriodReport.setAmslAwakenTimes(AwakenTimes);
		AmsPeriodReport.setAmslChangeType(ChangeType.STORE);
		AmsPeriodReport.setAmslCity(Locale.getDefault().getCountry());
		AmsPeriodReport.setAmslComment("");
		AmsPeriodReport.setAmslDeepSleep(DeepSleep);
		AmsPeriodReport.setAmslFallSleep(FallSleep);
		AmsPeriodReport
				.setAmslLastChangeTime(System.currentTimeMillis() / 1000);
		AmsPeriodReport.setAmslLat(AppsDeviceParameters.lat);
		AmsPeriodReport.setAmslLon(AppsDeviceParameters.lon);
		// Measure time, phone data ID and section ID all come from the last detail record, so the
		// row describes the section as of this passage's end.
		AmsPeriodReport.setAmslMeasureTime(((Data_TB_SleepDetailReport) AmsDetailReportList.get(
				AmsDetailReportList.size() - 1)).getAmsMeasureTime());

		AmsPeriodReport.setAmslMechineDeviceID(mDeviceId);
		AmsPeriodReport.setAmslMechineType("AM3S");
		AmsPeriodReport.setAmslNap(Nap);
		AmsPeriodReport
				.setAmslPhoneCreateTime(System.currentTimeMillis() / 1000);
		AmsPeriodReport.setAmslPhoneDataID(((Data_TB_SleepDetailReport) AmsDetailReportList.get(
				AmsDetailReportList.size() - 1)).getAmsTimeSectionID());// 段的SectionID可唯一识别一段睡眠
		AmsPeriodReport.setAmslSleep(Sleep);
		AmsPeriodReport.setAmslSleepEndTime(SleepEndTime);
		AmsPeriodReport.setAmslSleepStartTime(SleepStartTime);
		AmsPeriodReport.setAmslTimeSectionID(((Data_TB_SleepDetailReport) AmsDetailReportList.get(
				AmsDetailReportList.size() - 1)).getAmsTimeSectionID());
		// Weather, humidity, temperature and pressure are read from shared static fields when the
		// row is built; pressure goes into the visibility field.
		AmsPeriodReport.setAmslWeather(AppsDeviceParameters.code);
		AmsPeriodReport.setAmslHumidity(AppsDeviceParameters.humidity);
		AmsPeriodReport.setAmslTemp(AppsDeviceParameters.temp);
		AmsPeriodReport.setAmslVisibility(AppsDeviceParameters.pressure);
		AmsPeriodReport.setAmslTimeZone(Method.getTimeZone());
		AmsPeriodReport.setAmslCommentPic("");
		AmsPeriodReport.setAmslCommentTS(System.currentTimeMillis() / 1000);
		AmsPeriodReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		AmsPeriodReport.setAmslMood(0);// 表示心情
		AmsPeriodReport.setAmslActivity(0);// 表示活动
		AmsPeriodReportList.add(AmsPeriodReport);
	}

	/**
	 * 需要加50分钟
	 */
	private void Assignnewdata_Add50min() {
		// 3000 seconds is 10 slots of 5 minutes; a first slot at 00:30 moves to 23:40 of the
		// previous day.
		CurrentPassageFirstTime = CurrentPassageFirstTime - 3000;// 将开始时间减去50分钟
		String add50starttime = PublicMethod
				.TS2String(CurrentPassageFirstTime);
		// The date and time fields are re-read from the shifted timestamp, split as "y-m-d h:m:s",
		// so later slot times and the merge check use the new start.
		year = add50starttime.split(" ")[0].split("-")[0];
		month = add50starttime.split(" ")[0].split("-")[1];
		day = add50starttime.split(" ")[0].split("-")[2];
		hour = Integer.parseInt(add50starttime.split(" ")[1].split(":")[0]);
		minute = Integer.parseInt(add50starttime.split(" ")[1].split(":")[1]);
		second = Integer.parseInt(add50starttime.split(" ")[1].split(":")[2]);
		MyLog.i(TAG, "需要对该段数据进行处理，首先是要更改开始时间=" + add50starttime);
		byte[] add50newdata = new byte[newdata.length + 10];// 将本来的数据+10个5分钟（50分钟）
		for (int i = 0; i < 10; i++) {// 前50分钟的睡眠数据都设为0
			add50newdata[i] = 0;
		}
		for (int i = 0; i < newdata.length; i++) {
			add50newdata[i + 10] = newdata[i];// 老的数据从10开始
		}
		newdata = new byte[add50newdata.length];
		newdata = add50newdata;
		MyLog.i(TAG, "新的加了50分钟的新数据=" + PublicMethod.Bytes2HexString(newdata));
	}

	/**
	 * Copies everything after the 8-byte header; the copy's length is the passage's slot count.
	 */
	private void Assignnewdata() {
		// 赋值newdata
		newdata = new byte[CurrentPassage.length - 8];// 跳过前8个字节的头部
		for (int j = 0; j < newdata.length; j++) {
			newdata[j] = CurrentPassage[j + 8];
		}

	}

	/**
	 * 删除运动数据
	 */
	private void DeleteSportdata() {
		// The window covers the 50 padded minutes, from the shifted start to 3000 seconds later
		// with both ends inclusive, so it must run after Assignnewdata_Add50min has moved the
		// start back.
		Cursor cursor = db.selectData("TB_ActivityDetailReport",
				null, "iHealthCloud = '"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''") + "' and amaMeasureTime >= '"
						+ CurrentPassageFirstTime + "' and amaMeasureTime<= '"
						+ (CurrentPassageFirstTime + 3000) + "' ");
		MyLog.e(TAG,
				"删除运动的开始时间="
						+ PublicMethod.TS2String(CurrentPassageFirstTime));
		MyLog.e(TAG,
				"删除运动的结束时间="
						+ PublicMethod.TS2String(CurrentPassageFirstTime + 3000));
		MyLog.e(TAG, "删除运动的条数=" + cursor.getCount());
		// This loop only logs; the cursor is rewound again below for the upload entries.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			MyLog.e(TAG,
					"删除运动的时间="
							+ PublicMethod
									.TS2String(cursor.getLong(cursor
											.getColumnIndex("amaMeasureTime"))));
		}

		if (cursor != null && cursor.getCount() > 0) {
			// Stored activity rows are marked with change type 2 rather than removed, and each
			// gets a DELETE entry in the upload table keyed by its phone data ID.
			boolean d = db
					.updateData(
							"TB_ActivityDetailReport",
							"iHealthCloud = '"
									+ AppsDeviceParameters.CurrentUser_Name
											.replace("'", "''")
									+ "' and amaMeasureTime >= '"
									+ CurrentPassageFirstTime
									+ "' and amaMeasureTime<= '"
									+ (CurrentPassageFirstTime + 3000)
									+ "' ",
							"TB_amaChangeType=2,TB_amaLastChangeTime='"
									+ System.currentTimeMillis()
									/ 1000
									+ "'");
			Log.i(TAG, "删除50分钟运动数据结果=" + d);
			// 将删除的运动数据存入待上传库
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Data_TB_ActivityDetailReport sportdetail = new Data_TB_ActivityDetailReport();
				sportdetail.setAmaChangeType(ChangeType.DELETE);
				sportdetail.setAmaLastChangeTime(System.currentTimeMillis()
						/ 1000);
				sportdetail.setAmaPhoneDataID(cursor.getString(cursor
						.getColumnIndex("amaPhoneDataID")));
				boolean un = db.addData(
						"TB_ActivityDetailReport_up",
						sportdetail);
				Log.i(TAG, "存入待上传库=" + un);
			}
		}
		cursor.close();
	}

	/**
	 * @return 判断是否需要加50分钟
	 */
	private boolean About50Minutes() {
		boolean isadd = false;
		// The search covers sleep summaries of the current user starting 60 to 40 minutes before
		// the first slot, bounds inclusive; for a first slot at 01:00 that is 00:00 to 00:20.
		long start50mins = CurrentPassageFirstTime - 60 * 60l;
		long end50mins = CurrentPassageFirstTime - 40 * 60l;
		MyLog.i(TAG, "start50mins_str=" + PublicMethod.TS2String(start50mins));
		MyLog.i(TAG, "end50mins_str=" + PublicMethod.TS2String(end50mins));
		Cursor cur = db.selectData(
				"TB_SleepSummary",
				null,
				"sleepsummary_startime >= '"
						+ start50mins
						+ "' and sleepsummary_startime<= '"
						+ end50mins
						+ "' and sleepsummary_iHealthCloud = '"
						+ AppsDeviceParameters.CurrentUser_Name
								.replace("'", "''") + "' ", true);
		if (cur != null && cur.getCount() > 0) {
			// Only the first matching row's flag decides the result.
			cur.moveToFirst();
			int sh = cur.getInt(cur
					.getColumnIndex("sleepsummary_is50min"));
			Log.i(TAG, "找到了对应的50分钟sleepsummary,标志=" + sh);
			if (sh == 1) {
				isadd = true;
			}
		}
		return isadd;
	}

	/**
	 * @return 当前段的开始时间晚于集合中最后一条数据时返回true，否则视为重复数据
	 */
	private boolean Cache_Repeat_Judgment_AmsDetailReportList() {
		boolean boo = true;
		// With no records yet, any passage is accepted.
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
			long lastreport = ((Data_TB_SleepDetailReport) AmsDetailReportList.get(
					AmsDetailReportList.size() - 1)).getAmsMeasureTime();
			// Both times go through TS2String before the minute difference is taken; a result of
			// zero or less rejects the passage.
			boo = PublicMethod.getExpiredMin(PublicMethod.TS2String(lastreport),
					PublicMethod.TS2String(CurrentPassageFirstTime)) > 0;
		}
		return boo;
	}

	/**
	 * @return 判断该条解析数据是否需要与前一条拼成一整段睡眠
	 */
	private boolean Judgment_Cut_CurrentPassage_Amount() {
		boolean boo = false;
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
			String first = year + "-" + month + "-" + day + " " + hour + ":"
					+ minute + ":" + second;
			String end = year + "-" + month + "-" + day + " 0:5:" + second;
			String first2 = PublicMethod.TS2String(((Data_TB_SleepDetailReport) AmsDetailReportList
					.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime());// 将unix值转换成日期看与当前数据差的分钟数
			String end2 = year + "-" + month + "-" + day + " " + hour + ":"
					+ minute + ":" + second;
			// Merging applies only when this passage starts after 00:05 of its own date and
			// begins at most 15 minutes after the last stored record.
			if (PublicMethod.getExpiredMin(end, first) >= 0
					&& PublicMethod.getExpiredMin(first2, end2) <= 15) {// 时间差不超过15分钟，可以拼段
				// The stored record's seconds are replaced by this passage's second, so the gap
				// below is measured in whole minutes on the 5-minute grid.
				String first3 = PublicMethod.TS2String(
						((Data_TB_SleepDetailReport) AmsDetailReportList.get(
								AmsDetailReportList.size() - 1))
								.getAmsMeasureTime()).split(":")[0]
						+ ":"
						+ PublicMethod.TS2String(((Data_TB_SleepDetailReport) AmsDetailReportList.get(
								AmsDetailReportList.size() - 1))
								.getAmsMeasureTime()).split(":")[1]
						+ ":"
						+ second;
				String end3 = year + "-" + month + "-" + day + " " + hour
						+ ":" + minute + ":" + second;
				// Example: last record at 01:20 and passage start at 01:35 give a 15-minute gap
				// and CutAmount 15/5 - 1 = 2; a 5-minute gap gives 0 fillers.
				CutAmount = PublicMethod.getExpiredMin(first3, end3) / 5 - 1;// 时间差/5-1为缺少的睡眠条数
				Log.i(TAG, "需要拼段，且需要补充的睡眠条数=" + CutAmount);
				boo = true;
			} else {
				Log.i(TAG, "不需要拼段");
			}
		} else {
			Log.i(TAG, "不需要拼段");
		}
		return boo;
	}

	/**
	 * 计算时间戳
	 */
	private void CalculateTime() {
		// The end lies one slot past the last one, so 12 slots from 01:00 give 02:00; only the
		// section ID of an unmerged passage uses it.
		CurrentPassageEndTime = CurrentPassageFirstTime + newdata.length * 5
				* 60;// 计算出该段最后一条数据的时间
		Log.i(TAG, "计算出该段最后一条数据的时间="
				+ PublicMethod.TS2String(CurrentPassageEndTime));
		MyLog.i(TAG, "计算出该段最后一条数据的时间="
				+ PublicMethod.TS2String(CurrentPassageEndTime));
		Log.i(TAG, "计算出该段最后一条数据的TS=" + CurrentPassageEndTime);
		MyLog.i(TAG, "计算出该段最后一条数据的TS=" + CurrentPassageEndTime);
	}

	/* 在23：55分和23：59分区间内，不加50分钟 */
	private boolean notAdd50Min() {
		Log.e(TAG, "CurrentPassageFirstTime---->"
				+ PublicMethod.TS2String(CurrentPassageFirstTime));
		// Going 300 seconds forward gives the snapped time before the 5-minute step. The bounds are
		// exclusive, so exactly 23:55:00 or 23:59:59 still gets the 50 minutes. Both sides are
		// parsed with String2TS, so only their order matters.
		String str2 = PublicMethod.TS2String(CurrentPassageFirstTime + 300);
		// These unqualified calls reach this class's own String2TS, which reads just a time of
		// day.
		long l1 = String2TS(str2.split(" ")[1]);
		long l2 = String2TS("23:55:00");
		long l3 = String2TS("23:59:59");
		// A true result makes ReceiveSleepData skip the padding and the activity deletion.
		if (l1 > l2 && l1 < l3) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 将时间格式字符串转换为时间戳 24小时制
	 */
	public static long String2TS(String s) {
		// Only a time of day is parsed, so the result is the seconds for that time on the epoch
		// date in the default time zone; a parse error prints the trace and returns -1.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		long ts = -1;
		try {
			ts = sdf.parse(s).getTime();
			ts = ts / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ts;
	}

	/**
	 * 按上一条数据补齐缺少的睡眠条数
	 */
	private void Judgment_Cut_CurrentPassage() {
		// Each filler copies the level and section ID of whatever record is last in the list when
		// it is built, and adds to Awake, Sleep or DeepSleep by that level.
		for (int i = 0; i < CutAmount; i++) {
			AmsDetailReport = new Data_TB_SleepDetailReport();
			AmsDetailReport.setAmsChangeType(ChangeType.STORE);
			AmsDetailReport
					.setAmsLastChangeTime(System.currentTimeMillis() / 1000);
			AmsDetailReport.setAmsLat(AppsDeviceParameters.lat);
			AmsDetailReport.setAmsLon(AppsDeviceParameters.lon);
			AmsDetailReport
					.setAmsMeasureTime(((Data_TB_SleepDetailReport) AmsDetailReportList.get(
							AmsDetailReportList.size() - 1))
							.getAmsMeasureTime() + (i + 1) * 5 * 60);
			AmsDetailReport.setAmsMechineDeviceID(mDeviceId);
			AmsDetailReport.setAmsMechineType("AM3S");
			AmsDetailReport
					.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000);
			AmsDetailReport.setAmsPhoneDataID(mDeviceId
					+ Integer.valueOf(((Data_TB_SleepDetailReport) AmsDetailReportList.get(
							AmsDetailReportList.size() - 1)).getAmsSleepLevel()
							+ "")
					+ (((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
							.getAmsMeasureTime() + (i + 1) * 5 * 60));// 本地唯一标识符(设备ID+睡眠状态+时间戳)，由于取的数据是上一条
			AmsDetailReport
					.setAmsSleepLevel(((Data_TB_SleepDetailReport) AmsDetailReportList.get(
							AmsDetailReportList.size() - 1)).getAmsSleepLevel());
			if (((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
					.getAmsSleepLevel() == 0) {// 醒
				Awake = Awake + 1;
			} else if (((Data_TB_SleepDetailReport) AmsDetailReportList.get(
					AmsDetailReportList.size() - 1)).getAmsSleepLevel() == 1) {
				Sleep = Sleep + 1;
			} else if (((Data_TB_SleepDetailReport) AmsDetailReportList.get(
					AmsDetailReportList.size() - 1)).getAmsSleepLevel() == 2) {
				DeepSleep = DeepSleep + 1;
			}
			AmsDetailReport.setAmsTimeSectionID(((Data_TB_SleepDetailReport) AmsDetailReportList.get(
					AmsDetailReportList.size() - 1)).getAmsTimeSectionID());
			AmsDetailReport.setAmsTimeZone(Method.getTimeZone());
			AmsDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			AmsDetailReportList.add(AmsDetailReport);
		}
	}

}
