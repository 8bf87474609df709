/*
 * Turns the AM4 sleep records received from the device into rows of 5-minute sleep detail and
 * per-segment summary rows, and stores them. ReceiveSleepData walks the records in order: it
 * decodes each header and payload, and may prepend 50 minutes of sleep when a matching
 * TB_SleepSummary row carries the 50-minute flag. It then joins the record to the previous segment
 * or starts a new one, appends the detail slots and derives the summary counters. The steps share
 * state through instance fields, so each one relies on fields the previous one set. After the
 * loop, duplicate periods are removed, rows already stored for the covered range are marked or
 * deleted, and the new rows are added to both the main and the pending-upload tables.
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

public class Am4_Sleep_PraseData {
	/**
	 * Counters filled by checkSleepInfo. Each counts 5-minute slots, except AwakenTimes, which
	 * counts transitions, and Nap, which is 1 when the segment is shorter than 36 slots.
	 * add2PeriodList copies them into the summary row.
	 */
	private int Awake, DeepSleep, FallSleep, Sleep, AwakenTimes, Nap;
	private String mac;
	/**
	 * currentByteData is the record being parsed. newdata is its payload: one sleep level byte per
	 * 5-minute slot, possibly with ten slots prepended.
	 */
	private byte[] currentByteData, newdata;
	/**
	 * Epoch seconds. The start is rounded and moved back five minutes by parseStartTimeAndEndTime;
	 * the end is the start plus 300 s per payload byte.
	 */
	private long currentDataStartTime, currentDataEndTime;
	private Data_TB_SleepPeriodReport AmsPeriodReport;
	private Data_TB_SleepDetailReport AmsDetailReport = new Data_TB_SleepDetailReport();
	/**
	 * Detail rows accumulate across every record and are only ever appended to. Joining, range
	 * lookup and the delete range all read its last or first element.
	 */
	private ArrayList<Object> AmsDetailReportList = new ArrayList<Object>();
	private ArrayList<Object> AmsPeriodReportList = new ArrayList<Object>();
	private ArrayList<Object> AmsPeriodReportListUnrepeat;
	/**
	 * SectionID is mac followed by the start and end seconds as decimal text, so start 1000 and
	 * end 4000 give the suffix "10004000".
	 */
	private String year, month, day, SectionID = "";
	/**
	 * CutAmount is the number of filler slots between the previous segment's last slot and the
	 * current start, set by judgmentWithLastData.
	 */
	private int hour, min, sec, CutAmount = 0, storeLastInfoNum = 0;
	private boolean isCalculateFallSleep, add50Mins = false;
	DataBaseTools db;
	/**
	 * Length in seconds of the segment just built; the next record reads it when it joins on. It
	 * starts at 0.
	 */
	private long sleepLastTime;
	private static final String TAG="Am4_Sleep_PraseData";
	/**
	 * Bounds of the whole sleep segment used for the summary. Unlike currentDataStartTime, they
	 * can reach back over joined earlier data.
	 */
	private long sleepDataStartTime;
	private long sleepDataEndTime;
	/**
	 * 解析接收到的睡眠数据，整理成5分钟详细数据和睡眠段数据后存入数据库
	 * @param ReceiveData
	 * @param context
	 * @param mac
	 */
	public void ReceiveSleepData(List<byte[]> ReceiveData, Context context,
			String mac) {
		Log.i(TAG,"sleep data parse start!!!");
		// A new helper is made per call; checkWithSleepSummary, delete50Sportdata and the database
		// writes all use it.
		db = new DataBaseTools(context);
		this.mac = mac;
		for (int n = 0; n < ReceiveData.size(); n++) {
			currentByteData = ReceiveData.get(n);
			// 当前数据的字节数
			int currentByteNum = (currentByteData[6] & 0xff) * 256
					+ (currentByteData[7] & 0xff);
			// Bytes 6 and 7 hold a big-endian count, so 0x01,0x20 gives 288. Only whether it is
			// positive matters, because the payload length is taken from the array length minus 8.
			if (currentByteNum > 0) {// 当前数据有值的情况下
				//解析起始时间和结束时间===此时开始时间是5分钟倍数
				parseStartTimeAndEndTime();
				//解析数据===实际上就是==字节数==减去8个字节
				parseData();
				//是否需要处理50分钟
				if(checkWithSleepSummary()){//TRUE-说明需要处理50分钟
					Log.i(TAG,"发现标志位为1");
					add50Mins = true;
					// Moves the start back 3000 s (ten 5-minute slots) to cover the ten slots
					// prepended next. The end time is left as it is, so SectionID spans the longer
					// range.
					currentDataStartTime = currentDataStartTime - 5 * 60 * 10;
					// sleepDataStartTime was set from the unshifted start in
					// parseStartTimeAndEndTime, so it must be updated here as well.
					sleepDataStartTime = currentDataStartTime;//做一下特殊标记
					Assignnewdata_Add50min();
				}else{//不处理50分钟
					Log.i(TAG,"未发现标志位");
					add50Mins = false;
				}
				// 用起始时间戳和结束时间戳配置新的SectionID
				SectionID = mac + currentDataStartTime + currentDataEndTime;
				//对前5分钟的进行处理，这时的现有起始时间是5分钟的整倍数
				boolean isRepeatFirst5Min = isRepeatFirst5Min();
				//List中没有重复数据时才处理
				if (isRepeatFirst5Min) {
					// When the record starts less than an hour after the last stored slot ends, it
					// extends that segment: filler slots close the gap, and the segment start
					// moves back by the fillers plus the previous length. For example, a previous
					// segment of 3600 s and CutAmount 2 give current start − 600 − 3600.
					if (judgmentWithLastData()) {//拼段
						Log.i(TAG,"需要补全睡眠");
						//补齐两段之间的CutAmount个时间点
						complementData();
						//重新设置新的起始时间-----新的起始时间 = 当前开始时间-（补充的时间段长度+上一段睡眠的时长）
						sleepDataStartTime = currentDataStartTime - CutAmount * 5 * 60 - sleepLastTime;
						//当前数据沿用上一段的SectionID
						add2List(((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsTimeSectionID());
					}else{
						// A fresh segment uses the SectionID built from this record's own bounds.
						add2List(SectionID);
					}
					// Marks the activity rows in the 3000 s after the shifted start as deleted,
					// since those minutes are now counted as sleep.
					if (add50Mins) {
						//删除运动中的50分钟伪数据
						delete50Sportdata();
					}
					//计算详细睡眠各项参数
					checkSleepInfo(sleepDataStartTime, sleepDataEndTime);
					// Must follow checkSleepInfo, which fills the counters this copies.
					add2PeriodList();
					// Kept for the next record: if that record joins on, its segment start is
					// pushed back by this length.
					sleepLastTime=sleepDataEndTime-sleepDataStartTime;//本段睡眠的时长
				} else {
					Log.i(TAG,"有重复数据");
				}
			} else {
				Log.i(TAG,"no sleep data");
			}
		}
		// Must run before DeleteDataBase and AddDataBase, which read only the deduplicated period
		// list it produces.
		isRepeatPeriodList();
		// 数据存库（含待上传表）
		DeleteDataBase();
		// Existing rows in the covered range are cleared just before this, so these inserts do not
		// sit beside earlier copies.
		AddDataBase();
		Log.i(TAG,"sleep data parse end!!!");
	}

	/**
	 * Debug dump of the counters from the last checkSleepInfo and of every detail timestamp.
	 */
	private void MyLog() {
		Log.i(TAG,"醒的时长： " + Awake);
		Log.i(TAG,"深睡时长： " + DeepSleep);
		Log.i(TAG,"入睡时长： " + FallSleep);
		Log.i(TAG,"浅睡时长： " + Sleep);
		Log.i(TAG,"醒了的次数： " + AwakenTimes);
		Log.i(TAG,"是不是说小睡： " + Nap);
		for (int i = 0; i < AmsDetailReportList.size(); i++) {
			Log.i(TAG,"睡眠数据时间 = "
					+ PublicMethod
							.TS2String(((Data_TB_SleepDetailReport) AmsDetailReportList
									.get(i)).getAmsMeasureTime()));
		}
	}

	/**
	 * The start index is the first slot within 60 s of the segment start. The end index is the
	 * last slot whose end (time + 300) lies within 60 s of the segment end. Either index stays 0
	 * when nothing matches.
	 */
	private void checkSleepInfo(long AmsPeriodStartTime,
			long AmsPeriodEndTime) {
		// 初始化
		Awake = 0;
		DeepSleep = 0;
		FallSleep = 0;
		isCalculateFallSleep = true;
		Sleep = 0;
		AwakenTimes = 0;
		Nap = 1;
		// 得到该睡眠段的所有数据

		List<Object> tempMeasureList = new ArrayList<Object>();
		int tempStartFlag = 0, tempEndFlag = 0;
		for (int i = 0; i < AmsDetailReportList.size(); i++) {
			if (Math.abs(((Data_TB_SleepDetailReport) AmsDetailReportList.get(i)).getAmsMeasureTime()
					- AmsPeriodStartTime) < 60) {
				tempStartFlag = i;
				break;
			}
		}
		for (int i = 0; i < AmsDetailReportList.size(); i++) {
			if (Math.abs(((Data_TB_SleepDetailReport) AmsDetailReportList.get(i)).getAmsMeasureTime() + 300
					- AmsPeriodEndTime) < 60) {
				tempEndFlag = i;
			}
		}
		Log.i(TAG,"tempStartFlag:" + tempStartFlag + " tempEndFlag:" + tempEndFlag);
		// subList returns a view over AmsDetailReportList that includes the end index.
		tempMeasureList = AmsDetailReportList.subList(tempStartFlag,
				tempEndFlag + 1);
		// 数据处理
		for (int k = 0; k < tempMeasureList.size(); k++) {
			// Each slot adds to one counter. FallSleep counts awake slots only until the first
			// sleep slot, and -1 reopens that count.
			switch (((Data_TB_SleepDetailReport) tempMeasureList.get(k)).getAmsSleepLevel()) {
			case 0:
				Awake = Awake + 1;
				if (isCalculateFallSleep)
					FallSleep = FallSleep + 1;
				break;
			case 1:
				Sleep = Sleep + 1;
				// An awakening is a sleep slot (1 or 2) directly followed by an awake slot, so the
				// last slot never counts. For example, levels 1,0,2,0 give 2.
				if (k < tempMeasureList.size() - 1
						&& ((Data_TB_SleepDetailReport) tempMeasureList.get(k + 1)).getAmsSleepLevel() == 0) {
					AwakenTimes = AwakenTimes + 1;
				}
				isCalculateFallSleep = false;
				break;
			case 2:
				DeepSleep = DeepSleep + 1;
				if (k < tempMeasureList.size() - 1
						&& ((Data_TB_SleepDetailReport) tempMeasureList.get(k + 1)).getAmsSleepLevel() == 0) {
					AwakenTimes = AwakenTimes + 1;
				}
				isCalculateFallSleep = false;
				break;
			case -1:
				isCalculateFallSleep = true;
				break;
			}
		}
		// Segments of 36 or more slots (180 minutes; 10800 s / 300 = 36) are not naps, while 10500
		// s gives 35 and counts as a nap.
		if ((AmsPeriodEndTime - AmsPeriodStartTime) / (5 * 60) >= 36) {
			Nap = 0;// 不是说小睡的情况
		} else {
			Nap = 1;// 说小睡的情况
		}
	}

	/**
	 * Fills CutAmount slots that end just before currentDataStartTime, from start − CutAmount·300
	 * up to start − 300. Gaps of up to two slots repeat the previous segment's last level; longer
	 * gaps are filled with 0. All fillers carry the previous section ID, and their phone data ID
	 * puts the level before the time, the reverse of add2List.
	 */
	private void complementData() {
		// 两段之间的时间间隔（不补断点，拿最近一个分段的末位做连接数据）
		if (CutAmount <= 2) {
			// 小于等于10分钟，补前一段睡眠最后的level
			Log.i(TAG,"两段间的时间间隔小于等于10分钟，补前一段睡眠最后的level----->"
					+ ((Data_TB_SleepDetailReport) AmsDetailReportList.get(
							AmsDetailReportList.size() - 1)).getAmsSleepLevel());
			for (int k = 0; k < CutAmount; k++) {
				addTo5MinDetailsList(
						currentDataStartTime - ((CutAmount - k) * 5 * 60),
						mac
								+ ((Data_TB_SleepDetailReport) AmsDetailReportList.get(
										AmsDetailReportList.size() - 1))
										.getAmsSleepLevel()
								+ (currentDataStartTime - ((CutAmount - k) * 5 * 60)),
						((Data_TB_SleepDetailReport) AmsDetailReportList.get(
								AmsDetailReportList.size() - 1))
								.getAmsSleepLevel(),
						((Data_TB_SleepDetailReport) AmsDetailReportList.get(
								AmsDetailReportList.size() - 1))
								.getAmsTimeSectionID());
			}
		} else {
			// 大于10分钟，补成0（不补断点，拿最近一个分段的末位做连接数据）
			Log.i(TAG,"两段间的时间间隔大于10分钟，补0----->0");
			for (int i = 0; i < CutAmount; i++) {
				addTo5MinDetailsList(
						currentDataStartTime - ((CutAmount - i) * 5 * 60),
						mac
								+ 0
								+ (currentDataStartTime - ((CutAmount - i) * 5 * 60)),
						0,
						((Data_TB_SleepDetailReport) AmsDetailReportList.get(
								AmsDetailReportList.size() - 1))
								.getAmsTimeSectionID());
			}
		}

	}

	/**
	 * Returns false for an empty list, so the first record kept always starts its own segment.
	 */
	private boolean judgmentWithLastData() {
		if (null != AmsDetailReportList && AmsDetailReportList.size() > 0) {
			long timeSpace=currentDataStartTime - (((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size()
					- 1)).getAmsMeasureTime() + 300);
			// The gap is the current start minus the end of the last slot (its time + 300), and
			// joining needs −60 < gap < 3600. CutAmount = (gap + 60) / 300 in integer division:
			// gap 0 gives 0, gap 600 gives 2, gap 3540 gives 12.
			if (timeSpace< 60 * 60 && timeSpace>-60){
				// 拼段，且需要补全CutAmount个时间点
				Log.i(TAG,"当前开始时间-----> "+PublicMethod.TS2String(currentDataStartTime));
				Log.i(TAG,"上一条的结束时间-----> "+PublicMethod.TS2String(((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size()
						- 1)).getAmsMeasureTime() + 300));
				Log.i(TAG,"时间戳的差为: "+(currentDataStartTime-(((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size()
						- 1)).getAmsMeasureTime() + 300)));
				CutAmount = (int) (timeSpace+60)/300;
				Log.i(TAG,"需要拼段，且需要补充的睡眠条数="+CutAmount);
				return true;
			} else {
				Log.i(TAG,"不需要拼段");
				return false;
			}
		} else {
			Log.i(TAG,"不需要拼段");
			return false;
		}

	}

	/**
	 * 添加睡眠分段的数据，适用于详细睡眠段
	 */
	private void add2List(String AmsSectionID) {
		// Payload byte j becomes the slot at start + 300·j, read unsigned (0–255). Its phone data
		// ID is mac, then time, then level.
		for (int j = 0; j < newdata.length; j++) {
			addTo5MinDetailsList(currentDataStartTime + 5 * 60 * j,
					mac
							+ String.valueOf(currentDataStartTime + 5 * 60 * j)
							+ (newdata[j] & 0xff), (newdata[j] & 0xff),
					AmsSectionID);
		}
	}

	/**
	 * Builds one detail row marked STORE and stamped with the current time in seconds, the
	 * location from AppsDeviceParameters and the current user. A new object is made on each call,
	 * so rows already in the list keep their values.
	 */
	private void addTo5MinDetailsList(long ts, String phoneDataId, int level,
			String TimeSectionID) {
		AmsDetailReport = new Data_TB_SleepDetailReport();
		AmsDetailReport.setAmsChangeType(ChangeType.STORE);
		AmsDetailReport.setAmsMeasureTime(ts);
		AmsDetailReport.setAmsLastChangeTime(System.currentTimeMillis() / 1000);
		AmsDetailReport.setAmsLat(AppsDeviceParameters.lat);
		AmsDetailReport.setAmsLon(AppsDeviceParameters.lon);
		AmsDetailReport.setAmsMechineDeviceID(mac);
		AmsDetailReport.setAmsMechineType("AM4");
		AmsDetailReport.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000);
		AmsDetailReport.setAmsPhoneDataID(phoneDataId);
		AmsDetailReport.setAmsSleepLevel(level);
		AmsDetailReport.setAmsTimeSectionID(TimeSectionID);
		AmsDetailReport.setAmsTimeZone(Method.getTimeZone());
		AmsDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		AmsDetailReportList.add(AmsDetailReport);
	}

	/**
	 * 添加睡眠分段的数据，适用于分段睡眠
	 */
	private void add2PeriodList() {
		// Reads the last detail row, so it relies on this segment's slots having just been
		// appended. That row's section ID both identifies the segment and serves as its phone data
		// ID.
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
			// 测量时间取最后一条5分钟数据的时间
			AmsPeriodReport
					.setAmslMeasureTime(((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
							.getAmsMeasureTime());
			AmsPeriodReport.setAmslMechineDeviceID(mac);
			AmsPeriodReport.setAmslMechineType("AM4");
			AmsPeriodReport.setAmslNap(Nap);
			AmsPeriodReport.setAmslPhoneCreateTime(System.currentTimeMillis() / 1000);
			AmsPeriodReport
					.setAmslPhoneDataID(((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
							.getAmsTimeSectionID());
			AmsPeriodReport.setAmslSleep(Sleep);
			// The bounds come from sleepDataStartTime and sleepDataEndTime, which include any
			// joined earlier data and the 50-minute prefix.
			AmsPeriodReport.setAmslSleepEndTime(sleepDataEndTime);
			AmsPeriodReport
					.setAmslSleepStartTime(sleepDataStartTime);
			AmsPeriodReport.setAmslTimeSectionID(((Data_TB_SleepDetailReport) AmsDetailReportList.get(
					AmsDetailReportList.size() - 1)).getAmsTimeSectionID());
			AmsPeriodReport
					.setAmslWeather(AppsDeviceParameters.code);
			AmsPeriodReport
					.setAmslHumidity(AppsDeviceParameters.humidity);
			AmsPeriodReport.setAmslTemp(AppsDeviceParameters.temp);
			AmsPeriodReport
					.setAmslVisibility(AppsDeviceParameters.pressure);
			AmsPeriodReport.setAmslTimeZone(Method.getTimeZone());
			AmsPeriodReport.setAmslCommentPic("");
			AmsPeriodReport.setAmslCommentTS(System.currentTimeMillis() / 1000);
			AmsPeriodReport
			.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			// 增加心情和活动
			AmsPeriodReport.setAmslMood(0);
			AmsPeriodReport.setAmslActivity(0);
			AmsPeriodReportList.add(AmsPeriodReport);
		}
	}

	/**
	 * 入库前处理，去掉可能相同的睡眠段
	 */
	private void isRepeatPeriodList() {
		AmsPeriodReportListUnrepeat = PublicMethod.isRepeat_Sleep(AmsPeriodReportList);

	}

	/**
	 * 解析数据
	 */
	private void parseData() {
		// Drops the 8 header bytes (six date/time bytes and the 2-byte count); each remaining byte
		// is one 5-minute slot.
		int newbytenum = currentByteData.length - 8;
		newdata = new byte[newbytenum];
		for (int k = 0; k < newbytenum; k++) {
			newdata[k] = currentByteData[k + 8];
		}
	}

	/**
	 * Looks for a TB_SleepSummary row of the current user that starts 40 to 60 minutes before the
	 * current start; a start of 22:00 matches rows starting 21:00–21:20. Only the first row's
	 * sleepsummary_is50min decides, and no row means false.
	 */
	private boolean checkWithSleepSummary() {
		// 查找起始时间前60到40分钟之间的sleepsummary
		long sleepsummaryStart = currentDataStartTime - 60 * 60;
		long sleepsummaryEnd = currentDataStartTime - 40 * 60;
		// Single quotes in the user name are doubled so the name stays one SQL string literal.
		String sleepsummarySql = "sleepsummary_startime >= '"
				+ sleepsummaryStart + "' and sleepsummary_startime<= '"
				+ sleepsummaryEnd + "' and sleepsummary_iHealthCloud = '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' ";
		Cursor checkcursor = db.selectData("TB_SleepSummary", null, sleepsummarySql, true);
		if (null != checkcursor && checkcursor.getCount() > 0) {// 找到对应的sleepsummary
			checkcursor.moveToFirst();
			int is50min = checkcursor.getInt(checkcursor
					.getColumnIndex("sleepsummary_is50min"));
			Log.i(TAG,"找到了对应的50分钟sleepsummary,标志="+is50min);
			if (is50min == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 将时间归整到5的倍数上
	 */
	private void parseStartTimeAndEndTime() {
		// 设置具体时间
		year = "20" + (currentByteData[0] & 0xff);// 计算年份
		// Header bytes 0–5 are the two-digit year, month, day, hour, minute and second; month and
		// day are zero-padded to two digits.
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
		// 将分钟数修正到5的倍数
		if (min % 5 != 0) {
			// Minutes round to the nearest multiple of 5: a remainder of 3 or 4 goes up and 1 or 2
			// goes down, so 23 → 25, 22 → 20 and 58 → 60.
			if (min % 5 > 2) {
				min += 5 - min % 5;
			} else if (min % 5 <= 2) {
				min -= min % 5;
			}
		}
		// 提前5分钟，分钟为0时需要向小时借位
		if (min > 0) {
			// The start then moves five minutes earlier: 25 → 20 and 60 → 55, while 0 borrows an
			// hour, so 07:00 → 06:55. At 00:00 nothing changes.
			min = min - 5;
		} else if (min == 0 && hour > 0) {
			min = min + 60 - 5;
			hour = hour - 1;
		} else if (min == 0 && hour == 0) {
			Log.i(TAG,"不存在这种情况");
		}
		//拼接成字符串时间
		String st = year + "-" + month + "-" + day + " " + hour + ":" + min
				+ ":" + sec;
		//转换为时间戳
		currentDataStartTime = PublicMethod.String2TS(st);
		sleepDataStartTime = currentDataStartTime;//后面可能对currentDataStartTime做修改
		Log.i(TAG,"开始时间: " + st + " ===== 开始时间戳: "
				+ currentDataStartTime);
		// For example, a 108-byte record holds 100 slots, so end = start + 30000 s.
		currentDataEndTime = currentDataStartTime + (currentByteData.length - 8)
				* 5 * 60;
		sleepDataEndTime = currentDataEndTime;
		Log.i(TAG,"结束时间: " + PublicMethod.TS2String(currentDataEndTime) + " ===== 结束时间戳: "
				+ currentDataEndTime);
	}

	/**
	 * 判断当前起始时间是否晚于列表中最后一条5分钟数据，列表为空时也返回true
	 */
	private boolean isRepeatFirst5Min() {
		// A non-empty list delegates the comparison to PublicMethod.getExpiredMin on the formatted
		// times of the last slot and the current start. Only a positive result keeps the record.
		if (null != AmsDetailReportList && AmsDetailReportList.size() > 0) {
			//根据传入的起始时间来判断====新的起始时间
			int expiredMin = PublicMethod.getExpiredMin(PublicMethod
					.TS2String(((Data_TB_SleepDetailReport) AmsDetailReportList.get(
							AmsDetailReportList.size() - 1))
							.getAmsMeasureTime()), PublicMethod
					.TS2String(currentDataStartTime));
			if (expiredMin > 0) {// 没有重复数据
				return true;
			} else {// 有重复数据
				return false;
			}
		} else {// 没有数据
			return true;
		}
	}
	/**
	 * 创建新的睡眠阶段数组，在原数据前补上50分钟（10条）的数据
	 */
	private void Assignnewdata_Add50min(){
		//调整后的起始时间
		String starTime=PublicMethod.TS2String(currentDataStartTime);
		//对起始时间进行重新赋值
		year = starTime.split(" ")[0].split("-")[0];
		month = starTime.split(" ")[0].split("-")[1];
		day = starTime.split(" ")[0].split("-")[2];
		hour = Integer.parseInt(starTime.split(" ")[1].split(":")[0]);
		min = Integer.parseInt(starTime.split(" ")[1].split(":")[1]);
		sec = Integer.parseInt(starTime.split(" ")[1].split(":")[2]);
		Log.i(TAG,"需要对该段数据进行处理，首先是要更改开始时间="+starTime);
		
		// Ten slots of level 1 are prepended, so a payload of n bytes becomes n + 10 and the first
		// slot lands at the shifted start.
		int newNum = newdata.length + 10;
		byte[] addnewdata = new byte[newNum];
		for (int j = 0; j < 10; j++) {
			addnewdata[j] = 1;// 前10条睡眠阶段都设为1
		}
		for (int k = 0; k < newdata.length; k++) {
			addnewdata[k + 10] = newdata[k];
		}
		newdata = new byte[addnewdata.length];
		newdata = addnewdata;
		Log.i(TAG,"新的加了50分钟的新数据="+PublicMethod.Bytes2HexString(newdata));
	}
	/**
	 * 把起始时间后50分钟内的运动数据标记为删除（TB_amaChangeType = 2，
	 * TB_amaLastChangeTime = 当前时间戳），并把这些记录存入待上传库表
	 */
	private void delete50Sportdata(){
		// Matches the current user's activity rows from the shifted start through 3000 s later,
		// the span of the ten prepended slots.
		String wherecaluse="iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "' and amaMeasureTime >= '"+currentDataStartTime+"' and amaMeasureTime<= '"+(currentDataStartTime+3000)+"' ";
		Cursor cursor=db.selectData("TB_ActivityDetailReport", null, wherecaluse);
		// Matching rows are soft-deleted with change type 2 and a new change time. Each one also
		// gets a DELETE entry carrying its amaPhoneDataID in TB_ActivityDetailReport_up.
		if (null!=cursor && cursor.getCount()>0)
		{
			//先更新数据
			boolean updateresult=db.updateData("TB_ActivityDetailReport", 
		    		wherecaluse, 
		    		"TB_amaChangeType=2,TB_amaLastChangeTime='"+System.currentTimeMillis()/1000+"'");
			Log.i(TAG,"删除50分钟运动数据结果="+updateresult);
			//同时把要更新的记录存入到待上传库表中
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Data_TB_ActivityDetailReport activityDetailReport=new Data_TB_ActivityDetailReport();
				activityDetailReport.setAmaChangeType(ChangeType.DELETE);
				activityDetailReport.setAmaLastChangeTime(System.currentTimeMillis()/1000);
				activityDetailReport.setAmaPhoneDataID(cursor.getString(cursor.getColumnIndex("amaPhoneDataID")));
				boolean addresult=db.addData("TB_ActivityDetailReport_up",activityDetailReport);
				Log.i(TAG,"存入待上传库="+addresult);
				cursor.moveToNext();
			}
		}
		cursor.close();
	}
	/**
	 * Detail rows are soft-deleted across the span from the first to the last slot in the list.
	 * Period rows are removed outright by matching section ID, with one query per deduplicated
	 * period.
	 */
	private void DeleteDataBase(){
		if (null!=AmsDetailReportList && AmsDetailReportList.size()>0) {
			long ts_start=((Data_TB_SleepDetailReport) AmsDetailReportList.get(0)).getAmsMeasureTime();
			long ts_end=((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime();
			String sleepDetailsql = "ihealthCloud = '"
					+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
					+ "' and TB_amsMeasureTime >= '" + ts_start
					+ "' and TB_amsMeasureTime<= '" + ts_end + "' ";
			Cursor de_cursor = db.selectData(
					"TB_AmsResult", null, sleepDetailsql);
			if (null != de_cursor && de_cursor.getCount() > 0) {//有重复数据
				Log.e(TAG,"睡眠5分钟详细表需要执行删除，删除的条数,即符合搜索条件的条数="
						+ de_cursor.getCount());
				boolean isDeleteAms = db
						.updateData("TB_AmsResult", sleepDetailsql,
								"TB_amsChangeType=2,TB_amsLastChangeTime='"
										+ System.currentTimeMillis() / 1000 + "'");
				Log.i(TAG,"数据库有重复数据，删除结果=" + isDeleteAms);
			} else {// 无重复数据
				Log.i(TAG,"数据库无重复数据，不需要删除");
			}
		} else {
			Log.i(TAG,"5分钟list为空");
		}
		
		if (null!=AmsPeriodReportListUnrepeat && AmsPeriodReportListUnrepeat.size()>0) {
			for (int i = 0; i < AmsPeriodReportListUnrepeat.size(); i++) {
				// Section IDs are escaped the same way before they go into the where clause.
				String ts = ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(i)).getAmslTimeSectionID();
				String sleepperiodsql = "ihealthCloud = '"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
						+ "' and TB_amslTimeSectionID = '" + ts.replace("'", "''") + "' ";
				Cursor pe_cursor = db.selectData(
						"TB_AmslResult", null, sleepperiodsql);
				if (null != pe_cursor && pe_cursor.getCount() > 0) {//有重复数据
					Log.e(TAG,"睡眠段表需要执行删除，删除的条数="
							+ pe_cursor.getCount());
					boolean isDeleteAms = db
							.deleteData("TB_AmslResult", sleepperiodsql);
					Log.i(TAG,"数据库有重复数据，删除结果=" + isDeleteAms);
				} else {// 无重复数据
					Log.i(TAG,"数据库无重复数据，不需要删除");
				}
			}
		} else {
			Log.i(TAG,"段表list为空");
		}
	}
	private void AddDataBase(){
		// Nothing is written unless both lists have rows. Detail and period rows go into the main
		// tables, then the same lists go again into the _up tables.
		if (null!=AmsDetailReportList && AmsDetailReportList.size()>0 && null!=AmsPeriodReportListUnrepeat && AmsPeriodReportListUnrepeat.size()>0) {
		boolean isAmsDetails = db
				.addHugeData("TB_AmsResult",
						AmsDetailReportList);
		boolean isAmsPeriods = db
				.addHugeData("TB_AmslResult",
						AmsPeriodReportListUnrepeat);
		boolean isAmsDetails_up = db
				.addHugeData("TB_AmsResult_up",
						AmsDetailReportList);
		boolean isAmsPeriods_up = db
				.addHugeData("TB_AmslResult_up",
						AmsPeriodReportListUnrepeat);
		Log.i(TAG,"5分钟加入数据库结果=" + isAmsDetails);
		Log.i(TAG,"段表加数据库结果=" + isAmsPeriods);
		Log.i(TAG,"5分钟加入（待上传库）数据库结果=" + isAmsDetails_up);
		Log.i(TAG,"段表加（待上传库）数据库结果=" + isAmsPeriods_up);
		}
	}

}
