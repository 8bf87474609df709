/*
 * Turns raw activity-tracker records into five-minute detail rows and per-day summary rows, and
 * stores them in the local database. ReceiveAMAData looks up the user id and BMR and clears the
 * caches. Then, for each record, it reads the newest known baseline, decodes the date header and
 * the six-byte slots, and derives the first slot's time. It drops the record if that time is not
 * later than the baseline. Accepted records append rows to in-memory lists, which are then
 * deduplicated, cleared out of the database and bulk-inserted. Methods pass results through fields
 * (newdata, year, month, day, hour, minute, difference, sunstep, sunkcal, step), so the per-record
 * call order must be kept.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.communication.tools.ByteBufferUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.bean.Data_TB_ActivityDetailReport;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * All working state lives in instance fields and the lists are only cleared at the start of
 * ReceiveAMAData, so calls on one instance must not overlap.
 */
public class Am3_Sport_PraseData_old {
	private String TAG = "Am_Sport_PraseData";

	private DataBaseTools db;

	/**
	 * Scratch reference to the detail row most recently built by the slot loop before it is
	 * appended to the detail list.
	 */
	private Data_TB_ActivityDetailReport AmDetailReport;// 接收

	private Data_TB_ActivityDayReport AmDayReport;

	private Cursor curDetail, curDay, curDetailDetele, curDayDetele;

	/**
	 * Baseline for the record being parsed. It holds the time, cumulative steps and cumulative
	 * calories of the newest detail row known, so its step and calorie fields hold running totals
	 * rather than per-interval values.
	 */
	private Data_TB_ActivityDetailReport AmDetailReportLast = new Data_TB_ActivityDetailReport();

	/**
	 * Refilled before each record from the last day row in the list, or else the database, or else
	 * zeros.
	 */
	private Data_TB_ActivityDayReport AmDayReportLast = new Data_TB_ActivityDayReport();

	/**
	 * Detail rows built during the current call, appended in slot order; it is both the baseline
	 * source and the insert batch.
	 */
	private ArrayList<Object> AmDetailReportList = new ArrayList<Object>();

	/**
	 * One day row per accepted record, so one date can appear several times before deduplication.
	 */
	private ArrayList<Object> AmDayReportList = new ArrayList<Object>();

	/**
	 * Deduplicated day rows; this list, not the raw day list, drives the day-table delete and
	 * insert.
	 */
	private ArrayList<Object> AmDayReportListUnrepeat = new ArrayList<Object>();

	String mDeviceId;// 设备的id(mac)

	private Data_TB_ActivityDetailReport AmDetailReportFirst;

	/**
	 * Record layout as read here: byte 0 is the year after 2000, byte 1 the month, byte 2 the day,
	 * byte 3 the step length; bytes 4 and 5 are not read; six-byte slots start at byte 6.
	 */
	private byte[] CurrentPassage;// 采集的一条数据

	/**
	 * Each slot is hour, minute, two-byte big-endian cumulative steps, two-byte big-endian
	 * cumulative calories.
	 */
	private byte[] newdata;// 去掉前6字节后的五分钟数据，每条6字节

	/**
	 * Adjusted first-slot time as returned by PublicMethod.String2TS; compared against the
	 * baseline to reject repeats.
	 */
	private long CurrentPassageFirstTime;// 第一条数据转化后的准确时间

	private int hour, minute;// 时 分

	/**
	 * Minutes between the baseline time and the provisional first-slot time, or -1 when there is
	 * no baseline; it drives the 5-minute correction and the first delta rule.
	 */
	private int difference;

	/**
	 * Running totals read from the first slot; the remaining slots are differenced against them.
	 */
	private int sunstep;// 第一条数据累计步数

	private int sunkcal;// 第一条数据累计卡路里

	/**
	 * Per-interval steps and calories of the first slot, derived from the baseline by one of the
	 * rules in PraseCurrentPassageFirstData.
	 */
	private int step;

	private float kcal;

	private String year, month, day;// 年 月 日

	private int steplength;// 步长

	/**
	 * UserId of the current user, used as the prefix of day-row data ids; if the lookup finds no
	 * row it keeps its previous value, initially empty.
	 */
	private String userNum = "";

	/**
	 * Added to the cumulative calories when a day row is built.
	 */
	float bmr = 0f;

	Cursor bmr_cur;

	public Am3_Sport_PraseData_old(Context context) {

	}

	public void ReceiveAMAData(List<byte[]> Recievedata, Context context,
			String mDeviceId) {
		// Stored in a field because every detail and day row built later copies it as the device
		// id.
		this.mDeviceId = mDeviceId;
		Log.e(TAG, "Recievedata的大小---------------->" + Recievedata.size());
		Log.i(TAG, "1.0 主ReceiveAMAData方法执行！");
		MyLog.i(TAG, "解析AM3类中ReceiveAMAData方法执行了！");
		db = new DataBaseTools(context);
		{
			// 根据账号获取useNum
			String itemcondition = "UserName == '";
			// Single quotes are doubled so the user name stays inside the quoted SQL literal.
			itemcondition += AppsDeviceParameters.CurrentUser_Name.replace("'",
					"''")
					+ "'";
			Cursor useNum_Cursor = db.selectData("TB_UserInfo", null,
					itemcondition, true);
			if (useNum_Cursor != null && useNum_Cursor.getCount() > 0) {
				useNum_Cursor.moveToFirst();

				userNum = useNum_Cursor.getString(useNum_Cursor
						.getColumnIndex("UserId"));
			}
			useNum_Cursor.close();

			// Read once per call; every day row built in this call uses the same value.
			bmr = Method.getBMR(context);

			Log.i(TAG, "bmr=" + bmr);
			/************************** 第一步：清除缓存 *****************************************/
		}
		// Must run before the loop, because getLastData treats a non-empty detail list as rows
		// from earlier records in this batch.
		RemoveList();

		/***************************** 第二步：执行循环体 ************************************/
		for (byte[] CurrentPassage_bytes : Recievedata) {

			// The parse methods read the record through this field rather than a parameter.
			this.CurrentPassage = CurrentPassage_bytes;

			/**************************** getLastData() 从数据库取最新一条数据 ********************************/
			getLastData();
			/************************ PraseCurrentData()解析下位机传来的数据 *******************************/
			PraseCurrentPassageDate();

			/******************************* 判断重复 ************************************/
			if (newdata.length != 0) {
				/** 解析第一条数据时间 **/
				PraseCurrentPassageFirstTime();
				// A true result means the first slot is strictly later than the baseline. Because
				// the baseline comes from the last accepted row, records must arrive in time
				// order; an older record in the same batch is dropped whole.
				if (Cache_Repeat_Judgment_AmDetailReportList()) {
					Log.i(TAG,
							"AM3-Cache_Repeat_Judgment_AmDetailReportList() = true");
					/** 开始解析 **/
					PraseCurrentPassageFirstData();// 解析第一条数据加剩余5分钟数据

					/** 日报表解析 **/
					PraseCurrentPassageDayReport();
				} else {
					Log.i(TAG,
							"AM3-Cache_Repeat_Judgment_AmDetailReportList() = false");
					MyLog.i(TAG,
							"AM3-Cache_Repeat_Judgment_AmDetailReportList() = false");
				}

			} else {
				// A record shorter than 12 bytes holds no full slot, leaves newdata empty and adds
				// no rows.
				Log.i(TAG, "newdata.lenth=0");
				MyLog.i(TAG, "newdata.lenth=0下位机上来的五分钟数据为0");

			}

		}
		// Runs once after the loop, so day rows from several records of the same date reach
		// PublicMethod.isRepeat_Activity together.
		Cache_Repeat_Judgment_AmDayReportList();
		/*********************** 将list表中的数据解析 存入收集数据库中 最后关闭数据库 *******************/
		DeleteDataBase();
		AddDataBase();

		// Closes the cursors left open by the last getLastData call and by the delete step.
		DestroyCursor();
	}

	/**
	 * 第一步：清除缓存
	 */
	private void RemoveList() {
		// Only the detail and day lists are cleared; the deduplicated list is reassigned after the
		// loop.
		Log.i(TAG, "2.0 RemoveList()清除缓存方法执行！");
		if (AmDetailReportList != null && AmDetailReportList.size() > 0) {
			AmDetailReportList.removeAll(AmDetailReportList);
			AmDetailReportList.clear();
		}

		if (AmDayReportList != null && AmDayReportList.size() > 0) {
			AmDayReportList.removeAll(AmDayReportList);
			AmDayReportList.clear();
		}

	}

	/**
	 * 第二步：for循环
	 */
	/** 1.从数据库取最新一条数据 **/
	private void getLastData() {
		// The baseline comes from the newest row built in this call if there is one, else the
		// newest stored row for the user, else zeros. Both queries run on every call, even when
		// the list supplies the values.
		Log.i(TAG, "3.1 for循环中 getLastData() 方法执行！");
		String s1 = "iHealthCloud = '";
		// The ordering clause is appended right after the closing quote of the WHERE condition, so
		// results come back oldest first.
		String order = "order by amaMeasureTime";
		s1 += AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
				+ order;
		curDetail = db.selectData("TB_ActivityDetailReport", null, s1, true);
		String s2 = "iHealthCloud = '";
		String order1 = "order by amalMeasureTime";
		s2 += AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
				+ order1;
		curDay = db.selectData("TB_AmalResult", null, s2, true);
		if (AmDetailReportList != null && AmDetailReportList.size() > 0) {
			Log.i(TAG,
					"list表有数据，获取5分钟最后一条数据时间="
							+ PublicMethod
									.TS2String(((Data_TB_ActivityDetailReport) AmDetailReportList
											.get(AmDetailReportList.size() - 1))
											.getAmaMeasureTime()));
			// Takes the cumulative totals of the list's last row, since a following record reports
			// totals that continue from them.
			AmDetailReportLast
					.setAmaMeasureTime(((Data_TB_ActivityDetailReport) AmDetailReportList
							.get(AmDetailReportList.size() - 1))
							.getAmaMeasureTime());// 约定取最后一条

			AmDetailReportLast
					.setAmaSteps(((Data_TB_ActivityDetailReport) AmDetailReportList
							.get(AmDetailReportList.size() - 1)).getAmaSunSteps());
			AmDetailReportLast
					.setAmaCalories(((Data_TB_ActivityDetailReport) AmDetailReportList
							.get(AmDetailReportList.size() - 1))
							.getAmaSunCalories());
		} else {
			/** 从数据库中取数据 **/
			if (curDetail != null && curDetail.getCount() > 0) {
				Log.i(TAG, "数据库有数据");
				// Because the query is ordered by measure time, the last cursor row is the newest
				// stored row.
				curDetail.moveToLast();
				Log.i(TAG,
						"从数据库获取的最后一条5分钟数据时间="
								+ PublicMethod.TS2String(curDetail
										.getLong(curDetail
												.getColumnIndex("amaMeasureTime"))));
				AmDetailReportLast
						.setAmaMeasureTime(curDetail.getLong(curDetail
								.getColumnIndex("amaMeasureTime")));// 约定取最后一条

				AmDetailReportLast.setAmaSteps(curDetail.getInt(curDetail
						.getColumnIndex("amaSunSteps")));
				AmDetailReportLast.setAmaCalories(curDetail.getFloat(curDetail
						.getColumnIndex("amaSunCalories")));

			} else {
				Log.i(TAG, "哪都没有数据，自己来吧");
				// A zero time makes PraseCurrentPassageFirstTime set difference to -1, and any
				// positive first-slot time then passes the repeat check.
				AmDetailReportLast.setAmaMeasureTime(0);// 约定取最后一条

				AmDetailReportLast.setAmaSteps(0);
				AmDetailReportLast.setAmaCalories(0f);

			}
		}

		if (AmDayReportList != null && AmDayReportList.size() > 0) {
			Log.i(TAG,
					"list表有数据，获取日报表最后一条数据时间="
							+ PublicMethod
									.TS2String(((Data_TB_ActivityDayReport) AmDayReportList
											.get(AmDayReportList.size() - 1))
											.getAmalMeasureTime()));
			AmDayReportLast
					.setAmalMeasureTime(((Data_TB_ActivityDayReport) AmDayReportList
							.get(AmDayReportList.size() - 1))
							.getAmalMeasureTime());// 约定取最后一条

			AmDayReportLast
					.setAmalSteps(((Data_TB_ActivityDayReport) AmDayReportList
							.get(AmDayReportList.size() - 1)).getAmalSteps());
			AmDayReportLast
					.setAmalCalories(((Data_TB_ActivityDayReport) AmDayReportList
							.get(AmDayReportList.size() - 1))
							.getAmalCalories());
			AmDayReportLast
					.setAmalPhoneDataID(((Data_TB_ActivityDayReport) AmDayReportList
							.get(AmDayReportList.size() - 1))
							.getAmalPhoneDataID());
		} else {
			/** 从数据库中取数据 **/
			if (curDay != null && curDay.getCount() > 0) {
				Log.i(TAG, "数据库有数据");
				curDay.moveToLast();
				Log.i(TAG,
						"从数据库获取的最后一条日报表数据时间="
								+ PublicMethod.TS2String(curDay
										.getLong(curDay
												.getColumnIndex("amalMeasureTime"))));
				AmDayReportLast
						.setAmalMeasureTime(curDay.getLong(curDay
								.getColumnIndex("amalMeasureTime")));// 约定取最后一条
				AmDayReportLast.setAmalSteps(curDay.getInt(curDay
						.getColumnIndex("amalSteps")));
				AmDayReportLast.setAmalCalories(curDay.getFloat(curDay
						.getColumnIndex("amalCalories")));
				// The data id is copied as well, although only the time, steps and calories are
				// used for the detail baseline.
				AmDayReportLast.setAmalPhoneDataID(curDay.getString(curDay
						.getColumnIndex("amalPhoneDataID")));
			} else {
				Log.i(TAG, "哪都没有数据，自己来吧");
				AmDayReportLast.setAmalMeasureTime(0);// 约定取最后一条
				AmDayReportLast.setAmalSteps(0);
				AmDayReportLast.setAmalCalories(0f);
				AmDayReportLast.setAmalPhoneDataID("");
			}
		}
	}

	/**
	 * 解析下位机传来的数据
	 * 
	 */
	private void PraseCurrentPassageDate() {
		Log.i(TAG, "3.2 for循环中 PraseCurrentPassageDate() 方法执行！");
		Log.e(TAG, "PraseCurrentPassageDate()开始执行，下位机接收来的数据CurrentPassage: "
				+ ByteBufferUtil.Bytes2HexString(CurrentPassage));
		Log.e(TAG, "CurrentPassage前4位--->" + CurrentPassage[0]
				+ CurrentPassage[1] + CurrentPassage[2] + CurrentPassage[3]);
		if (CurrentPassage != null && CurrentPassage.length > 0) {
			// Example: a first byte of 24 gives year "2024"; month 3 becomes "03" so the date
			// string parses as yyyy-MM-dd.
			year = "20" + (CurrentPassage[0] & 0xff);
			month = (CurrentPassage[1] & 0xff) + "";
			if (Integer.parseInt(month) < 10) {
				month = "0" + month;
			}
			day = (CurrentPassage[2] & 0xff) + "";
			if (Integer.parseInt(day) < 10) {
				day = "0" + day;
			}

			steplength = (CurrentPassage[3] & 0xff);

			// Also published globally, so other code sees the step length from the latest record.
			AppsDeviceParameters.stepLength = steplength;
			// 后六个字节（每五分钟）
			int length = CurrentPassage.length - 6;
			int count = length / 6;

			newdata = new byte[count * 6];

			for (int i = 0; i < count * 6; i++) {
				newdata[i] = CurrentPassage[i + 6];
			}

		} else {
			Log.i(TAG, "CurrentPassage=null");
		}
	}

	/**
	 * 通过未经过解析的第一条数据计算第一条数据的准确时间
	 */
	private void PraseCurrentPassageFirstTime() {
		Log.i(TAG, "3.3 for循环中 PraseCurrentPassageFirstTime() 方法执行！");

		// The first slot's own clock time is snapped to a 5-minute mark and then moved back 5
		// minutes. Examples: 12:04 → 12:05 → 12:00; 12:02 → 12:00 → 11:55; at hour 0, minutes 0 to
		// 2 round up to 5 before the shift.
		hour = newdata[0] & 0xff;
		minute = newdata[1] & 0xff;

		if (minute % 5 > 2) {// 因为做了特殊处理
								// 例如12：04修改成12：05等等
			minute = minute + (5 - minute % 5);
		} else {
			if (hour != 0) {
				minute = minute - minute % 5;
			} else {
				if (minute > 2) {
					if (minute % 5 <= 2 && minute % 5 != 0) {
						minute = minute + (5 - minute % 5);
					} else {
						minute = newdata[1] & 0xff;
					}
				} else {
					minute = minute + (5 - minute % 5);
				}
			}
		}

		// When snapping leaves a minute below 5, the time wraps to minute 55 of the previous hour
		// instead of going negative.
		if (minute >= 5) {
			minute = minute - 5;
		} else {
			if (minute < 5) {
				minute = 60 - 5;
				hour--;
			}
		}

		// The hour and minute are not zero-padded, and the seconds are fixed at 59. Every row time
		// built by this class uses the same pattern.
		String strCurTime = year + "-" + month + "-" + day + " " + hour + ":"
				+ minute + ":59";

		Log.i(TAG, "解析第一条数据转换后的分钟数=" + strCurTime);
		MyLog.i(TAG, "解析第一条数据转换后的分钟数=" + strCurTime);
		// With no baseline, difference is -1, so neither correction below applies.
		if (AmDetailReportLast.getAmaMeasureTime() != 0) {
			difference = PublicMethod.getExpiredMin(
					PublicMethod.TS2String(AmDetailReportLast
							.getAmaMeasureTime()), strCurTime);
		} else {
			difference = -1;
		}

		Log.i(TAG, "difference=" + difference);

		// A 10-minute gap pulls the time back one slot and a zero gap pushes it forward one.
		// Example: 12:00 with difference 10 becomes 11:55; 12:55 with difference 0 becomes 13:00.
		if (difference == 10) {
			if (minute >= 5) {
				minute = minute - 5;
			} else {
				minute = 60 + minute - 5;
				hour--;
			}
		} else if (difference == 0) {
			if (minute < 55) {
				minute += 5;
			} else {
				minute = 0;
				hour += 1;
			}

		}

		// Clamps a wrap below midnight. Example: 00:00 with difference 10 gives minute 55 and hour
		// -1, which becomes 00:55.
		if (hour < 0)
			hour = 0;

		// The same hour and minute fields are reused as the first detail row's time and as the
		// start of the slot loop.
		CurrentPassageFirstTime = PublicMethod.String2TS(year + "-" + month
				+ "-" + day + " " + hour + ":" + minute + ":59");

		Log.i(TAG, "CurrentPassageFirstTime=" + year + "-" + month + "-" + day
				+ " " + hour + ":" + minute + ":59");
		MyLog.i(TAG, "CurrentPassageFirstTime=" + year + "-" + month + "-"
				+ day + " " + hour + ":" + minute + ":59");
	}

	/**
	 * 重复判断
	 */
	private boolean Cache_Repeat_Judgment_AmDetailReportList() {
		Log.i(TAG, "开始判重");
		// Equal times count as repeats, so a record starting exactly at the baseline time is
		// skipped.
		boolean blIsRepeat = true;

		if (CurrentPassageFirstTime - AmDetailReportLast.getAmaMeasureTime() > 0)// 不重复
		{
			Log.i(TAG, "没有重复数据");
			blIsRepeat = true;

		} else {
			Log.i(TAG, "有重复数据，就不能解析了");
			blIsRepeat = false;

		}

		return blIsRepeat;
	}

	/**
	 * 解析第一条数据
	 */
	private void PraseCurrentPassageFirstData() {
		Log.i(TAG, "3.4 for循环中 PraseCurrentPassageFirstData()方法执行！");
		Log.i(TAG, "newdata=" + ByteBufferUtil.Bytes2HexString(newdata));

		/* 1.计算第一条数据 */
		// 1.1 获取本次数据
		sunstep = (newdata[2] & 0xff) * 256 + (newdata[3] & 0xff);
		sunkcal = (newdata[4] & 0xff) * 256 + (newdata[5] & 0xff);
		Log.i(TAG, "解析第一条数据的sunstep=" + sunstep);
		Log.i(TAG, "解析第一条数据的sunkcal=" + sunkcal);
		// 1.2 计算本次数据
		if ((difference >= 0 && difference <= 5)
				&& (sunkcal - AmDetailReportLast.getAmaCalories() <= 100)) {
			step = sunstep - AmDetailReportLast.getAmaSteps();// 本次步数
			kcal = sunkcal - AmDetailReportLast.getAmaCalories();// 本次卡路里
			Log.i(TAG, "满足了条件1");
		} else if (sunkcal - AmDetailReportLast.getAmaCalories() <= 100
				&& sunkcal - AmDetailReportLast.getAmaCalories() > 0
				&& sunstep - AmDetailReportLast.getAmaSteps() <= 500
				&& sunstep - AmDetailReportLast.getAmaSteps() > 0
				&& PublicMethod.TS2DateString(
						AmDetailReportLast.getAmaMeasureTime()).equals(
						PublicMethod.TS2DateString(CurrentPassageFirstTime))) {
			Log.i(TAG, "满足了条件2");
			step = sunstep - AmDetailReportLast.getAmaSteps();// 本次步数
			// 当表里有数据，不是第一次触发的时候
			kcal = sunkcal - AmDetailReportLast.getAmaCalories();// 本次卡路里
		} else if (sunstep > 0 && sunkcal > 0 && sunkcal <= 100) {
			Log.i(TAG, "满足了条件3  跨天！！！！");
			step = sunstep;
			kcal = sunkcal;
		} else {
			Log.i(TAG, "条件都没满足!  赋值为0");
			step = 0;
			kcal = 0f;
		}

		Log.i(TAG, "解析第一条数据的step=" + step);
		Log.i(TAG, "解析第一条数据的kcal=" + kcal);

		MyLog.i(TAG, "解析第一条数据的step=" + step);
		MyLog.i(TAG, "解析第一条数据的kcal=" + kcal);
		// 1.3 加入list表
		AmDetailReportFirst = new Data_TB_ActivityDetailReport();
		AmDetailReportFirst.setAmaCalories(kcal);
		AmDetailReportFirst.setAmaChangeType(ChangeType.STORE);
		AmDetailReportFirst.setAmaLastChangeTime(System.currentTimeMillis() / 1000);
		AmDetailReportFirst.setAmaLat(AppsDeviceParameters.lat);
		AmDetailReportFirst.setAmaLon(AppsDeviceParameters.lon);
		// Uses the adjusted hour and minute, so the row's time equals CurrentPassageFirstTime.
		AmDetailReportFirst.setAmaMeasureTime(PublicMethod.String2TS(year
				+ "-" + month + "-" + day + " " + hour + ":" + minute + ":"
				+ "59"));
		AmDetailReportFirst.setAmaPhoneCreateTime(System.currentTimeMillis() / 1000);
		// Data id is the device id, the current milliseconds and the step count concatenated.
		AmDetailReportFirst.setAmaPhoneDataID(mDeviceId
				+ String.valueOf(System.currentTimeMillis()) + String.valueOf(step));
		Log.i(TAG, "解析第一条数据的mac=" + mDeviceId);
		AmDetailReportFirst.setAmaStepLength(steplength);
		AmDetailReportFirst.setAmaSteps(step);
		// Cumulative totals are stored so a later getLastData can use this row as the baseline.
		AmDetailReportFirst.setAmaSunCalories(sunkcal);
		AmDetailReportFirst.setAmaSunSteps(sunstep);
		AmDetailReportFirst.setAmaTimeZone(Method.getTimeZone());
		AmDetailReportFirst.setMechineDeviceID(mDeviceId);
		AmDetailReportFirst.setMechineType("AM3");
		AmDetailReportFirst.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		AmDetailReportList.add(AmDetailReportFirst);

		/* 2.计算剩余5分钟数据 */
		PraseCurrentPassageRemainderData(sunstep, sunkcal);
	}

	/**
	 * @param sunstep
	 *            第一条数据累计步数
	 * @param sunkcal
	 *            第一条数据累计卡路里
	 */
	private void PraseCurrentPassageRemainderData(int sunstep, float sunkcal) {
		Log.i(TAG, "3.4 for循环中 PraseCurrentPassageRemainderData 解析剩余5分钟方法执行！");

		Data_TB_ActivityDetailReport d;

		// Starts at the second slot; the first one was handled by the caller.
		int pos = 6;
		int i = 1;

		// Slot times are not read from each slot's hour and minute bytes; each slot is the first
		// slot's time plus 5 minutes per position.
		int strHour = hour;
		int strMinute = minute;

		while (pos < newdata.length) {
			d = new Data_TB_ActivityDetailReport();
			int lastloopstep = sunstep;
			float lastloopkcal = sunkcal;
			int currentSunStep = (newdata[pos + 2] & 0xff) * 256
					+ (newdata[pos + 3] & 0xff);
			int currentSunKcal = (newdata[pos + 4] & 0xff) * 256
					+ (newdata[pos + 5] & 0xff);
			int currentstep = currentSunStep - lastloopstep;
			float currentkcal = currentSunKcal - lastloopkcal;

			Log.i(TAG, "解析第" + i + "条数据的currentSunStep=" + currentSunStep);
			Log.i(TAG, "解析第" + i + "条数据的currentSunKcal=" + currentSunKcal);
			Log.i(TAG, "解析第" + i + "条数据的currentStep=" + currentstep);
			Log.i(TAG, "解析第" + i + "条数据的currentKcal=" + currentkcal);

			MyLog.i(TAG, "解析第" + i + "条数据的currentSunStep=" + currentSunStep);
			MyLog.i(TAG, "解析第" + i + "条数据的currentSunKcal=" + currentSunKcal);
			MyLog.i(TAG, "解析第" + i + "条数据的currentStep=" + currentstep);
			MyLog.i(TAG, "解析第" + i + "条数据的currentKcal=" + currentkcal);

			// A total lower than the previous slot's gives a negative delta; both values are then
			// zeroed rather than stored negative.
			if (currentstep < 0 || currentkcal < 0) {
				currentstep = 0;
				currentkcal = 0;
			}

			// Example: 12:55 becomes 13:00. Minutes wrap after 55 and the hour carries, but the
			// date is not advanced.
			strMinute += 5;
			if (strMinute > 55) {
				strMinute = 0;
				strHour++;
			}
			Log.i(TAG, "解析第" + i + "条数据的currentTime=" + strHour + ":"
					+ strMinute);

			d.setAmaCalories(currentkcal);
			d.setAmaChangeType(ChangeType.STORE);
			d.setAmaLastChangeTime(System.currentTimeMillis() / 1000);
			d.setAmaLat(AppsDeviceParameters.lat);
			d.setAmaLon(AppsDeviceParameters.lon);
			d.setAmaMeasureTime(PublicMethod.String2TS(year + "-" + month + "-"
					+ day + " " + strHour + ":" + strMinute + ":" + "59"));
			d.setAmaPhoneCreateTime(System.currentTimeMillis() / 1000);
			// The id suffix is the first slot's step field, not this slot's step count.
			d.setAmaPhoneDataID(mDeviceId + System.currentTimeMillis()
					+ String.valueOf(step));
			d.setAmaStepLength(steplength);
			d.setAmaSteps(currentstep);
			d.setAmaSunCalories(currentSunKcal);
			d.setAmaSunSteps(currentSunStep);
			d.setAmaTimeZone(Method.getTimeZone());
			d.setMechineDeviceID(mDeviceId);
			d.setMechineType("AM3");
			d.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);

			// 下一条数据以本条累计值为基准
			sunstep = currentSunStep;
			sunkcal = currentSunKcal;

			AmDetailReport = d;

			pos = pos + 6;

			AmDetailReportList.add(AmDetailReport);

			Log.e(TAG, "for循环 解析第" + i + "条数据完毕！！！！！！！");
			MyLog.e(TAG, "for循环 解析第" + i + "条数据完毕！！！！！！！");
			i++;
		}

	}

	/**
	 * 日报表解析 根据当前传来的数据更新日报表
	 */
	private void PraseCurrentPassageDayReport() {
		// Builds one day row from the totals in the last detail row of the list, that is, after
		// this record's final slot.
		Log.i(TAG, "3.5 for循环中 PraseCurrentPassageDayReport 方法执行！");
		Log.i(TAG, "加入日报表数据对象AmalMeasureTime=" + year + "-" + month + "-" + day
				+ " 23:59:59");

		Log.i(TAG,
				"加入日报表数据对象AmalCalories="
						+ ((Data_TB_ActivityDetailReport) AmDetailReportList
								.get(AmDetailReportList.size() - 1))
								.getAmaSunCalories());

		Log.i(TAG,
				"加入日报表数据对象AmalSteps="
						+ ((Data_TB_ActivityDetailReport) AmDetailReportList
								.get(AmDetailReportList.size() - 1))
								.getAmaSunSteps());

		AmDayReport = new Data_TB_ActivityDayReport();

		// Day calories are the device's cumulative calories plus the BMR read at the start of the
		// call.
		AmDayReport
				.setAmalCalories(((Data_TB_ActivityDetailReport) AmDetailReportList
						.get(AmDetailReportList.size() - 1)).getAmaSunCalories()
						+ bmr);

		AmDayReport.setAmalChangeType(ChangeType.STORE);
		AmDayReport.setAmalCity(Locale.getDefault().getCountry());
		AmDayReport.setAmalComment("");
		AmDayReport.setAmalLastChangeTime(System.currentTimeMillis() / 1000);
		AmDayReport.setAmalLat(AppsDeviceParameters.lat);
		AmDayReport.setAmalLon(AppsDeviceParameters.lon);
		// The row's time is the last slot's time, not a fixed end-of-day time.
		AmDayReport
				.setAmalMeasureTime(((Data_TB_ActivityDetailReport) AmDetailReportList
						.get(AmDetailReportList.size() - 1))
						.getAmaMeasureTime());
		AmDayReport.setAmalMechineDeviceID(mDeviceId);
		AmDayReport.setAmalMechineType("AM3");
		AmDayReport.setAmalPlanCalories(0f);
		AmDayReport.setAmalPlanSteps(AppsDeviceParameters.ActivePlan);
		AmDayReport.setAmalStepLength(steplength);
		AmDayReport
				.setAmalSteps(((Data_TB_ActivityDetailReport) AmDetailReportList
						.get(AmDetailReportList.size() - 1)).getAmaSunSteps());
		AmDayReport.setAmalTimeZone(Method.getTimeZone());
		AmDayReport.setAmalWeather(AppsDeviceParameters.code);
		AmDayReport.setAmalHumidity(AppsDeviceParameters.humidity);
		AmDayReport.setAmalTemp(AppsDeviceParameters.temp);
		AmDayReport.setAmalVisibility(AppsDeviceParameters.pressure);
		AmDayReport.setAmalCommentPic("");
		AmDayReport.setAmalCommentTS(System.currentTimeMillis() / 1000);
		AmDayReport.setAmalActivity(0);
		AmDayReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		AmDayReport.setAmalMood(0);
		AmDayReport.setAmalComLocation(50f);
		AmDayReport.setAmalPhoneCreateTime(System.currentTimeMillis() / 1000);

		// The date part of the formatted time (text before the space) plus the user id forms the
		// data id. Every day row for one user and date therefore shares an id, which is what the
		// delete step matches on.
		String strDate = PublicMethod
				.TS2String(
						((Data_TB_ActivityDetailReport) AmDetailReportList
								.get(AmDetailReportList.size() - 1))
								.getAmaMeasureTime()).split(" ")[0];

		// For Arabic locales the date text is passed through Method.getNormalTime before it
		// becomes part of the id.
		if (Locale.getDefault().getLanguage().equals("ar")) {
			strDate = Method.getNormalTime(strDate);
		}

		AmDayReport.setAmalPhoneDataID(userNum + strDate);

		Log.i(TAG,
				"日报表解析的dataID=" + userNum
						+ PublicMethod.TS2String(((Data_TB_ActivityDetailReport) AmDetailReportList
								.get(AmDetailReportList.size() - 1))
								.getAmaMeasureTime()).split(" ")[0]);
		Log.i(TAG, "日报表数据mac----->" + mDeviceId);

		Log.v(TAG, "AM结果卡note=" + getNoteFromDataBase(userNum + strDate));

		// Copies any comment already stored under this data id, so replacing the stored day row
		// keeps the user's note.
		if (getNoteFromDataBase(userNum + strDate) != null) {
			Log.v(TAG, "执行了增加note！");
			AmDayReport
					.setAmalComment(getNoteFromDataBase(userNum
							+ strDate));
		}

		// The log below reads element 0, so it always shows the first day row of the batch.
		AmDayReportList.add(AmDayReport);
		Log.i(TAG, "AmDayReportList="
				+ PublicMethod
						.TS2String(((Data_TB_ActivityDayReport) AmDayReportList
								.get(0)).getAmalMeasureTime()));
	}

	/**
	 * 判断list表中日报表的重复数据
	 * */
	private void Cache_Repeat_Judgment_AmDayReportList() {
		Log.i(TAG, "4.Cache_Repeat_Judgment_AmDayReportList() 日报表判重方法执行！");
		Log.i(TAG, "list长度=" + AmDayReportList.size());
		// Replaces the previous list; the raw day list is left unchanged.
		AmDayReportListUnrepeat = PublicMethod
				.isRepeat_Activity(AmDayReportList);
	}

	/**
	 * 第三步：删除数据库，重复的数据
	 */
	private void DeleteDataBase() {
		Log.i(TAG, "5.DeleteDataBase() 方法执行！");
		Log.i(TAG, "删除数据库方法被执行了--------DeleteDataBase()--------开始-----");

		// 5分钟详细表
		if (AmDetailReportList != null && AmDetailReportList.size() > 0) {
			// The detail list is appended in time order, so its first and last rows bound the time
			// range to clear.
			long lMin = ((Data_TB_ActivityDetailReport) AmDetailReportList
					.get(0)).getAmaMeasureTime();
			long lMax = ((Data_TB_ActivityDetailReport) AmDetailReportList
					.get(AmDetailReportList.size() - 1)).getAmaMeasureTime();
			String str = "amaMeasureTime >= '" + lMin + "' "
					+ "and amaMeasureTime<= '" + lMax + "' ";

			str += "and iHealthCloud = '"
					+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
					+ "'";

			curDetailDetele = db.selectData("TB_ActivityDetailReport", null,
					str);

			// 如果有数据需要删除
			if (curDetailDetele != null && curDetailDetele.getCount() > 0) {
				Log.i(TAG, "5分钟详细表需要执行删除，删除的条数="
						+ curDetailDetele.getCount());
				// Matching detail rows are marked with change type 2 and a new change time rather
				// than removed.
				boolean blSuccess = db.updateData("TB_ActivityDetailReport",
						"amaMeasureTime >= '" + lMin + "' "
								+ "and amaMeasureTime<= '" + lMax + "' "
								+ "and iHealthCloud = '"
								+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
								+ "'",
						"TB_amaChangeType=2,TB_amaLastChangeTime='"
								+ (System.currentTimeMillis() / 1000) + "'");
				Log.i(TAG, "数据库有重复数据，删除结果=" + blSuccess);
			} else {
				Log.i(TAG, "数据库无重复数据，不需要删除");
			}
		} else {
			Log.i(TAG, "5分钟list为空");
		}

		// 日报表
		if (AmDayReportListUnrepeat != null
				&& AmDayReportListUnrepeat.size() > 0) {
			// 每次判重后的所有日报表条数
			for (int i = 0; i < AmDayReportListUnrepeat.size(); i++) {

				String dataid = ((Data_TB_ActivityDayReport) AmDayReportListUnrepeat
						.get(i)).getAmalPhoneDataID();

				Log.i(TAG, "要去判重的日报表的dataid=" + dataid);

				String arg1 = "iHealthCloud = '"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''")
						+ "' and amalPhoneDataID= '"
						+ dataid.replace("'", "''") + "' ";
				Cursor c1 = db.selectData("TB_AmalResult", null, arg1, true);

				// 如果有数据需要删除
				if (c1 != null && c1.getCount() > 0) {
					Log.i(TAG, "数据库中有与该日报表dataid(" + dataid + ")一致的数据，需要删除");
					String str = "iHealthCloud = '"
							+ AppsDeviceParameters.CurrentUser_Name.replace(
									"'", "''") + "' and amalPhoneDataID= '"
							+ dataid.replace("'", "''") + "' ";

					boolean blSuccess = db
							.deleteData("TB_AmalResult", str);
					Log.i(TAG, "数据库有重复数据，删除结果=" + blSuccess);
				} else {
					Log.i(TAG, "数据库无重复数据，不需要删除");
				}

			}

		} else {
			Log.i(TAG, "日报表list为空");
		}
		Log.i(TAG, "删除数据库方法被执行了--------DeleteDataBase()---------结束----");
	}

	/**
	 * 第四步 将list表中的数据解析 存入收集数据库中 最后关闭数据库
	 */
	private void AddDataBase() {
		// Each batch is inserted into its main table and into the matching upload table. Results
		// are only logged, and one failed insert does not stop the others.
		Log.i(TAG, "6.AddDataBase() 方法执行！");
		Log.i(TAG, "保存AM3S数据 TABLE_TB_AMARESULT = " + AmDetailReportList.size());
		Log.i(TAG, "保存AM3S数据 TABLE_TB_AMALRESULT = "
				+ AmDayReportListUnrepeat.size());

		boolean AmDetailReportListB = db.addHugeData(
				"TB_ActivityDetailReport", AmDetailReportList);
		boolean AmDayReportListB = db.addHugeData("TB_AmalResult",
				AmDayReportListUnrepeat);

		// 同时写入待上传库
		boolean AmDetailReportListB_up = db.addHugeData(
				"TB_ActivityDetailReport_up", AmDetailReportList);
		boolean AmDayReportListB_up = db.addHugeData("TB_AmalResult_up",
				AmDayReportListUnrepeat);

		Log.i(TAG, "5分钟加入数据库结果=" + AmDetailReportListB);
		Log.i(TAG, "日报表加数据库结果=" + AmDayReportListB);

		Log.i(TAG, "5分钟加入（待上传库）数据库结果=" + AmDetailReportListB_up);
		Log.i(TAG, "日报表加（待上传库）数据库结果=" + AmDayReportListB_up);

	}

	/**
	 * 扫描收集数据库 打印查看解析结果
	 */
	private void ScanDataBase() {
		// 搜索 AM 详细表
		String order = "order by amaMeasureTime";
		// Logs each stored detail and day row for the current user, oldest first; it changes
		// nothing.
		Cursor cursorSel = db.selectData("TB_ActivityDetailReport", null,
				"iHealthCloud = '"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''") + "'" + order, true);

		// 搜索 AM 日报表
		String order2 = "order by amalMeasureTime";
		Cursor cursorSel2 = db.selectData(
				"TB_AmalResult",
				null,
				"iHealthCloud = '"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''") + "'" + order2, true);
		if (cursorSel != null && cursorSel.getCount() > 0) {
			cursorSel.moveToFirst();

			// Iterates by count with moveToNext, so each row is visited exactly once after
			// moveToFirst.
			for (int k = 0; k < cursorSel.getCount(); k++) {
				Log.i(TAG,
						"遍历5分钟详细数据库"
								+ k
								+ " "
								+ PublicMethod.TS2String(cursorSel.getLong(cursorSel
										.getColumnIndex("amaMeasureTime"))));

				Log.i(TAG, "遍历5分钟详细数据库"
						+ k
						+ " "
						+ cursorSel.getInt(cursorSel
								.getColumnIndex("amaSteps")));

				cursorSel.moveToNext();
			}

		}

		if (cursorSel2 != null && cursorSel2.getCount() > 0) {
			cursorSel2.moveToFirst();

			for (int j = 0; j < cursorSel2.getCount(); j++) {
				Log.i(TAG,
						"遍历日报表数据库"
								+ j
								+ " "
								+ PublicMethod.TS2String(cursorSel2.getLong(cursorSel2
										.getColumnIndex("amalMeasureTime"))));

				Log.i(TAG, "遍历日报表数据库"
						+ j
						+ " "
						+ cursorSel2.getInt(cursorSel2
								.getColumnIndex("amalSteps")));

				Log.i(TAG, "遍历日报表数据库"
						+ j
						+ " "
						+ cursorSel2.getString(cursorSel2
								.getColumnIndex("amalWeather")));

				Log.i(TAG, "123="
						+ cursorSel2.getString(cursorSel2
								.getColumnIndex("amalPhoneDataID")));

				cursorSel2.moveToNext();
			}

		}
		// Both cursors are opened here and closed here.
		if (cursorSel != null) {
			cursorSel.close();
		}

		if (cursorSel2 != null) {
			cursorSel2.close();
		}
	}

	/**
	 * 关闭光标
	 */
	private void DestroyCursor() {
		// Setting each field to null after closing prevents a second call from closing the same
		// cursor again.
		if (curDetail != null) {
			curDetail.close();
			curDetail = null;
		}

		if (curDay != null) {
			curDay.close();
			curDay = null;
		}

		if (curDetailDetele != null) {
			curDetailDetele.close();
			curDetailDetele = null;
		}

		if (curDayDetele != null) {
			curDayDetele.close();
			curDayDetele = null;
		}
	}

	/**
	 * Returns the comment of the earliest-measured stored day row with this data id for the
	 * current user, or null if none exists.
	 */
	private String getNoteFromDataBase(String dataid) {

		String note = null;
		String arg1 = "iHealthCloud = '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "' and amalPhoneDataID = '" + dataid.replace("'", "''") + "'  order by amalMeasureTime ASC";

		Cursor c1 = db.selectData("TB_AmalResult", null, arg1, true);

		if (c1 != null && c1.getCount() > 0) {
			c1.moveToFirst();

			note = c1.getString(c1.getColumnIndex("amalComment"));

		}

		if (c1 != null) {
			c1.close();
		}

		return note;

	}

}
