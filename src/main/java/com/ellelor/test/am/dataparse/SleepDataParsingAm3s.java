/*
 * Converts a batch of AM3S sleep segments, each a start time plus a run of 5-minute sleep levels,
 * into per-slot detail beans and per-period summary beans, then replaces matching stored rows with
 * them. ReceiveSleepData drives every step: for each non-empty segment it derives start and end
 * times in seconds, may prepend 50 minutes of level-1 slots when a stored sleep summary flags it,
 * and either joins the segment to the previous one when the gap is under an hour or opens a new
 * time section. The slot list is shared across segments, so each segment is compared against the
 * last slot already produced. The counters filled by checkSleepInfo feed the summary built right
 * after it. After the loop the summaries are deduplicated, overlapping stored data is marked or
 * deleted, and both lists are written together.
 */
package com.ellelor.test.am.dataparse;

import android.content.Context;

import com.ellelor.db.model.am.AmSleepData;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBSleepSummary;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultUpDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.test.am.tools.AMTools;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 该类是对am3s睡眠数据进行解析
 */
public class SleepDataParsingAm3s {

	/**
	 * Level strings of the segment being processed, one per 5-minute slot; replaced by a
	 * ten-longer array when the 50-minute prefix is added.
	 */
	private String[] newdata;
	private TBAMSResultBean AmsDetailReport;
	private TBAMSLResultBean AmsPeriodReport;
	/**
	 * Detail slots accumulated across every segment of the batch; its last element is what the
	 * merge and overlap checks compare the next segment against.
	 */
	private ArrayList<Object> AmsDetailReportList;
	private ArrayList<Object> AmsPeriodReportList;// 经过计算后得到的解析后的大数据
	private ArrayList<Object> AmsPeriodReportListUnrepeat;// 经过计算后得到的解析后的大数据(去完重以后的)

	private long sleepDataStartTime = 0;// 睡眠数据开始时间
	private long sleepDataEndTime = 0;// 睡眠数据结束时间
	private long currentDataStartTime = 0;// 该条数据开始时间
	private long currentDataEndTime = 0;// 该条数据结束时间
	private String year;
	private String month;
	private String day;
	private int hour;
	private int min;
	private int sec;
	private AmSleepData.SleepBean currentByteData;
	private String mac;
	/**
	 * Number of 5-minute slots missing between the previous segment's last slot and this segment's
	 * start, set by judgmentWithLastData.
	 */
	private int CutAmount = 0;
	private int storeLastInfoNum = 0;
	/** 对前50分钟的处理 */
	private boolean add50Mins = false;
	/**
	 * Span in seconds of the previously added period, including any earlier merged span, used to
	 * push a merged period's start back to where that period began.
	 */
	private long sleepLastTime;
	private String SectionID = "";

	/**
	 * The lists are created only here, so calling ReceiveSleepData again on the same instance
	 * keeps the entries from the earlier call.
	 */
	public SleepDataParsingAm3s() {
		AmsDetailReport = new TBAMSResultBean();
		AmsDetailReportList = new ArrayList<Object>();
		AmsPeriodReportList = new ArrayList<Object>();
	}

	/**
	 * 该方法接收AM3S设备的睡眠数据集合并且进行相关的转化处理
	 * 
	 */
	public void ReceiveSleepData(List<AmSleepData.SleepBean> sleepDataByteStr, Context context, String Mac) {
		this.mac = Mac;
		for (int i = 0; i < sleepDataByteStr.size(); i++) {
			currentByteData = sleepDataByteStr.get(i);
			if (currentByteData.getSleep_each_data().size() > 0) {
				// The first sample's time stamp fixes the start of the segment; later samples are
				// assumed to follow at 5-minute steps.
				parseStartTimeAndEndTime(((AmSleepData.SleepBean.SleepEachDataBean) currentByteData
						.getSleep_each_data().get(0)).getTime());

				parseData();
				// 判断前50分钟
				if (checkWithSleepSummary()) {
					add50Mins = true;
					// 3000 seconds is 50 minutes, matching the ten 300-second slots that
					// Assignnewdata_Add50min prepends; the end time is left unchanged.
					currentDataStartTime = currentDataStartTime - 3000;
					sleepDataStartTime = currentDataStartTime;
					Assignnewdata_Add50min();
				} else {
					add50Mins = false;
				}
				SectionID = mac + currentDataStartTime + currentDataEndTime;// 由mac+该条数据的开始时间+该条数组的结束时间组成
				// A segment that fails the overlap check against the last stored slot is skipped
				// entirely: no slots, no summary.
				if (isRepeatFirst5Min()) {
					if (judgmentWithLastData()) {
						complementData();
						// Moves the period start back over the filled gap and the previous period.
						// Example: previous period 4000 to 7000 (sleepLastTime 3000), current
						// start 7600, CutAmount 2, so the start becomes 7600 - 600 - 3000 = 4000.
						sleepDataStartTime = currentDataStartTime - CutAmount * 5 * 60 - sleepLastTime;
						// A merged segment reuses the previous segment's section ID so that both
						// land in one period.
						add2List(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
								.getAmsTimeSectionID());
					} else {
						add2List(SectionID);
					}
					if (add50Mins) {// 如果处理了前50分钟则删除前50分钟的走路和运动的数据
						delete50Sportdata();
					}
					// Must run after the slots are added, because it locates the period's first
					// and last slots in the detail list by time.
					checkSleepInfo(sleepDataStartTime, sleepDataEndTime);
					add2PeriodList();
					// Recorded after any merge, so a chain of merged segments keeps the start of
					// the first one.
					sleepLastTime = sleepDataEndTime - sleepDataStartTime;
				}
			}
		}
		isRepeatPeriodList();
		DeleteDataBase();
		AddDataBase();
		MyLog();
	}

	private void MyLog() {
		for (int i = 0; i < AmsDetailReportList.size(); i++) {
		}
	}

	// 睡眠信息统计
	private int Awake;
	/**
	 * The counters below count 5-minute slots, except AwakenTimes, which counts transitions.
	 */
	private int DeepSleep;
	/**
	 * Awake slots before the first light or deep sleep slot, or after a -1 slot.
	 */
	private int FallSleep;
	private int Sleep;
	/**
	 * Times a light or deep sleep slot is directly followed by an awake slot.
	 */
	private int AwakenTimes;
	/**
	 * 0 when the period lasts at least three hours, otherwise 1.
	 */
	private int Nap;
	private boolean isCalculateFallSleep;

	/**
	 * Fills the counter fields for one period by scanning the detail slots between its start and
	 * end.
	 */
	private void checkSleepInfo(long sleepDataStartTime, long sleepDataEndTime) {
		Awake = 0;
		DeepSleep = 0;
		FallSleep = 0;
		isCalculateFallSleep = true;
		Sleep = 0;
		AwakenTimes = 0;
		Nap = 1;
		new ArrayList<String>();
		int n = 0;
		// First slot whose time is within 60 seconds of the start; n stays 0 if none matches.
		for (int k = 0; k < AmsDetailReportList.size(); k++) {
			if (Math.abs(((TBAMSResultBean) AmsDetailReportList.get(k)).getAmsMeasureTime() - sleepDataStartTime) < 60) {
				n = k;
				break;
			}
		}
		int m = 0;
		// Last slot whose end (time + 300) is within 60 seconds of the period end; m stays 0 if
		// none matches.
		for (int l = 0; l < AmsDetailReportList.size(); l++) {
			if (Math.abs(((TBAMSResultBean) AmsDetailReportList.get(l)).getAmsMeasureTime() + 300 - sleepDataEndTime) < 60) {
				m = l;
			}
		}
		// subList is a view over the shared list, so it must not be kept after more slots are
		// added.
		List<Object> list = AmsDetailReportList.subList(n, m + 1);
		for (int i = 0; i < list.size(); i++) {

			switch (((TBAMSResultBean) list.get(i)).getAmsSleepLevel()) {
			case 0:
				Awake++;
				// Awake slots count toward falling asleep only until the first light or deep sleep
				// slot.
				if (isCalculateFallSleep) {
					FallSleep++;
				}
				break;

			case 1:// 判断该条睡眠数据的质量
				Sleep++;
				// The last slot has no successor, so it can never count as an awakening.
				if ((i < list.size() - 1)) {
					if (((TBAMSResultBean) list.get(i + 1)).getAmsSleepLevel() == 0) {
						AwakenTimes++;
					}
				}
				isCalculateFallSleep = false;
				break;
			case 2:
				DeepSleep++;
				if ((i < list.size() - 1)) {
					if (((TBAMSResultBean) list.get(i + 1)).getAmsSleepLevel() == 0) {
						AwakenTimes++;
					}
				}
				isCalculateFallSleep = false;
				break;

			// A -1 slot turns fall-asleep counting back on for the awake slots that follow.
			case -1:
				isCalculateFallSleep = true;
				break;
			}
		}
		// 36 slots of 300 seconds make 10800 seconds, so a period of exactly three hours is not a
		// nap.
		if (((sleepDataEndTime - sleepDataStartTime) / 300) >= 36) {
			Nap = 0;
		} else {
			Nap = 1;
		}
	}

	/**
	 * 补齐与上一段睡眠数据之间缺失的5分钟数据
	 */
	private void complementData() {
		// Gaps of up to two slots (about ten minutes) repeat the last slot's level; longer gaps
		// are filled as awake (level 0).
		if (CutAmount <= 2) {
			for (int i = 0; i < CutAmount; i++) {
				// Slot i lands at start - (CutAmount - i) * 300; with CutAmount 2 that gives start
				// - 600 and start - 300, so the filled slots end where the segment begins.
				addTo5MinDetailsList(currentDataStartTime - (CutAmount - i) * 5 * 60, mac
						+ String.valueOf(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsSleepLevel())
						+ String.valueOf(currentDataStartTime - (CutAmount - i) * 5 * 60),
						((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsSleepLevel(),
						((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsTimeSectionID());
			}
		} else {
			for (int i = 0; i < CutAmount; i++) {
				addTo5MinDetailsList(currentDataStartTime - (CutAmount - i) * 5 * 60,
						mac + "0" + String.valueOf(currentDataStartTime - (CutAmount - i) * 5 * 60), 0,
						((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsTimeSectionID());
			}
		}
	}

	/**
	 * 判断本次睡眠数据与上次睡眠数据相隔时间
	 */
	private boolean judgmentWithLastData() {
		// Returns true, and sets CutAmount, when this segment starts between 60 seconds before and
		// one hour after the end (time + 300) of the last stored slot.
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
			if ((currentDataStartTime
					- (((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime()
							+ 300) < 60 * 60)
					&& currentDataStartTime
							- (((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
									.getAmsMeasureTime() + 300) > -60) {
				// The 60-second tolerance rounds the gap to whole slots: a gap of 290 gives (290 +
				// 60) / 300 = 1, and a gap of -50 gives 0.
				CutAmount = (int) (currentDataStartTime
						- (((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
								.getAmsMeasureTime() + 300)
						+ 60) / 300;
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 该方法会将一段长的睡眠数据分解成多个5min的睡眠数据
	 */
	private void add2List(String SectionID) {

		// Slot i starts at currentDataStartTime + i * 300. Each level must parse as an integer, or
		// Integer.valueOf throws NumberFormatException.
		for (int i = 0; i < newdata.length; i++) {
			addTo5MinDetailsList(currentDataStartTime + i * 5 * 60,
					mac + String.valueOf(currentDataStartTime + i * 5 * 60) + newdata[i], Integer.valueOf(newdata[i]),
					SectionID);
		}
	}

	/**
	 * Creates one detail bean in STORE state and appends it. Times are in seconds, as shown by the
	 * millisecond clock divided by 1000.
	 */
	private void addTo5MinDetailsList(long AmsMeasureTime, String AmsPhoneDataID, int AmsSleepLevel, String SectionID) {

		AmsDetailReport = new TBAMSResultBean();

		AmsDetailReport.setAmsChangeType(ChangeType.STORE);
		AmsDetailReport.setAmsMeasureTime(AmsMeasureTime);
		AmsDetailReport.setAmsLastChangeTime(System.currentTimeMillis() / 1000);
		AmsDetailReport.setAmsLat(AppsDeviceParameters.lat);
		AmsDetailReport.setAmsLon(AppsDeviceParameters.lon);
		AmsDetailReport.setAmsMechineDeviceID(mac);
		AmsDetailReport.setAmsMechineType("AM3S");
		AmsDetailReport.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000);
		AmsDetailReport.setAmsPhoneDataID(AmsPhoneDataID);
		AmsDetailReport.setAmsSleepLevel(AmsSleepLevel);
		AmsDetailReport.setAmsTimeSectionID(SectionID);
		AmsDetailReport.setAmsTimeZone(Method.getTimeZone());
		AmsDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		AmsDetailReportList.add(AmsDetailReport);
	}

	/**
	 * 已经算出了本条睡眠数据睡眠质量和混合质量总时间
	 */
	private void add2PeriodList() {
		// The period's measure time, phone data ID and section ID all come from the last slot just
		// added.
		if (AmsDetailReportList.size() > 0) {
			AmsPeriodReport = new TBAMSLResultBean();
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
					((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime());
			AmsPeriodReport.setAmslMechineDeviceID(mac);
			AmsPeriodReport.setAmslMechineType("AM3S");
			AmsPeriodReport.setAmslNap(Nap);
			AmsPeriodReport.setAmslPhoneCreateTime(System.currentTimeMillis() / 1000);
			AmsPeriodReport
					.setAmslPhoneDataID(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsTimeSectionID());
			AmsPeriodReport.setAmslSleep(Sleep);
			AmsPeriodReport.setAmslSleepEndTime(sleepDataEndTime);
			AmsPeriodReport.setAmslSleepStartTime(sleepDataStartTime);
			AmsPeriodReport
					.setAmslTimeSectionID(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsTimeSectionID());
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

	/**
	 * 将SleepPeriodList中的SleepPeriod进行去重处理
	 */
	private void isRepeatPeriodList() {
		// The deduplicated list is what DeleteDataBase and AddDataBase use; the raw list is not
		// written.
		AmsPeriodReportListUnrepeat = PublicMethod.isRepeat_Sleep(AmsPeriodReportList);
	}

	/**
	 * Copies each sample's level string in order, so index i matches the i-th 5-minute slot.
	 */
	private void parseData() {
		int length = currentByteData.getSleep_each_data().size();

		newdata = new String[length];
		for (int i = 0; i < length; i++) {
			newdata[i] = newdata[i] = ((AmSleepData.SleepBean.SleepEachDataBean) currentByteData
					.getSleep_each_data().get(i)).getLevel();
		}
	}

	/**
	 * Looks for a stored sleep summary between 60 and 40 minutes before this segment's start; for
	 * a 10:00 start that is 09:00 to 09:20. Only the first result's is50Min flag decides.
	 */
	private boolean checkWithSleepSummary() {
		long startTime = currentDataStartTime;
		List<TBSleepSummary> arlist = new ArrayList<TBSleepSummary>();
		arlist = AmDataController.getNewInstance().queryCheckWithSleepSummary50(startTime - 60 * 60,
				startTime - 60 * 60 + 20 * 60);
		if ((arlist != null) && (arlist.size() > 0)) {
			if (arlist.get(0).getIs50Min() == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Sets the date fields and the segment's start and end times from the first sample's time
	 * stamp.
	 */
	private void parseStartTimeAndEndTime(String strTime) {

		Date date = PublicMethod.stringToDate(strTime);
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		hour = cal.get(Calendar.HOUR_OF_DAY);// 获取小时
		min = cal.get(Calendar.MINUTE);// 获取分钟
		sec = cal.get(Calendar.SECOND);// 获取秒
		// 获取年
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DAY_OF_MONTH);
		year = y + "";
		if (m < 10) {
			month = "0" + m;
		} else {
			month = m + "";
		}
		if (d < 10) {
			day = "0" + d;
		} else {
			day = d + "";
		}
		// 时间周期的选择
		if ((min % 5) != 0) {
			if ((min % 5) > 2) {
				min = min + (5 - min % 5);
			} else if (((min % 5) <= 2)) {
				min = min - min % 5;
			}
		}
		// Then moves back one slot, so 15 becomes 10, and a rounded 60 (from 58) becomes 55. At
		// minute 0 it borrows an hour, except at hour 0, where the time stays at 00:00. Seconds
		// are kept.
		if (min > 0) {
			min = min - 5;
		} else if (min == 0) {
			if (hour > 0) {
				min = 60 + min - 5;
				hour = hour - 1;
			} else {
				min = min;
			}
		} else {

		}
		currentDataStartTime = PublicMethod.String2TS(year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec);

		sleepDataStartTime = currentDataStartTime;
		// The end is one 300-second slot per sample after the start: 12 samples give start + 3600.
		sleepDataEndTime = currentDataStartTime + currentByteData.getSleep_each_data().size() * 5 * 60;
		currentDataEndTime = sleepDataEndTime;

	}

	/**
	 * 判断这条睡眠数据开始时间是否和上条睡眠数据结束时间重复
	 */
	private boolean isRepeatFirst5Min() {
		// With no stored slot yet, the first segment is always accepted.
		boolean bl = true;
		// 如果当前的detaillist的list的size>0
		if ((AmsDetailReportList != null) && (AmsDetailReportList.size() > 0)) {

			// The segment is rejected when PublicMethod.getExpiredMin between the last slot's time
			// and this start returns zero or less.
			if (PublicMethod.getExpiredMin(
					PublicMethod.TS2String(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime()),
					PublicMethod.TS2String(currentDataStartTime)) <= 0) {
				bl = false;
			}
		}
		return bl;
	}

	/**
	 * 在数据前补充50分钟(10个5分钟)的睡眠数据，并按新的开始时间更新年月日时分秒
	 */
	private void Assignnewdata_Add50min() {
		// The time fields are re-read from the shifted start; the splits expect a "date time"
		// string with "-" and ":" separators.
		String TimeStr = PublicMethod.TS2String(currentDataStartTime);

		year = TimeStr.split(" ")[0].split("-")[0];
		month = TimeStr.split(" ")[0].split("-")[1];
		day = TimeStr.split(" ")[0].split("-")[2];
		hour = Integer.parseInt(TimeStr.split(" ")[1].split(":")[0]);
		min = Integer.parseInt(TimeStr.split(" ")[1].split(":")[1]);
		sec = Integer.parseInt(TimeStr.split(" ")[1].split(":")[2]);

		// Ten slots of 300 seconds make the 3000 seconds subtracted from the start in
		// ReceiveSleepData.
		int new_length = newdata.length + 10;
		String[] dataTemp = new String[new_length];
		// 前10个5分钟的睡眠等级设为1
		for (int i = 0; i < 10; i++) {
			dataTemp[i] = "1";
		}

		// 后面的睡眠等级为转化前数据(newdata)的数据
		for (int i = 0; i < newdata.length; i++) {
			dataTemp[i + 10] = newdata[i];
		}
		newdata = new String[new_length];
		newdata = dataTemp;
	}

	/**
	 * 如果需要删除前50分钟则删除前50分钟的数据
	 */
	private void delete50Sportdata() {
		// Clears activity data inside the 50 minutes just claimed as sleep, from the new start to
		// 3000 seconds later.
		AMAResultDao mAMADao = new AMAResultDao();
		List<TBAMAResult> arrTB = mAMADao.queryAMActivityDetailReportRepeatDataList(currentDataStartTime,
				currentDataStartTime + 3000);
		if (arrTB != null && arrTB.size() > 0) {
			// Stored rows in the window are updated through the controller, and each matched ID
			// also gets an upload record in DELETE state.
			AmDataController.getNewInstance().isSucessUpdateRepeatDataChangeType(currentDataStartTime,
					currentDataStartTime + 3000);
			for (int i = 0; i < arrTB.size(); i++) {
				TBAMAResultBean tb = new TBAMAResultBean();
				AMAResultUpDao mTimeSectionDao = new AMAResultUpDao();
				tb.setAmaChangeType(ChangeType.DELETE);
				tb.setAmaLastChangeTime(System.currentTimeMillis() / 1000);
				tb.setAmaPhoneDataID(arrTB.get(i).getAmaPhoneDataID());
				mTimeSectionDao.insert(AMTools.converAMBean2ActivityDetailUpReportData(tb));
			}
		}
	}

	/**
	 * 首先判断数据库里是否有重复的数据,有的话，则删除,之后添加数据
	 */
	private void DeleteDataBase() {
		// Stored sleep detail rows between the first and last new slot times are passed to the
		// controller to have their change type updated before the new ones are written.
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {// 如果解析出来的detail的list的size大于0的话

			long sectionStartTime = ((TBAMSResultBean) AmsDetailReportList.get(0)).getAmsMeasureTime();
			long sectionEndTime = ((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime();
			/**
			 * 获取出区间内重复的数据(以周期的startTime和endTime)
			 */
			AmDataController.getNewInstance().judgeSleepDetailDataRepeatData2ChangeType(sectionStartTime, sectionEndTime);
		}
		// Existing summaries are removed by section ID, which AddDataBase then writes again.
		if (AmsPeriodReportListUnrepeat != null && AmsPeriodReportListUnrepeat.size() > 0) {// 如果解析出来的period的list的size大于0的话
			for (int i = 0; i < AmsPeriodReportListUnrepeat.size(); i++) {

				String phoneid = ((TBAMSLResultBean) AmsPeriodReportListUnrepeat.get(i)).getAmslTimeSectionID();

				/**
				 * 删除相应PhoneDataID的数据
				 */
				AmDataController.getNewInstance().deleteRepeatAmSleepResultDataByPhoneDataId(phoneid);
			}
		}
	}

	/**
	 * Must run after DeleteDataBase; it writes slots and summaries together, and only when both
	 * lists are non-empty.
	 */
	private void AddDataBase() {
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {// 如果解析出来的detail的list的size大于0的话
			if (AmsPeriodReportListUnrepeat != null && AmsPeriodReportListUnrepeat.size() > 0) {// 如果解析出来的period的list的size大于0的话
				AmDataController.getNewInstance().addSleepDetailReportListDataAndDayReportListData2DB(AmsDetailReportList,
						AmsPeriodReportListUnrepeat);
			}
		}
	}
}
