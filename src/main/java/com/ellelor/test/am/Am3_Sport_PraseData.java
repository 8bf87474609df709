/*
 * Turns batches of raw AM3 activity records into five-minute detail reports and per-segment day
 * reports, then writes both to the local database. ReceiveAMAData drives everything. It decodes
 * each byte array into maps in currentReceivedData, then aligns each segment's times to the
 * five-minute grid. It converts the device's running totals into per-slot step and calorie
 * amounts, either against the last stored row or against the previous record. The shared fields
 * step, kcal, isRepeat and AmDetailReportLast carry state between these helpers, so they must run
 * in the order ReceiveAMAData calls them, and each instance is filled by one call.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.bean.Data_TB_ActivityDetailReport;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.SomeMethods;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Am3_Sport_PraseData {

	private String TAG = Am3_Sport_PraseData.class.getSimpleName();
	/**
	 * Filled from SomeMethods.getUserID() at the start of every ReceiveAMAData call; it prefixes
	 * each day report's phone data ID, so it must be set before any day report is built.
	 */
	private String userNum="";
	/************************** 收到的数据集合 **************************/
	private List<byte[]> currentReceivedDataList;
	/************************** 数据处理完成之后的集合 **************************/
	private ArrayList<HashMap<String, Object>> currentReceivedData = new ArrayList<HashMap<String, Object>>();
	/************************* 上次收到的数据 **************************/
	private Data_TB_ActivityDetailReport AmDetailReportLast = new Data_TB_ActivityDetailReport();
	/*********************** 数据库操作类 **************************/
	private DataBaseTools db;
	/************************ BMR *******************************/
	float bmr = 0;
	/*********************** Cursor对象 **************************/
	private Cursor curDetail, curDay, curDetailDetele, curDayDetele,bmr_cur;
	/************************ 落库操作时是否有重复数据 **************************/
	private boolean isRepeat = false;
	/************************ 步数 卡路里 **************************/
	private int step;
	/**
	 * step and kcal hold the per-slot amounts that the most recent link or difference method
	 * computed; add2AmReportList and setLastData read them right after, so every path must set
	 * both before calling those two.
	 */
	private float kcal;
	/************************ Mac值 *******************************/
	private String mac;
	/********************** 活动详细报表集合 *********************/
	private ArrayList<Object> AmDetailReportList = new ArrayList<Object>();
	/********************** 活动日报表集合 *****************************/
	private ArrayList<Object> AmDayReportList = new ArrayList<Object>();
	/********************** 去重后活动日报表集合 ******************/
	private ArrayList<Object> AmDayReportListUnrepeat = new ArrayList<Object>();
	/**********************  详细报表 **************************/
	private Data_TB_ActivityDetailReport AmDetailReport;
	/**********************  日报表对象 ****************************/
	private Data_TB_ActivityDayReport AmDayReport;
	/** 时间戳 */
	private static final String TIME = "time";
	/** 步长 */
	private static final String STEP_LENGTH = "step.length";
	/** 总步数 */
	private static final String STEPSUM = "stepsum";
	/** 总卡路里 */
	private static final String CALORIESUM = "caloriesum";
	/** 开始 */
	private static final String START = "start";


	/** 构造方法 */
	public Am3_Sport_PraseData(Context context) {
	}

	/** 开始解析数据 */
	public void ReceiveAMAData(List<byte[]> currentReceivedDataList, Context context, String mac) {
		/** 创建数据库 */
		db = new DataBaseTools(context);
		/** MAC */
		this.mac = mac;
		/** user */
		userNum = SomeMethods.getUserID();
		
		Log.i(TAG, "解析获取的userNum = "+userNum);
		MyLog.i(TAG, "解析获取的userNum = "+userNum);
		
		// When the list is null, the field keeps whatever it held before; on a fresh instance that
		// is null, and parseReceivedData then adds nothing.
		if (currentReceivedDataList != null) {
			this.currentReceivedDataList = currentReceivedDataList;
		} else {
			Log.i(TAG, "Recievedata is null!!!");
		}
		// Decoding has to finish before the segment loop, which walks the decoded maps by index
		// and may insert extra maps into the same list while it runs.
		parseReceivedData();
		// A positive DCI value is used as the daily base calories; zero or less falls back to the
		// BMR. The value is needed before the first add2AmDayReportList call, which adds it to
		// each day report's calorie total.
		int dciNum = Method.getDCI(context);
		if (dciNum > 0) {
			bmr = dciNum;
		} else {
			bmr = Method.getBMR(context);
		}
		LogUtils.e(TAG, "AM3运动数据getDCI:"+dciNum);
		LogUtils.e(TAG, "AM3运动数据BMR:"+bmr);
		MyLog.e(TAG, "AM3运动数据getDCI:"+dciNum);
		MyLog.e(TAG, "AM3运动数据BMR:"+bmr);

		if (currentReceivedData != null) {
			/** 遍历 currentReceivedData 集合 */
			for (int i = 0; i < currentReceivedData.size(); i++) {
				/** 判断是新的一段数据 */
				if (currentReceivedData.get(i).get(START).equals(1)) {
					/** 如果这段数据是集合的第一段数据 */
					if (i == 0) {
						/** 将第一段数据的时间戳按照五分钟规则转化 */
						parseCurrentTime(i);
						/** 查询当天该时间之前的最后一条5分钟数据,赋值给AmDetailReportLast */
						getLastData(((Long) currentReceivedData.get(i).get(TIME)));
						/**
						 *  将 currentReceivedData集合中的第一段数据
						 *  与本机AmDetailReportLast数据连接
						 */
						linkFirstDataAndLastDBData(i);
					}
					/** 如果这段数据不是集合的第一段数据 */
					else {
						/** 将上一段运动数据放到 AmDayReportList集合 */
						add2AmDayReportList();
						/** 将第 N 段数据的时间戳按照五分钟规则转化 */
						parseCurrentTime(i);
						/** 判断当前数据是否与本机最后一段数据重复 */
						isRepeatWithLastData(i);
						// isRepeat is a field, so its value from this check also steers every
						// later non-start record of the same segment into the overlap branch
						// below.
						if (!isRepeat) {
							/** 将这段数据与本机AmDetailReportLast数据连接 */
							linkDataWithLastDBData(i);
						}
					}
				}
				/** 如果不是新的一段数据 */
				else {
					/** 判断是否与本机数据重复 */
					if (!isRepeat) {
						/** 将第 N 条数据与上一条数据,按照五分钟连接 */
						parseCurrentTimeWithLastData(i);
						/** 计算与上一条数据的步数、卡路里差值 */
						proMustFirstData(i);
					} 
					/** 如果这段数据与本机数据有交集 */
					else {
						/** 将对应时间放置在整点 */
						parseCurrentTime(i);
						/** 判断当前数据是否与本机最后一段数据重复 */
						isRepeatWithLastData(i);
						// The overlap branch keeps re-rounding each record and comparing it with
						// the stored last slot; once a record lands after it, isRepeat turns false
						// and the following records go through the normal path again.
						if (!isRepeat) {
							/** 设置正常步数与卡路里 */
							setNormalStepAndCal(i);
						}
					}
				}
			}
		}
		/** 添加最后一段数据的日报表 */
		add2AmDayReportList();
		/** AmDayReportList 判重 */
		isRepeatDayReport();
		/** 删除数据库重复数据 */
		DeleteDataBase();
		/** 添加数据库 */
		AddDataBase();

		// Closes the cursors that getLastData and DeleteDataBase left open in fields; this has to
		// run after all database work.
		DestroyCursor();
		/** 测试程序 */
		minDataTestMethod();
	}

	/**
	 * Logs each built detail report's running totals and time for checking; it changes nothing.
	 */
	private void minDataTestMethod(){
		for(int i = 0; i <AmDetailReportList.size(); i++){
			int step = ((Data_TB_ActivityDetailReport)AmDetailReportList.get(i)).getAmaSunSteps();
			int cal = ((Data_TB_ActivityDetailReport)AmDetailReportList.get(i)).getAmaSunCalories();
			Log.i(TAG, "解析的数据: "+step + " ===== "+ cal +" time: "+PublicMethod.TS2String(((Data_TB_ActivityDetailReport)AmDetailReportList.get(i)).getAmaMeasureTime()));
			MyLog.i(TAG, "解析的数据 总步数 : "+step + " ===== 总卡路里 : "+ cal +" time: "+PublicMethod.TS2String(((Data_TB_ActivityDetailReport)AmDetailReportList.get(i)).getAmaMeasureTime()));
		}
	}
	
	/** 解析接收过来到的数据*/
	private void parseReceivedData() {
		// Each byte array is one device segment; its records are appended to currentReceivedData
		// in arrival order.
		if (currentReceivedDataList != null) {
			for (byte[] res : currentReceivedDataList) {
				praseEachDataSection(res);
			}
		}
	}

	private void praseEachDataSection(byte[] res) {
		// Arrays shorter than 12 bytes are skipped; 12 bytes is a 6-byte header plus one 6-byte
		// record. The header holds year, month and day in bytes 0 to 2, the step length in byte 3,
		// and the first record's hour and minute in bytes 6 and 7.
		if(res != null && res.length >= 12){
			long basicTime = simpleParseTime(res);
			if (basicTime > 0) {
				// Byte 3 is read unsigned, as the segment's step length copied into every record
				// of this array.
				int length = res[3] & 0xFF;
				int step_length = length;
				length = res.length;
				Log.i(TAG, "规整数据：步长-----> " + step_length);
				// A trailing partial record is cut off. For a 20-byte array, (20 - 6) % 6 = 2, so
				// length becomes 18 and records start at offsets 6 and 12.
				if ((length - 6) % 6 != 0) {
					length = length - (length - 6) % 6;
				}
				long parseTime = basicTime;
				// Records are 6 bytes each: hour, minute, two bytes of running step total and two
				// bytes of running calorie total.
				for (int i = 6; i < length; i = i + 6) {
					HashMap<String, Object> mData = new HashMap<String, Object>();
					if (i == 6) {
						mData.put(START, 1);
					} else {
						mData.put(START, 0);
						// The time is advanced by 300 seconds for every record after the first,
						// even one later dropped as a duplicate, so kept records sit on a
						// five-minute grid counted from the header time.
						parseTime += 300;
					}
					mData.put(TIME, parseTime);
					mData.put(STEP_LENGTH, step_length);
					// Big-endian unsigned 16-bit value. Bytes 0x01 and 0x2C give 1 * 256 + 44 =
					// 300 steps.
					int stepsum = (res[2 + i] & 0xFF) * 256 + (res[3 + i] & 0xFF);
					mData.put(STEPSUM, stepsum);
					int caloriesum = (res[4 + i] & 0xFF) * 256 + (res[5 + i] & 0xFF);
					mData.put(CALORIESUM, caloriesum);
					if ((Integer) mData.get(START) == 1) {
						Log.i(TAG, "每段运动的第一个五分钟数据");
						currentReceivedData.add(mData);
					} else {
						if ((Integer) mData.get(START) == 0) {
							// Each record's own hour and minute, on the header's date, is used
							// only to detect out-of-order records. A record no later than the last
							// kept one is dropped, and the stored TIME stays the computed grid
							// time.
							long nextTime = int2Long((res[0] & 0xFF), (res[1] & 0xFF), (res[2] & 0xFF), (res[i] & 0xFF), (res[1 + i] & 0xFF));
							if (nextTime > basicTime) {
								Log.i(TAG, "每段运动的除第一个五分钟数据");
								currentReceivedData.add(mData);
								basicTime = nextTime;
							} else {
								Log.i(TAG, "有重复数据");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 第一次与本机数据连接,处理current的时间戳规整
	 * @param i
	 */
	private void parseCurrentTime(int i) {
		// Rounds the minute to the nearest multiple of 5, with remainders 3 and 4 going up, then
		// moves one slot earlier. For 10:13, 13 % 5 = 3 gives 15, then 10. For 10:12 the result is
		// 10:05.
		Date dt = TS2Date((Long) currentReceivedData.get(i).get(TIME));
		int currentMinute = dt.getMinutes();
		int currentHour = dt.getHours();
		if (currentMinute % 5 == 0) {
			Log.i(TAG, "就是5的倍数 不需要规整");
		} else if (currentMinute % 5 > 2) {
			int off_Value = currentMinute % 5;
			currentMinute = currentMinute + (5 - off_Value);
		} else if (currentMinute % 5 <= 2) {
			int off_Value = currentMinute % 5;
			currentMinute = currentMinute - off_Value;
		}
		/**
		 * 将当前的数据放置于前5分钟
		 * 首先要判断是否满足整小时的问题
		 */
		if (currentMinute > 0) {
			// A minute that rounded up to 60, as from 58, becomes 55 here, so setMinutes never
			// receives 60.
			currentMinute = currentMinute - 5;
		} else if (currentMinute == 0 && currentHour > 0) {
			// A rounded minute of 0 borrows an hour: 05:00 becomes 04:55. At hour 0 and minute 0
			// neither branch runs and the time stays 00:00.
			currentHour = currentHour - 1;
			currentMinute = 60 + currentMinute - 5;
		}
		dt.setHours(currentHour);
		dt.setMinutes(currentMinute);
		/** 重新赋值 */
		currentReceivedData.get(i).put(TIME, Date2TS(dt));
	}

	/**
	 * 将当前数据的时间戳设置为上一条数据的时间加5分钟
	 * @param i 为正数
	 */
	private void parseCurrentTimeWithLastData(int i) {
		// Inside a segment a record is placed exactly 300 seconds after the previous map in the
		// list, so times stay contiguous even after earlier records were shifted.
		long beforeTime = (Long) currentReceivedData.get(i - 1).get(TIME);
		long resultTime = beforeTime + 300;
		currentReceivedData.get(i).put(TIME, resultTime);
	}

	/** 时间戳转化date */
	private Date TS2Date(long ts) {
		// Returns null when the string from PublicMethod.TS2String cannot be parsed with this
		// pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeStr = PublicMethod.TS2String(ts);
		Date dt = null;
		try {
			dt = sdf.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dt;
	}

	/** date转化成时间戳 */
	private long Date2TS(Date date) {
		// Returns 0 for a null date; otherwise it formats the date and converts it back with
		// PublicMethod.String2TS, the counterpart of TS2Date.
		long timeLong = 0;
		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String timeStr = sdf.format(date);
			timeLong = PublicMethod.String2TS(timeStr);
		}
		return timeLong;
	}

	/**
	 * 第一条数据与数据库处理
	 * 
	 * @param i
	 */
	@SuppressWarnings("unchecked")
	private void linkFirstDataAndLastDBData(int i) {

		/****************** 上次数据 ******************/
		long lastMeasureTime = AmDetailReportLast.getAmaMeasureTime();
		// Joins the first received segment to the last stored slot of the same day, which
		// getLastData has just loaded. It picks per-slot step and calorie values from the time
		// gap, then records the slot and, if it ends its segment, snapshots it.
		int lastSumStep = AmDetailReportLast.getAmaSunSteps();
		int lastSumCal = AmDetailReportLast.getAmaSunCalories();
		/****************** 这次数据 ******************/
		HashMap<String, Object> mData = currentReceivedData.get(i);
		int currentSumStep = (Integer) mData.get(STEPSUM);
		int currentSumCal = (Integer) mData.get(CALORIESUM);
		/** 数据库没有数据 */
		if (lastMeasureTime == -1) {
			// With no stored slot for the day, a first total above 1000 steps is not credited to
			// one slot, so the slot gets 0. Otherwise the totals become the slot's own amounts,
			// for example 120 steps.
			if (currentSumStep > 1000) {
				this.step = 0;
				this.kcal = 0;
				Log.i(TAG, "不存在上一段5分钟数据, 而且当前第一段五分钟步数大于1000, 将步数和卡路里置0");
			} else {
				this.step = currentSumStep;
				this.kcal = currentSumCal;
				Log.i(TAG, "不存在上一段5分钟数据, 但是当前第一段五分钟步数不大于1000, 将总值赋值为五分钟值");
			}
		} else {
			long currentMeasureTime = (Long) mData.get(TIME);
			/**
			 * 两端数据的五分钟时间差10分钟
			 */
			if (currentMeasureTime - lastMeasureTime == 600) {
				// A gap of 600 seconds means one five-minute slot is missing. Stored 10:05:59 and
				// received 10:15:59 move the record to 10:10:59 and credit the difference of
				// totals. At the day's first slot, 00:00:59, a placeholder is inserted instead.
				if (isStartOfDay(currentMeasureTime)) {
					Log.i(TAG, "差值为10分钟, 而且跨天, 补齐一个0步, 0卡路里5分钟数据");
					this.step = 0;
					this.kcal = 0;
					HashMap<String, Object> currentDataHashMap = new HashMap<String, Object>();
					currentDataHashMap.put(START, 1);
					currentDataHashMap.put(TIME, currentMeasureTime - 300);
					currentDataHashMap.put(STEP_LENGTH, AmDetailReportLast.getAmaStepLength());
					currentDataHashMap.put(STEPSUM, AmDetailReportLast.getAmaSunSteps());
					currentDataHashMap.put(CALORIESUM, AmDetailReportLast.getAmaSunCalories());
					// The placeholder carries the stored slot's totals and becomes index i, which
					// is reported with 0 steps. The received record moves to i + 1, where the loop
					// treats it as the start of a new segment.
					currentReceivedData.add(i, currentDataHashMap);
				}
				/**
				 * 不跨天
				 */
				else {
					Log.i(TAG, "差值为10分钟, 但是不跨天, 向前平移数据");
					mData.put(TIME, currentMeasureTime - 300);
					this.step = currentSumStep - lastSumStep;
					this.kcal = currentSumCal - lastSumCal;
				}
			}				
			else if(currentMeasureTime - lastMeasureTime == 0){
					/** 平移是否跨天 */
					boolean isDet = isStartOfDay(currentMeasureTime + 300);
					// The same time as the stored slot moves the record 300 seconds later. If that
					// would land on the next day's 00:00:59 slot, the record is dropped without a
					// report, and the following record is flagged as a segment start.
					if(isDet){
						/**
						 * 丢弃0差值数据
						 */
						Log.i(TAG, "差值为0, 且平移后的数据会跨天, 直接抛弃数据, 将下一个数据置为第一个5分钟");
						if (i+1 < currentReceivedData.size()) {
							currentReceivedData.get(i+1).put(START, 1);
						}
						return;
					}
					/**
					 * 平移后不跨天
					 */
					else{
						Log.i(TAG, "差值为0, 但是平移后不跨天, 向后平移数据");
						mData.put(TIME, currentMeasureTime + 300);
						this.step = currentSumStep - lastSumStep;
						this.kcal = currentSumCal - lastSumCal;
					}
			}else {
				// For any other gap the difference of totals is credited, with negative results,
				// such as totals lower than the stored ones, raised to 0.
				this.step = currentSumStep - lastSumStep;
				this.kcal = currentSumCal - lastSumCal;
				this.step = this.step <0 ? 0 : this.step;
				this.kcal = this.kcal <0 ? 0 : this.kcal;
				Log.i(TAG,"Fix bug:#14359 同一账号 同一个表，有数据， 解绑 再绑定同步 step="+this.step+",kcal="+this.kcal);
				MyLog.i(TAG,"Fix bug:#14359 同一账号 同一个表，有数据， 解绑 再绑定同步 step="+this.step+",kcal="+this.kcal);
			}
			Log.i(TAG, "第一段五分钟的步数为:" + this.step + ",卡路里数为:" + this.kcal);
		}
		// Every branch that reaches here adds exactly one detail report for index i. setLastData
		// then keeps it as the comparison point when it is the last record of its segment.
		add2AmReportList(AmDetailReport, mac, i);
		setLastData(mac, i);
	}

	/**
	 * 数据与数据库连接
	 * @param i
	 */
	@SuppressWarnings("unchecked")
	private void linkDataWithLastDBData(int i) {

		/****************** 上次数据 ******************/
		long lastMeasureTime = AmDetailReportLast.getAmaMeasureTime();
		// For later segments AmDetailReportLast is usually the previous segment's last slot, set
		// by setLastData, rather than a database row.
		long currentMeasureTime = (Long) currentReceivedData.get(i).get(TIME);
		/********** 这次数据 ***************/
		if (currentMeasureTime - lastMeasureTime == 600 && isStartOfDay(currentMeasureTime)) {
			// At a 600-second gap on the first slot of a day, a 0-step placeholder with the
			// previous totals is inserted at i. The report is added for the placeholder, and the
			// received record moves to i + 1.
			Log.i(TAG, "差值为10分钟, 而且跨天, 补齐一个0步, 0卡路里5分钟数据");
			this.kcal = 0;
			this.step = 0;
			HashMap<String, Object> currentDataHashMap = new HashMap<String, Object>();
			currentDataHashMap.put(START, 1);
			currentDataHashMap.put(TIME, currentMeasureTime - 300);
			currentDataHashMap.put(STEP_LENGTH, AmDetailReportLast.getAmaStepLength());
			currentDataHashMap.put(STEPSUM, AmDetailReportLast.getAmaSunSteps());
			currentDataHashMap.put(CALORIESUM, AmDetailReportLast.getAmaSunCalories());
			currentReceivedData.add(i, currentDataHashMap);
		} else {
			// A 600-second gap without a day change only pulls the record back one slot, closing
			// the hole before differences are taken.
			if (currentMeasureTime - lastMeasureTime == 600) {
				Log.i(TAG, "差值为10分钟, 但是不跨天, 向前平移数据");
				currentReceivedData.get(i).put(TIME, currentMeasureTime - 300);
			}

			int lastSumStep = AmDetailReportLast.getAmaSunSteps();
			int lastSumCal = AmDetailReportLast.getAmaSunCalories();
			int currentSumStep = (Integer) currentReceivedData.get(i).get(STEPSUM);
			int currentSumCal = (Integer) currentReceivedData.get(i).get(CALORIESUM);
			// Non-negative differences are normal growth of the running totals. Negative ones mean
			// the device totals restarted, and checkSumstepAndSumcal decides whether the raw
			// totals can stand as this slot's amounts.
			if ((currentSumCal - lastSumCal) >= 0 && (currentSumStep - lastSumStep) >= 0) {
				this.kcal = currentSumCal - lastSumCal;
				this.step = currentSumStep - lastSumStep;
			} else {
				if (checkSumstepAndSumcal(i)) {
					Log.i(TAG, "当天的第一条数据");
				} else {
					this.kcal = 0;
					this.step = 0;
				}
			}
		}

		add2AmReportList(AmDetailReport, mac, i);
		setLastData(mac, i);
	}

	/** 计算与上一条数据的差值 */
	@SuppressWarnings("unchecked")
	private void proMustFirstData(int i) {
		// Per-slot amounts are the growth of the running totals since the previous record.
		// Previous 300 steps and current 420 steps give 120.
		int step1 = (Integer) currentReceivedData.get(i - 1).get(STEPSUM);
		int cal1 = (Integer) currentReceivedData.get(i - 1).get(CALORIESUM);

		int step2 = (Integer) currentReceivedData.get(i).get(STEPSUM);
		int cal2 = (Integer) currentReceivedData.get(i).get(CALORIESUM);
		this.kcal = cal2 - cal1;
		this.step = step2 - step1;

		// A record whose totals went down adds no detail report, but setLastData still runs so a
		// segment ending here is remembered.
		if (this.kcal >= 0 && this.step >= 0) {
			add2AmReportList(AmDetailReport, mac, i);
		}

		setLastData(mac, i);
	}

	/** 步数卡路里校验 */
	private boolean checkSumstepAndSumcal(int i) {
		// Raw totals from 0 to 1000 steps are accepted as one slot's amounts, with calories taken
		// unchecked. A larger total returns false, and the caller then sets both to 0.
		boolean isNormal = false;
		int stepsum = (Integer) currentReceivedData.get(i).get(STEPSUM);
		int caloriesum = (Integer) currentReceivedData.get(i).get(CALORIESUM);
		if (stepsum >= 0 && stepsum <= 1000) {
			isNormal = true;
			this.kcal = caloriesum;
			this.step = stepsum;
		}
		return isNormal;

	}

	/**
	 * 正常解析步数与卡路里
	 * @param i
	 */
	@SuppressWarnings("unchecked")
	private void setNormalStepAndCal(int i) {
		// Used once an overlapping segment passes the stored last slot. It differences against
		// that stored slot, not against the previous received record, whose slot was already
		// stored.
		int lastSumStep = AmDetailReportLast.getAmaSunSteps();
		int lastSumCal = AmDetailReportLast.getAmaSunCalories();

		int currentSumStep = (Integer) currentReceivedData.get(i).get(STEPSUM);
		int currentSumCal = (Integer) currentReceivedData.get(i).get(CALORIESUM);

		this.kcal = currentSumCal - lastSumCal;
		this.step = currentSumStep - lastSumStep;

		if (this.kcal >= 0 && this.step >= 0) {
			add2AmReportList(AmDetailReport, mac, i);
		}
		setLastData(mac, i);
	}

	/**
	 * 简单解析第一个数据的时间，为了对比后面数据的时间。如果后面的时间比这个时间小，说明有重复数据，就弃了
	 * @param res
	 * @return
	 */
	private long simpleParseTime(byte[] res) {
		// Returns -1 for arrays under 8 bytes, which the caller's basicTime > 0 test rejects.
		long time = -1;
		if (res.length >= 8) {
			time = int2Long((res[0] & 0xFF), (res[1] & 0xFF), (res[2] & 0xFF), (res[6] & 0xFF), (res[7] & 0XFF));
		}
		return time;
	}

	/**
	 * 将从Amapro同步过来的数据，解析成日期格式
	 * @return
	 */
	private long int2Long(int year, int month, int date, int hrs, int min) {
		// Builds "20" plus the year byte, and zero-pads month, day, hour and minute below 10, so
		// month 3 becomes "03" and minute 5 becomes "05".
		String y = "20" + String.valueOf(year);
		String m = "";
		if (Integer.parseInt((m = month + "")) < 10) {
			m = "0" + month;
		}
		String d = "";
		if (Integer.parseInt((d = date + "")) < 10) {
			d = "0" + date;
		}
		String h = "";
		if (Integer.parseInt((h = hrs + "")) < 10) {
			h = "0" + hrs;
		}
		String mi = "";
		if (Integer.parseInt((mi = min + "")) < 10) {
			mi = "0" + min;
		}
		// Seconds are fixed at 59, so every device time ends in :59. This is why isStartOfDay
		// looks for midnight plus 59 seconds.
		String sDate = y + "-" + m + "-" + d + " " + h + ":" + mi + ":" + 59;
		return PublicMethod.String2TS(sDate);
	}

	/** 与本地最后数据比较 是否重复 */
	private void isRepeatWithLastData(int i) {
		// Equal times count as a repeat too, so a record at exactly the stored slot's time is
		// never credited a second time.
		long lastMeasureTime = AmDetailReportLast.getAmaMeasureTime();
		long currentMeasureTime = (Long) currentReceivedData.get(i).get(TIME);
		if (currentMeasureTime <= lastMeasureTime) {
			isRepeat = true;
		} else {
			isRepeat = false;
		}
	}

	/** 5分钟集合Add */
	private void add2AmReportList(Data_TB_ActivityDetailReport report, String mac, int count) {
		// Builds a detail report from the map at index count plus the current step and kcal. The
		// report keeps the device's running totals alongside the per-slot amounts.
		Data_TB_ActivityDetailReport detailReport = new Data_TB_ActivityDetailReport();
		detailReport.setAmaCalories(this.kcal);
		detailReport.setAmaChangeType(ChangeType.STORE);
		detailReport.setAmaLastChangeTime(System.currentTimeMillis() / 1000);
		detailReport.setAmaLat(AppsDeviceParameters.lat);
		detailReport.setAmaLon(AppsDeviceParameters.lon);
		detailReport.setAmaMeasureTime((Long) this.currentReceivedData.get(count).get(TIME));
		detailReport.setAmaPhoneCreateTime(System.currentTimeMillis() / 1000);
		// The ID starts with the MAC, then the slot time and the step total. getLastData relies on
		// that MAC prefix when it searches stored rows for this device.
		detailReport.setAmaPhoneDataID(mac + (Long) this.currentReceivedData.get(count).get(TIME) + (Integer) this.currentReceivedData.get(count).get(STEPSUM));
		detailReport.setAmaStepLength((Integer) this.currentReceivedData.get(count).get(STEP_LENGTH));
		detailReport.setAmaSteps(step);
		detailReport.setAmaSunCalories((Integer) this.currentReceivedData.get(count).get(CALORIESUM));
		detailReport.setAmaSunSteps((Integer) this.currentReceivedData.get(count).get(STEPSUM));
		detailReport.setAmaTimeZone(Method.getTimeZone());
		detailReport.setMechineDeviceID(mac);
		detailReport.setMechineType("AM3");
		detailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		this.AmDetailReportList.add(detailReport);
	}

	/** 日报表集合Add */
	private void add2AmDayReportList() {
		// Summarises whatever detail report was added last, because the running totals at a
		// segment's final slot are the segment's totals. It is called at each new segment start
		// and once after the loop, and with no detail reports yet nothing is added.
		if (AmDetailReportList.size() > 0) {
			AmDayReport = new Data_TB_ActivityDayReport();
			// Total calories are the step calories plus the DCI-or-BMR value chosen in
			// ReceiveAMAData; the step-only figure is stored separately on the next line.
			AmDayReport.setAmalCalories(((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaSunCalories() + bmr);
			AmDayReport.setAmalStepCalories(((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaSunCalories());
			AmDayReport.setAmalCurrentBMR((int) bmr);
			AmDayReport.setAmalChangeType(ChangeType.STORE);
			AmDayReport.setAmalCity(Locale.getDefault().getCountry());
			AmDayReport.setAmalComment("");
			AmDayReport.setAmalLastChangeTime(System.currentTimeMillis() / 1000);
			AmDayReport.setAmalLat(AppsDeviceParameters.lat);
			AmDayReport.setAmalLon(AppsDeviceParameters.lon);
			AmDayReport.setAmalMeasureTime(((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaMeasureTime());
			AmDayReport.setAmalMechineDeviceID(mac);

			Log.i(TAG, "AmDayReport-Type 被赋值为 AM3");
			AmDayReport.setAmalMechineType("AM3");

			AmDayReport.setAmalPlanCalories(0);
			AmDayReport.setAmalPlanSteps(AppsDeviceParameters.ActivePlan);
			AmDayReport.setAmalStepLength(((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaStepLength());
			AmDayReport.setAmalSteps(((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaSunSteps());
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
			AmDayReport.setAmalComLocation(50);
			AmDayReport.setAmalPhoneCreateTime(System.currentTimeMillis() / 1000);
			/** 获得日报表的日期 */
			String dayData = PublicMethod.TS2String(((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaMeasureTime());
			// The date part before the first space of the formatted time, with the user ID in
			// front, becomes the day report's phone data ID. Segments on the same day therefore
			// share one ID.
			String date = dayData.split(" ")[0];
			/** 阿拉伯语环境下转换日期格式 */
			String language=Locale.getDefault().getLanguage();	
			if (language.equals("ar")) {
				date = Method.getNormalTime(date);
			}
			
			/** 设置AmDayReport的phoneID */
			AmDayReport.setAmalPhoneDataID(userNum + date);
			// Reads any comment already saved under this ID so it carries over. DeleteDataBase
			// later removes that row before the new one is inserted, so this read has to happen
			// first.
			Log.v(TAG, "AM结果卡note=" + getNoteFromDataBase(userNum+ date));
			if(getNoteFromDataBase(userNum+ date) != null){
				Log.v(TAG, "执行了增加note！");
				AmDayReport.setAmalComment(getNoteFromDataBase(userNum+ date));
			}
			LogUtils.e(TAG, "Am3日报表List里面的值:"+AmDayReport.toString());
			MyLog.e(TAG, "Am3日报表List里面的值:"+AmDayReport.toString());
			LogUtils.e(TAG, "Am3日报表:"+date+",stepCalories:"+((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaSunCalories()+",BMR:"+bmr);
			MyLog.e(TAG, "Am3日报表:"+date+",stepCalories:"+((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaSunCalories()+",BMR:"+bmr);
			AmDayReportList.add(AmDayReport);
		} else {
			Log.i(TAG, "is not create day report");
		}
	}

	/** 判断是否与本地日报表中的数据一样 */
	private void isRepeatDayReport() {
		Log.i(TAG, "日报表判重方法执行！");
		// Duplicate day reports, for example two segments on one day with the same ID, are reduced
		// by PublicMethod.isRepeat_Activity, and only its result is deleted and saved.
		AmDayReportListUnrepeat = PublicMethod.isRepeat_Activity(AmDayReportList);
	}

	/** 保存每一段的最后一条数据 */
	@SuppressWarnings("static-access")
	private void setLastData(String mac, int count) {
		/** 这一段的最后一个存入 */
		if (count == currentReceivedData.size() - 1 || count < currentReceivedData.size() - 1 && currentReceivedData.get(count + 1).get(START).equals(1)) {
			// Runs only for the last record of a segment, when the next map starts a new one or
			// none follows. It replaces the comparison point with this slot's time, totals and
			// amounts, which the next segment links against.
			this.AmDetailReportLast = new Data_TB_ActivityDetailReport();
			AmDetailReportLast.setAmaCalories(this.kcal);
			AmDetailReportLast.setAmaChangeType(ChangeType.STORE);
			AmDetailReportLast.setAmaLastChangeTime(System.currentTimeMillis() / 1000);
			AmDetailReportLast.setAmaLat(AppsDeviceParameters.lat);
			AmDetailReportLast.setAmaLon(AppsDeviceParameters.lon);
			AmDetailReportLast.setAmaMeasureTime((Long) currentReceivedData.get(count).get(TIME));
			AmDetailReportLast.setAmaPhoneCreateTime(System.currentTimeMillis() / 1000);
			// This ID uses the wall-clock time and the slot steps, not the slot time.
			AmDetailReportLast.setAmaPhoneDataID(mac + String.valueOf(System.currentTimeMillis()) + String.valueOf(this.step));
			AmDetailReportLast.setAmaStepLength((Integer) this.currentReceivedData.get(count).get(STEP_LENGTH));
			AmDetailReportLast.setAmaSteps(this.step);
			AmDetailReportLast.setAmaSunCalories((Integer) this.currentReceivedData.get(count).get(CALORIESUM));
			AmDetailReportLast.setAmaSunSteps((Integer) this.currentReceivedData.get(count).get(STEPSUM));
			AmDetailReportLast.setAmaTimeZone(Method.getTimeZone());
			AmDetailReportLast.setMechineDeviceID(mac);
			AmDetailReportLast.setMechineType("AM3");
			AmDetailReportLast.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			Log.i(TAG, "设置最后一位的数据: " + this.currentReceivedData.get(count).get(TIME));
		}
	}

	/****************************************** 数据库操作 *********************************************/
	/** 1.标记数据库中重复的Detail数据, 删除重复的日报表数据, 先查询, 然后再处理 */
	private void DeleteDataBase() {
		Log.i(TAG, "5.DeleteDataBase() 方法执行！");
		Log.i(TAG, "删除数据库方法被执行了");
		/** Detail数据去重 */
		if (AmDetailReportList != null && AmDetailReportList.size() > 0) {
			// The time span from the first to the last new detail report bounds the stored rows
			// being replaced; the list is in processing order.
			Long start = ((Data_TB_ActivityDetailReport) AmDetailReportList.get(0)).getAmaMeasureTime();
			Long end = ((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaMeasureTime();
			/** 在数据库中查询时间在一个范围内的数据 */
			curDetailDetele = db.selectData("TB_ActivityDetailReport", null, "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and amaMeasureTime >= '" + start
					+ "' and amaMeasureTime<= '" + end + "' and iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'");
			// Matching detail rows are not deleted. Their change type is set to 2 and their change
			// time to now, and single quotes in the user name are doubled for the SQL literal.
			if (curDetailDetele != null && curDetailDetele.getCount() > 0) {
				/** 执行更新操作 ,其实就只是标记类型*/
				boolean isOK = db.updateData("TB_ActivityDetailReport", "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and amaMeasureTime >= '" + start
						+ "' and amaMeasureTime<= '" + end + "' ", "TB_amaChangeType=2,TB_amaLastChangeTime='" + System.currentTimeMillis() / 1000 + "'");
				Log.i(TAG, "数据库有重复数据，删除结果=" + isOK);
			}
		}
		/** 日报表数据去重 */
		if (AmDayReportListUnrepeat != null && AmDayReportListUnrepeat.size() > 0) {
			for (int i = 0; i < AmDayReportListUnrepeat.size(); i++) {
				// Each remaining day report's ID is looked up, and a stored row with the same ID
				// is deleted, so the insert in AddDataBase replaces it.
				String dataid = ((Data_TB_ActivityDayReport) AmDayReportListUnrepeat.get(i)).getAmalPhoneDataID();
				Log.i(TAG, "要去判重的日报表的dataid=" + dataid);
				/** 在数据库中查询dataid一致的数据 */
				Cursor dayCursor = db.selectData("TB_AmalResult", null, "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and amalPhoneDataID= '" + dataid.replace("'", "''")
						+ "' ", true);
				// This cursor is local and closed at the end of each pass, unlike the field
				// cursors left for DestroyCursor.
				if (dayCursor != null && dayCursor.getCount() > 0) {
					Log.i(TAG, "数据库中有与该日报表dataid(" + dataid + ")一致的数据，需要删除");
					boolean isOK = db.deleteData("TB_AmalResult", "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and amalPhoneDataID= '" + dataid.replace("'", "''")
							+ "' ");
					Log.i(TAG, "数据库有重复数据，删除结果=" + isOK);
				} else {
					Log.i(TAG, "数据库无重复数据，不需要删除");
				}
				if (dayCursor != null) {
					dayCursor.close();
				}
			}
		} else {
			Log.i(TAG, "日报表list为空");
		}
	}

	/** 2.添加不重复的数据到数据库 detail, day */
	private void AddDataBase() {
		// Nothing is written unless there are both detail and day reports.
		if (AmDetailReportList != null && AmDetailReportList.size() > 0  && AmDayReportListUnrepeat !=null  && AmDayReportListUnrepeat.size()>0) {
			Log.i(TAG, "6.AddDataBase() 方法执行！");
			Log.i(TAG, "保存AM3数据 TABLE_TB_AMARESULT = " + this.AmDetailReportList.size());
			Log.i(TAG, "保存AM3数据 TABLE_TB_AMALRESULT = " + this.AmDayReportListUnrepeat.size());
			/** 存到详细报表 */
			boolean isOK = db.addHugeData("TB_ActivityDetailReport", this.AmDetailReportList);
			/** 存到日报表 */
			boolean isOK2 = db.addHugeData("TB_AmalResult", this.AmDayReportListUnrepeat);

			/** 加入待上传库 */
			boolean isOK3 = db.addHugeData("TB_ActivityDetailReport_up", this.AmDetailReportList);
			// The same lists also go into the two upload tables, so each saved row is queued once
			// for upload.
			boolean isOK4 = db.addHugeData("TB_AmalResult_up", this.AmDayReportListUnrepeat);
			Log.i(TAG, "5分钟加入数据库结果=" + isOK);
			Log.i(TAG, "日报表加数据库结果=" + isOK2);
			Log.i(TAG, "5分钟加入（待上传库）数据库结果=" + isOK3);
			Log.i(TAG, "日报表加（待上传库）数据库结果=" + isOK4);
		}
	}

	/**
	 * 3.查询数据库中当天该时间之前的最后一条5分钟数据
	 * 
	 * @param time
	 */
	private void getLastData(long time) {
		// Loads the latest stored slot for this user and device from the start of the day up to
		// time into the existing AmDetailReportLast, setting its time, step total and calorie
		// total.
		Log.i(TAG, "3.1 for循环中 getLastData() 方法执行！");
		/** 得到当前时间的最开始时间 */
		long morningTime = getStartTimeOfDay(time);
		String whereClause = "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and amaPhoneDataID like '" + String.valueOf(mac).replace("'", "''") + "%' and amaMeasureTime between "
				+ morningTime + " and " + time + " order by amaMeasureTime";
		curDetail = db.selectData("TB_ActivityDetailReport", null, whereClause, true);
		// The query is ordered by measure time, so moveToLast gives the latest slot. The cursor
		// stays open in curDetail until DestroyCursor.
		if (curDetail != null && curDetail.getCount() > 0) {
			Log.i(TAG, "数据库有数据");
			/** 移动到最后 */
			curDetail.moveToLast();
			Log.i(TAG, "从数据库获取的最后一条5分钟数据时间=" + PublicMethod.TS2String(curDetail.getLong(curDetail.getColumnIndex("amaMeasureTime"))));
			AmDetailReportLast.setAmaMeasureTime(curDetail.getLong(curDetail.getColumnIndex("amaMeasureTime")));
			AmDetailReportLast.setAmaSunSteps(curDetail.getInt(curDetail.getColumnIndex("amaSunSteps")));
			AmDetailReportLast.setAmaSunCalories((int) curDetail.getFloat(curDetail.getColumnIndex("amaSunCalories")));
		} else {
			Log.i(TAG, "哪都没有数据，将时间,总步数,总卡路里都置为-1,为后续判断是否存在上一段5分钟数据作为依据。");
			// -1 in time and both totals is the marker linkFirstDataAndLastDBData checks for "no
			// earlier slot today".
			AmDetailReportLast.setAmaMeasureTime(-1);
			AmDetailReportLast.setAmaSunSteps(-1);
			AmDetailReportLast.setAmaSunCalories(-1);
		}
	}

	/**
	 * 获得当天最开始的时间戳
	 * 
	 * @param timeStamp
	 * @return
	 */
	private long getStartTimeOfDay(long timeStamp) {
		// Formats the local date with the time fixed at midnight and parses it back, giving that
		// midnight in seconds. It returns 0 if parsing fails.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		String startTime = sdf.format(new Date(timeStamp * 1000));
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
		long startTime2 = 0;
		try {
			startTime2 = (sdf.parse(startTime)).getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return startTime2;
	}
	
	/**
	 * 判断是否为当天的第一条数据
	 * 
	 * @param time
	 * @return
	 */
	private boolean isStartOfDay(long time) {
		boolean isStartOfDay = false;
		// True only for exactly midnight plus 59 seconds, the 00:00 slot that int2Long's :59
		// seconds produce. 00:00:59 matches; 00:05:59 does not.
		long startTime = getStartTimeOfDay(time);
		/** 如果相等,就说明是当天的第一条数据 */
		if (startTime + 59 == time) {
			isStartOfDay = true;
		}else{isStartOfDay = false;}
		
		return isStartOfDay;
	}

	/** ********************************* 自带测试 ***********************************************/
	/** 4.扫描数据库 */
	@SuppressWarnings("unused")
	private void ScanDataBase() {
		// Logs every stored detail and day row for the current user in time order; it changes
		// nothing and closes both cursors.
		Cursor curdetail = db.selectData("TB_ActivityDetailReport", null, "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'" + "order by amaMeasureTime", true);
		Cursor curday = db.selectData("TB_AmalResult", null, "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'" + "order by amalMeasureTime", true);
		if (curdetail != null && curdetail.getCount() > 0) {
			curdetail.moveToFirst();
			for (int i = 0; i < curdetail.getCount(); i++) {
				Log.i(TAG, "遍历5分钟详细数据库" + i + " " + PublicMethod.TS2String(curdetail.getLong(curdetail.getColumnIndex("amaMeasureTime"))));
				Log.i(TAG, "遍历5分钟详细数据库" + i + " " + curdetail.getInt(curdetail.getColumnIndex("amaSteps")));
				curdetail.moveToNext();
			}
		}
		if (curday != null && curday.getCount() > 0) {
			curday.moveToFirst();
			for (int i = 0; i < curday.getCount(); i++) {
				Log.i(TAG, "遍历日报表数据库" + i + " " + PublicMethod.TS2String(curday.getLong(curday.getColumnIndex("amalMeasureTime"))));
				Log.i(TAG, "遍历日报表数据库" + i + " " + curday.getInt(curday.getColumnIndex("amalSteps")));
				Log.i(TAG, "PhoneID=" + curday.getString(curday.getColumnIndex("amalPhoneDataID")));
				curday.moveToNext();
			}
		}

		if (curdetail != null) {
			curdetail.close();
			curdetail = null;
		}
		if (curday != null) {
			curday.close();
			curday = null;
		}
	}

	/** 5.销毁Cursor */
	private void DestroyCursor() {
		// Closes and clears the cursor fields, skipping null ones; it is safe to call more than
		// once.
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

	/** 6.追加note */
	private String getNoteFromDataBase(String dataId) {
		// Returns the comment of the earliest day row with this ID, or null when there is none.
		String note = null;
		Cursor cur;
		cur = db.selectData("TB_AmalResult", null, "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "' and amalPhoneDataID = '" +dataId.replace("'", "''")+"'  order by amalMeasureTime ASC", true);
		if (cur != null && cur.getCount() > 0) {
			
			cur.moveToFirst();
			note = cur.getString(cur.getColumnIndex("amalComment"));
		}
		if (cur != null) {
			cur.close();
			cur = null;
		}
		
		return note;
	}
}
