/*
 * Converts a list of AM4 sleep packets, each a run of 5-minute sleep levels, into per-slot detail
 * rows (TBAMSResultBean) and per-period summary rows (TBAMSLResultBean), then stores them through
 * AmDataController. ReceiveSleepData drives the whole flow. For each packet it derives a start
 * time, loads the levels into newdata, and prepends 50 minutes of light sleep when a flagged sleep
 * summary precedes the packet. It then either merges the packet into the previous section, filling
 * the gap, or starts a new section. Instance fields carry state from one packet to the next,
 * chiefly the growing detail list, which later steps read through its last element, and
 * sleepLastTime. After the loop the period list goes through PublicMethod.isRepeat_Sleep, existing
 * rows in the covered range are marked or deleted, and the new rows are added.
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

public class SleepDataParsingAm4 {
    private static final String TAG = "SleepDataParsingAm4";
    private String[] newdata;
    private String day;
    private AmSleepData.SleepBean currentByteData;
    private String month;
    private String year;
    private int hour, min;

    private String mac;
    /**
     * Number of missing 5-minute slots between the previous detail row and the current packet, set
     * by judgmentWithLastData and consumed by complementData and the merged start-time formula.
     */
    private int CutAmount = 0;
    private int storeLastInfoNum = 0;
    private long currentDataStartTime;
    private long currentDataEndTime;
    /**
     * Length in seconds of the last period summarised, so a merged packet can push its period
     * start back to where that period began.
     */
    private long sleepLastTime;
    /**
     * True while the current packet has had 50 minutes prepended, which later triggers removal of
     * overlapping activity data.
     */
    private boolean add50Mins = false;

    private String SectionID = "";//随功数据唯一标识
    private TBAMSResultBean AmsDetailReport = new TBAMSResultBean();
    /**
     * Accumulates detail rows for every packet in one ReceiveSleepData call and is never cleared,
     * so rows from earlier packets stay available as the "previous" row for later ones.
     */
    private ArrayList<Object> AmsDetailReportList = new ArrayList<>();

    private TBAMSLResultBean AmsPeriodReport;
    private ArrayList<Object> AmsPeriodReportList = new ArrayList<>();
    /**
     * Result of PublicMethod.isRepeat_Sleep on the period list; DeleteDataBase and AddDataBase use
     * this list rather than AmsPeriodReportList.
     */
    private ArrayList<Object> AmsPeriodReportListUnrepeat;
    private long sleepDataStartTime;
    private long sleepDataEndTime;
    private boolean isCalculateFallSleep;
    private int Awake;
    private int Sleep;
    private int FallSleep;
    private int DeepSleep;
    private int Nap;
    private int AwakenTimes;
    private int sec;

    /**
     * Packets are handled in list order because each one is compared with the last detail row left
     * by the one before it; all times are in seconds.
     */
    public void ReceiveSleepData(List<AmSleepData.SleepBean> sleepData, Context mcontext, String mmac) {
		mac = mmac;
		for (int i = 0; i < sleepData.size(); i++) {
			currentByteData = sleepData.get(i);
			// Packets with no level entries are skipped, since the start time is read from the
			// first entry.
			if (currentByteData.getSleep_each_data().size() > 0) {
				String StartDate = currentByteData.getSleep_each_data().get(0).getTime();
				// Must run before parseData and before any check that reads currentDataStartTime,
				// because it sets the start and end fields of both the packet and the period.
				parseStartTimeAndEndTime(StartDate);
				parseData();

				if (checkWithSleepSummary()) {
					add50Mins = true;
					// Only the start moves back (3000 s); currentDataEndTime is unchanged, and
					// newdata grows by ten slots to cover the added span.
					currentDataStartTime = currentDataStartTime - 50 * 60;
					sleepDataStartTime = currentDataStartTime;
					Assignnewdata_Add50min();
				} else {
					add50Mins = false;

				}
				// The section ID is built after the optional 50-minute shift, so it reflects the
				// shifted start.
				SectionID = mac + currentDataStartTime + currentDataEndTime;
				// A packet that fails this check is dropped completely: no detail rows, no period
				// row, and sleepLastTime keeps its earlier value.
				if (isRepeatFirst5Min()) {
					if (judgmentWithLastData()) {
						complementData();
						// Example: CutAmount 2 and a previous period of 7200 s puts the period
						// start 600 + 7200 s before this packet, which is the previous period's
						// start when the packets are contiguous.
						sleepDataStartTime = currentDataStartTime - CutAmount * 5 * 60 - sleepLastTime;
						// A merged packet reuses the section ID of the last existing row, which
						// the filler rows also carry, so the whole run forms one section.
						add2List(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsTimeSectionID());
					} else {
						add2List(SectionID);
					}
					if (add50Mins) {
						delete50Sportdata();
					}
					// Summary counts are gathered before add2PeriodList, which copies them from
					// the shared fields.
					checkSleepInfo(sleepDataStartTime, sleepDataEndTime);
					add2PeriodList();
					// Stored for the next packet, which needs it if it merges into this period.
					sleepLastTime = sleepDataEndTime - sleepDataStartTime;
				}
			}
		}

		isRepeatPeriodList();
		DeleteDataBase();
		AddDataBase();
	}


    //	***********************************************************************************
//    以下是解析数据模块
//    newdata           每5分钟的睡眠深浅状态（0：清醒  1：浅睡  2：深睡）
//    currentDataStartTime         当前包开始时间
//    currentDataEndTime           当前包开始时间+包长度*5*60
//    AmsDetailReport  TBAMSResultBean   第二张表
//    AmsDetailReportList  ArrayList<TBAMSResultBean>   第二张表
//    AmsPeriodReport          TBAMSLResultBean  第一张详细报表
//    AmsPeriodReportList      ArrayList<TBAMSLResultBean> 第一张详细报表
	private void MyLog() {
        for (int i = 0; i < AmsDetailReportList.size(); i++) {
        }
    }

    /**
	 * 统计该时间段内的清醒Awake、浅睡Sleep、深睡DeepSleep、入睡FallSleep、醒来次数AwakenTimes及是否小憩Nap
	 */
    private void checkSleepInfo(long mstartTime, long mendTime) {
        // The counters are shared fields and are reset here, so each call measures only the given
        // range.
        Awake = 0;
        DeepSleep = 0;
        FallSleep = 0;
        isCalculateFallSleep = true;
        Sleep = 0;
        AwakenTimes = 0;
        Nap = 1;
        List<Object> periodList = new ArrayList<>();
        int mstart = 0;
        // mstart is the first detail row within 60 s of the period start and stays 0 when none
        // matches.
        for (int i = 0; i < AmsDetailReportList.size(); i++) {
            if (Math.abs(((TBAMSResultBean) AmsDetailReportList.get(i)).getAmsMeasureTime() - mstartTime) < 60) {
                mstart = i;
                break;
            }
        }

        int mend = 0;
        // mend is the last row whose 5-minute slot ends within 60 s of the period end and stays 0
        // when none matches.
        for (int i = 0; i < AmsDetailReportList.size(); i++) {
            if (Math.abs(((TBAMSResultBean) AmsDetailReportList.get(i)).getAmsMeasureTime() + 5 * 60 - mendTime) < 60)
                mend = i;
        }
        // subList includes mend by adding one; the range spans rows from all packets merged into
        // the period.
        periodList = AmsDetailReportList.subList(mstart, mend + 1);
        for (int i = 0; i < periodList.size(); i++) {
            if (((TBAMSResultBean) periodList.get(i)).getAmsSleepLevel() == 0) {
                Awake = Awake + 1;
                // FallSleep counts awake slots until the first light or deep slot; a -1 level
                // switches counting back on.
                if (isCalculateFallSleep) {
                    FallSleep = FallSleep + 1;
                }
            } else if (((TBAMSResultBean) periodList.get(i)).getAmsSleepLevel() == 1) {
                Sleep = Sleep + 1;
                // A wake-up is counted on each light or deep slot directly followed by an awake
                // slot. Example: levels 0,0,1,2,0,1 give Awake 3, FallSleep 2, Sleep 2, DeepSleep
                // 1, AwakenTimes 1.
                if (i < periodList.size() - 1 && ((TBAMSResultBean) periodList.get(i + 1)).getAmsSleepLevel() == 0) {
                    AwakenTimes = AwakenTimes + 1;
                }
                isCalculateFallSleep = false;
            } else if (((TBAMSResultBean) periodList.get(i)).getAmsSleepLevel() == 2) {
                DeepSleep = DeepSleep + 1;
                if (i < periodList.size() - 1 && ((TBAMSResultBean) periodList.get(i + 1)).getAmsSleepLevel() == 0) {
                    AwakenTimes = AwakenTimes + 1;
                }
                isCalculateFallSleep = false;
            } else if (((TBAMSResultBean) periodList.get(i)).getAmsSleepLevel() == -1) {
                isCalculateFallSleep = true;
            }
        }
        long SleepTime = mendTime - mstartTime;
        // 36 slots of 300 s is three hours; for example, 10800 s gives Nap 0 and 10500 s gives Nap
        // 1.
        if (SleepTime / 300 >= 36) {
            Nap = 0;
        } else {
            Nap = 1;
        }
    }

    /**
	 * 补齐与上一包之间缺失的5分钟数据
	 */
    private void complementData() {
        // Gaps of up to two slots repeat the last known sleep level, and longer gaps are filled
        // with awake (0). Rows are always tagged with the previous section ID.
        if (CutAmount <= 2) {
            for (int i = 0; i < CutAmount; i++) {
                // Fills from the oldest missing slot forward. Example: CutAmount 2 gives slots at
                // start-600 and start-300.
                long startTime = currentDataStartTime - (CutAmount - i) * 5 * 60; // 每次包补包加5*60
                // The phone data ID here is mac, then level, then timestamp, which differs from
                // the mac-timestamp-level order used in add2List.
                String phoneDataid = mac + ((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsSleepLevel()
                        + String.valueOf(currentDataStartTime - (CutAmount - i) * 5 * 60); // 与之前的包的睡眠状态相同
                addTo5MinDetailsList(startTime, phoneDataid,
                        (int) ((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsSleepLevel(),
						((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsTimeSectionID()  );
			}

		} else {// 补睡眠深浅都是零
			for (int i = 0; i < CutAmount; i++) {
                long startTime = currentDataStartTime - (CutAmount - i) * 5 * 60; // 每次包补包加5*60
                String phoneDataid = mac + "0" + String.valueOf(currentDataStartTime - (CutAmount - i) * 5 * 60);
                addTo5MinDetailsList(startTime, phoneDataid, 0, ((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsTimeSectionID() );
            }
        }
    }

    /**
	 * 判断是否跟上包数据需要补包
	 * 
	 */
	private boolean judgmentWithLastData() {
		boolean flag = false;
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
			// gap = current start minus the end of the last row's slot. Merging happens only when
			// -60 < gap < 3600, and the list must be non-empty.
			if (((currentDataStartTime - (((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime() + 5*60)) < 3600)
                    && ((currentDataStartTime - (((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime() + 5*60)) > -60)) {
                flag = true;
                // Rounds to the nearest slot with a 60 s allowance. Examples: gap 600 gives
                // (660)/300 = 2, gap 0 gives 0, and gap -30 gives 0.
                CutAmount = (int) ((currentDataStartTime - (((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime() + 5*60))+ 60) / (300);
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
	 * 保存第二张表 TB_AMS_RESULT
	 * 
	 */
    private void add2List(String SectionID) {
        // One detail row per level, each 300 s after the packet start.
        for (int i = 0; i < newdata.length; i++) {
            long startTime = currentDataStartTime + i * 5 * 60;
            String phoneDataid = mac + String.valueOf(currentDataStartTime + i * 5 * 60) + newdata[i];
            // Integer.valueOf throws NumberFormatException if a level string is not an integer.
            addTo5MinDetailsList(startTime, phoneDataid, Integer.valueOf(newdata[i]), SectionID);
        }
    }

    //每5分钟生成睡眠Detail数据
    private void addTo5MinDetailsList(long startTime, String phoneDataid, int sleepLevel,  String TimeSectionID) {
        // A fresh bean is created each time so list entries are not shared; the field only keeps
        // the latest one.
        AmsDetailReport = new TBAMSResultBean();
        AmsDetailReport.setAmsChangeType(ChangeType.STORE);
        AmsDetailReport.setAmsMeasureTime(startTime);
        // Change and creation times are in seconds, matching the measure times.
        AmsDetailReport.setAmsLastChangeTime(System.currentTimeMillis() / 1000);
        AmsDetailReport.setAmsLat(AppsDeviceParameters.lat);
        AmsDetailReport.setAmsLon(AppsDeviceParameters.lon);
        AmsDetailReport.setAmsMechineDeviceID(mac);
        AmsDetailReport.setAmsMechineType("AM4");
        AmsDetailReport.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000);
        AmsDetailReport.setAmsPhoneDataID(phoneDataid);
        AmsDetailReport.setAmsSleepLevel(sleepLevel);
        AmsDetailReport.setAmsTimeSectionID(TimeSectionID);
        AmsDetailReport.setAmsTimeZone(Method.getTimeZone());
        AmsDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        AmsDetailReportList.add(AmsDetailReport);
    }


    /**
	 * 保存第一张表 TB_AMSL_RESULT
	 *
	 */
    private void add2PeriodList() {
        // Summary fields come from the last detail row, so a merged period takes the section ID of
        // the section it joined.
        if (AmsDetailReportList.size() > 0) {
            AmsPeriodReport = new TBAMSLResultBean();
            AmsPeriodReport.setAmslAwake(Awake);
            AmsPeriodReport.setAmslAwakenTimes(AwakenTimes);
            AmsPeriodReport.setAmslChangeType(ChangeType.STORE);
            AmsPeriodReport.setAmslCity( Locale.getDefault().getCountry());
            AmsPeriodReport.setAmslComment("");
            AmsPeriodReport.setAmslDeepSleep(DeepSleep);
            AmsPeriodReport.setAmslFallSleep(FallSleep);
            AmsPeriodReport.setAmslLastChangeTime(System.currentTimeMillis() / 1000);
            AmsPeriodReport.setAmslLat(AppsDeviceParameters.lat);
            AmsPeriodReport.setAmslLon(AppsDeviceParameters.lon);
            // Measure time is the start of the period's final 5-minute slot, not its start.
            AmsPeriodReport.setAmslMeasureTime(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size()-1)).getAmsMeasureTime());
            AmsPeriodReport.setAmslMechineDeviceID(mac);
            AmsPeriodReport.setAmslMechineType("AM4");
            AmsPeriodReport.setAmslNap(Nap);
            AmsPeriodReport.setAmslPhoneCreateTime(System.currentTimeMillis() / 1000);
            AmsPeriodReport.setAmslPhoneDataID(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size()-1)).getAmsTimeSectionID());
            AmsPeriodReport.setAmslSleep(Sleep);
            AmsPeriodReport.setAmslSleepEndTime(sleepDataEndTime);
            AmsPeriodReport.setAmslSleepStartTime(sleepDataStartTime);
            AmsPeriodReport.setAmslTimeSectionID(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size()-1)).getAmsTimeSectionID());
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
	 * 去重
	 * 
	 */
	private void isRepeatPeriodList() {
		// Must run after the packet loop, because both database steps read this list.
		AmsPeriodReportListUnrepeat = PublicMethod.isRepeat_Sleep(AmsPeriodReportList);
	}

	// 解析包用数组存储newdata newdata存的是每5分钟睡眠和清醒状态，长度等于包长度
	private void parseData() {
		// Levels are kept as strings and parsed only in add2List; the array length sets the
		// packet's slot count.
		int len = currentByteData.getSleep_each_data().size();
		newdata = new String[len];
		for (int i = 0; i < len; i++) {
			String data_str = currentByteData.getSleep_each_data().get(i).getLevel();
			newdata[i] = data_str;
		}
	}

    /**
	 * 判断当前包开始前是否有标记为50分钟的睡眠汇总，若有则需在数据前补50分钟
	 * 
	 */

	private boolean checkWithSleepSummary() {
        // Looks for a summary from 3600 to 2400 s before the packet start, that is 60 to 40
        // minutes earlier. Only the first returned row's is50Min flag is checked.
        long mendTime = currentDataStartTime - 3600;
        long lastTime = currentDataStartTime - 2400;

        List<TBSleepSummary> resultSet = new ArrayList<>();
        resultSet = AmDataController.getNewInstance().queryCheckWithSleepSummary50(mendTime, lastTime);
        if (resultSet != null && resultSet.size() > 0) {
            if (resultSet.get(0).getIs50Min() == 1) {
                return true;
            }
        }
        return false;
    }

    private void parseStartTimeAndEndTime(String StartTime) {
        Date date = PublicMethod.stringToDate(StartTime);
        Calendar mCalendar = new GregorianCalendar();
        mCalendar.setTime(date);
        hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        min = mCalendar.get(Calendar.MINUTE);
        sec = mCalendar.get(Calendar.SECOND);
        int myear = mCalendar.get(Calendar.YEAR);
        int mmonth = mCalendar.get(Calendar.MONTH) + 1;
        int myday = mCalendar.get(Calendar.DAY_OF_MONTH);
        year = myear + "";
        month = mmonth < 10 ? "0" + mmonth : mmonth + "";
        day = myday < 10 ? "0" + myday : myday + "";
        
        //分钟取整到5的倍数
        if ( min % 5 != 0) {
            if ((min % 5 ) >2) { //余数大于2则进位
                min = min + (5 - min % 5);
            } else if ((min % 5) <=2) { //余数在0到2之间，则舍去
                min = min - min % 5;
            }
        } 
    	
		//开始时间向前推5分钟
		if (min >0){
			min = min - 5;
		}else if (min ==0){
			if (hour>0) {
				min = min + 60 - 5;
				hour=hour-1;
			}
		}
		
		// Seconds are kept from the original time, and the string is built with unpadded hour and
		// minute.
		currentDataStartTime = PublicMethod.String2TS(year+ "-" + month+ "-" + day+ " " + hour+ ":" + min+":"+sec);
		sleepDataStartTime = currentDataStartTime;
		// Example: a packet of 12 levels ends 3600 s after its start.
		currentDataEndTime = currentDataStartTime + currentByteData.getSleep_each_data().size() * 5 * 60; // 新的一包睡眠结束时间
		sleepDataEndTime = currentDataEndTime;
		}

    private boolean isRepeatFirst5Min() {
        // An empty detail list always accepts the packet; otherwise the packet is accepted only
        // when getExpiredMin from the last row to this start is positive.
        boolean flag = true;
        if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
            long minNum = PublicMethod.getExpiredMin(
                    PublicMethod.TS2String(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime()),
                    PublicMethod.TS2String(currentDataStartTime));
            if (minNum <= 0) {
                flag = false;
            } else {
                flag = true;
            }
        }

        return flag;
    }

    private void Assignnewdata_Add50min() {
        // The date fields are re-read from the shifted start so they match the 50-minute-earlier
        // time.
        String date = PublicMethod.TS2String(currentDataStartTime);
        String dateArray[] = date.split(" ");
        String yearArray[] = dateArray[0].split("-");
        year = yearArray[0];
        month = date.split(" ")[0].split("-")[1];
        day = date.split(" ")[0].split("-")[2];
        hour = Integer.parseInt(date.split(" ")[1].split(":")[0]);
        min = Integer.parseInt(date.split(" ")[1].split(":")[1]);
        sec = Integer.parseInt(date.split(" ")[1].split(":")[2]);
        String othernewdata[] = new String[newdata.length + 10];
        // Ten slots of "1" (light sleep) cover the 50 prepended minutes, placed ahead of the
        // packet's own levels.
        for (int i = 0; i < 10; i++) {
            othernewdata[i] = "1";
        }
        for (int i = 0; i < newdata.length; i++) {
            othernewdata[i + 10] = newdata[i];
        }
        newdata = new String[othernewdata.length];
        newdata = othernewdata;
    }


	private void delete50Sportdata() {
		List<TBAMAResult> hsResultList = new ArrayList<TBAMAResult>();
		long start = currentDataStartTime;
		// Covers the 50 prepended minutes (3000 s) that now carry synthetic sleep rows.
		long end = currentDataStartTime + 50 * 60;
		hsResultList = new AMAResultDao().queryAMActivityDetailReportRepeatDataList(start, end);
		if (hsResultList != null && hsResultList.size() > 0) {

			// 标记该时间段内重复的运动数据
			AmDataController.getNewInstance().isSucessUpdateRepeatDataChangeType(start, end);

			// Each overlapping activity row gets a DELETE record with its phone data ID in the
			// upload table.
			for (int i = 0; i < hsResultList.size(); i++) {
				TBAMAResultBean mTBAMSResultBean = new TBAMAResultBean();
				AMAResultUpDao hsAMAResultUpDao = new AMAResultUpDao();
				mTBAMSResultBean.setAmaChangeType(ChangeType.DELETE);
				mTBAMSResultBean.setAmaLastChangeTime(System.currentTimeMillis() / 1000);
				mTBAMSResultBean.setAmaPhoneDataID(hsResultList.get(i).getAmaPhoneDataID());
				hsAMAResultUpDao.insert(AMTools.converAMBean2ActivityDetailUpReportData((mTBAMSResultBean)));
			}
		}
	}

	private void AddDataBase() {
		// Nothing is written unless both detail rows and de-duplicated period rows exist.
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0 && AmsPeriodReportListUnrepeat != null
				&& AmsPeriodReportListUnrepeat.size() > 0) {
			AmDataController.getNewInstance().addSleepDetailReportListDataAndDayReportListData2DB(AmsDetailReportList,
					AmsPeriodReportListUnrepeat);
		}
	}

    /*
    时间戳重复必须删除数据，否则一个键时间有两条
     */
	private void DeleteDataBase() {
		if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
			// Existing detail rows between the first and last new measure times are handled before
			// insertion, so no timestamp ends up with two rows.
			AmDataController.getNewInstance()
					.judgeSleepDetailDataRepeatData2ChangeType(((TBAMSResultBean) AmsDetailReportList.get(0)).getAmsMeasureTime(),
							((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime());
		}
		if (AmsPeriodReportListUnrepeat != null && AmsPeriodReportListUnrepeat.size() > 0) {
			for (int i = 0; i < AmsPeriodReportListUnrepeat.size(); i++) {
				// Existing sleep results are deleted by passing each period's time section ID as
				// the phone data ID.
				String phoneDataid = ((TBAMSLResultBean) AmsPeriodReportListUnrepeat.get(i)).getAmslTimeSectionID();
				AmDataController.getNewInstance().deleteRepeatAmSleepResultDataByPhoneDataId(phoneDataid);
			}
		}
	}
}
