/*
 * Decodes blocks of five-minute activity samples from a paired device, turns the device's running
 * step and calorie totals into per-interval amounts, and stores interval rows plus per-day
 * summaries. ReceiveActivityData drives the whole flow. praseEachDataSection decodes each byte
 * block into maps in currentReceivedData. A loop then aligns times, loads the last stored interval
 * of the day, and sends each entry to one of four delta methods. Those methods share kcal, step,
 * isRepeat and AmDetailReportLast as scratch state, so they must run in the loop's order; the
 * database delete, insert and cursor-close steps follow.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.communication.manager.BleDeviceManager;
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

@SuppressWarnings("deprecation")
public class Am3s_Sport_PraseData {

	private String TAG = "Am3s_Sport_PraseData";

	/**
	 * Chosen per call by isSteps4Bytes: true means each record is 8 bytes with a 4-byte step
	 * total, false means 6 bytes with a 2-byte step total.
	 */
	private boolean steps4Byte;

	private DataBaseTools db;

	private String userNum = "";

	private List<byte[]> currentReceivedDataList;

	/**
	 * Per-interval calorie amount computed by the delta methods and read by add2AmReportList and
	 * setLastDetailData; overwritten for every entry.
	 */
	private float kcal;

	/**
	 * Per-interval step amount, same life cycle as kcal.
	 */
	private int step;

	/**
	 * Added to each day report's calories; set before the loop because add2AmDayReportList is also
	 * called inside it.
	 */
	float bmr = 0.0F;

	private String mac;

	Cursor bmr_cur;

	private Cursor curDay;

	private Cursor curDayDetele;

	private Cursor curDetail;

	private Cursor curDetailDetele;

	private Data_TB_ActivityDayReport AmDayReport;

	private Data_TB_ActivityDetailReport AmDetailReport;

	/**
	 * Set by isRepeatWithLastData and kept across entries: after a repeat, the following non-first
	 * entries are re-aligned and checked one by one instead of being chained to the previous
	 * entry.
	 */
	private boolean isRepeat = false;

	/**
	 * One map per five-minute entry, keyed by the constants below; TIME is in seconds and START is
	 * 1 for the first entry of a block, else 0. The delta methods may insert entries here or
	 * rewrite TIME and START while the main loop walks it.
	 */
	private ArrayList<HashMap<String, Object>> currentReceivedData = new ArrayList<HashMap<String, Object>>();

	/**
	 * Baseline for deltas: first the latest stored row of the day (time -1 when none, from
	 * getLastData), later replaced by setLastDetailData at the end of each processed segment.
	 */
	private Data_TB_ActivityDetailReport AmDetailReportLast = new Data_TB_ActivityDetailReport();// 存放最后一包5分钟数据详细内容的对象

	/**
	 * Interval rows to insert, in processing order, so the first and last give the time range that
	 * DeleteDataBase flags and the last gives the day totals.
	 */
	private ArrayList<Object> AmDetailReportList = new ArrayList<Object>();

	/**
	 * One day report per segment boundary, so several can share the same day ID before filtering.
	 */
	private ArrayList<Object> AmDayReportList = new ArrayList<Object>();
	/**
	 * Filtered day reports; these are the ones deleted by ID and then inserted.
	 */
	private ArrayList<Object> AmDayReportListUnrepeat = new ArrayList<Object>();

	/**
	 * Map keys shared by the parser and every method that reads currentReceivedData.
	 */
	private static final String TIME = "time";
	private static final String START = "start";
	private static final String STEP_LENGTH = "step.length";
	private static final String STEPSUM = "stepsum";
	private static final String CALORIESUM = "caloriesum";

	/**
	 * The context is not kept; database access and user lookup are set up in ReceiveActivityData.
	 */
	public Am3s_Sport_PraseData(Context context) {
	}

	/**
	 * 
	 * 传输运动数据
	 * 
	 * @param currentReceivedDataList
	 *            传输的5分钟运动数据 list
	 * @param context
	 *            上下文
	 * @param mac
	 *            设备mac地址
	 */
	public void ReceiveActivityData(List<byte[]> currentReceivedDataList, Context context,
			String mac) {

		// Must exist before getLastData and the note lookups in the loop.
		db = new DataBaseTools(context);
		this.mac = mac;
		userNum = SomeMethods.getUserID();

		Log.i(TAG, "解析获取的userNum = " + userNum);
		MyLog.i(TAG, "解析获取的userNum = " + userNum);

		if (currentReceivedDataList != null) {
			this.currentReceivedDataList = currentReceivedDataList;
		} else {
			Log.i(TAG, "Recievedata is null!!!");
		}

		// Must be set before parseReceivedData, since the record width used to split each block
		// depends on it.
		steps4Byte = isSteps4Bytes(mac);
		parseReceivedData();

		// A positive DCI value replaces the computed BMR.
		int bmrDiy = Method.getDCI(context);
		if (bmrDiy > 0) {
			bmr = bmrDiy;
		} else {
			bmr = Method.getBMR(context);
		}
		LogUtils.e(TAG, "AM3s运动数据getDCI:" + bmrDiy);
		LogUtils.e(TAG, "AM3s运动数据BMR:" + bmr);
		MyLog.e(TAG, "AM3s运动数据getDCI:" + bmrDiy);
		MyLog.e(TAG, "AM3s运动数据BMR:" + bmr);

		// Only index 0 loads a database baseline; later first entries close the previous segment's
		// day report and are compared against AmDetailReportLast.
		if (currentReceivedData != null) {
			for (int i = 0; i < currentReceivedData.size(); i++) {
				// START holds a boxed Integer, so equals(1) matches only the value 1.
				if (currentReceivedData.get(i).get(START).equals(1)) {
					// for循环中的第一个元素数据
					if (0 ==i) {
						// 调整时间，将时间转为5分钟的倍数
						parseCurrentTime(i);
						// 从数据库中获取当天的数据
						getLastData((Long) currentReceivedData.get(i).get(TIME));
						// 第一段五分钟数据处理，与数据库中的数据进行处理
						linkFirstDataWithLastDBData(i);
					} else {
						
						// 将得到的日数据存入日报表list
						add2AmDayReportList();
						
						// 调整时间，将时间转为5分钟的倍数
						parseCurrentTime(i);
						// 判重
						isRepeatWithLastData(i);
						// A repeated first entry writes no row and leaves isRepeat true, which
						// sends the rest of that segment to the re-check branch.
						if (isRepeat == false) {
							// 如果不重复，就将这条数据跟数据库中的数据进行处理
							linkDataWithLastDBData(i);
						}
					}
				} else {
					// 最基本的情况，比较前一个数据与后一个数据的步数和卡路里
					if (isRepeat == false) {
						// 调整当前元素的时间为上一个数据的时间加5分钟
						parseCurrentTimeWithLastData(i);
						// The previous entry was accepted, so the delta is taken against that
						// entry's totals rather than the stored baseline.
						proMustFirstData(i);
					} else {
						// 调整时间，将时间转为5分钟的倍数
						parseCurrentTime(i);
						// 判重
						isRepeatWithLastData(i);
						// The previous entry was dropped, so setNormalStepAndCal takes the delta
						// against AmDetailReportLast instead.
						if (isRepeat == false) {
							setNormalStepAndCal(i);
						}
					}
				}
			}
		}

		// 将得到的日数据存入日报表list
		add2AmDayReportList();

		// 判重-----将数据库中事想判重的但是与存在的数据冲突的舍弃单元数据更改
		isRepeatDayReport();

		// 挨着删除待判重数据
		DeleteDataBase();

		// 将待存入的数据存入数据库中
		AddDataBase();

		// 关闭cursor
		DestroyCursor();
		// Logs the queued interval rows; it reads only the in-memory list, so it still works after
		// the cursors are closed.
		minDataTestMethod();
	}
	
	/**
	 * 打印解析出的5分钟数据
	 */
	private void minDataTestMethod() {
		// Each line shows the cumulative totals and the aligned time of one queued row.
		for (int i = 0; i < AmDetailReportList.size(); i++) {
			
			int kcal = (int) ((Data_TB_ActivityDetailReport)AmDetailReportList.get(i)).getAmaSunCalories();
			int step = ((Data_TB_ActivityDetailReport)AmDetailReportList.get(i)).getAmaSunSteps();
			
			Log.i(TAG, "解析的数据: " + step + " ===== " + kcal + " time: " + PublicMethod.TS2String(((Data_TB_ActivityDetailReport)AmDetailReportList.get(i)).getAmaMeasureTime()));
			MyLog.i(TAG, "解析的数据 总步数 : " + step + " ===== 总卡路里 : " + kcal + " time: " + PublicMethod.TS2String(((Data_TB_ActivityDetailReport)AmDetailReportList.get(i)).getAmaMeasureTime()));
		}
	}

	/**
	 * judge use 2byte or 4byte
	 * 
	 * @param mac
	 *            设备mac地址
	 * @return true or false
	 */
	private boolean isSteps4Bytes(String mac) {
		// Compares the accessory firmware version with a threshold, both parsed as integers;
		// parseInt throws NumberFormatException if either string is not a plain integer.
		boolean is4byte = false;
		if (Integer.parseInt(BleDeviceManager.getInstance().getIdps(mac)
				.getAccessoryFirmwareVersion()) >= Integer
				.parseInt(AppsDeviceParameters.AccessoryFirmwareVersion)) {
			is4byte = true;
			Log.e(TAG, "步数为4个字节");
		} else {
			is4byte = false;
			Log.e(TAG, "步数为2个字节");
		}
		return is4byte;
	}

	/**
	 * 解析接收到的数据----传输进来的时候只是简单的筛一下数据 但是还未对时间做处理
	 */
	private void parseReceivedData() {
		// A null list leaves currentReceivedData empty, so the loop does nothing and only the
		// database steps run.
		if (currentReceivedDataList != null) {
			for (byte[] core : currentReceivedDataList) {
				// 解析每一段的数据
				praseEachDataSection(core);
			}
		}
	}

	/**
	 * 解析每一段的数据
	 * 
	 * @param difValue
	 *            每一包数据
	 */
	private void praseEachDataSection(byte[] difValue) {

		// Block layout: bytes 0 to 2 hold two-digit year, month and day, byte 3 holds the step
		// length, and records start at offset 6. Each record holds hour, minute, then the step
		// total, then a 2-byte calorie total.
		if (difValue != null && difValue.length > 0) {
			// 1.解析段数据的时间
			long simpletime = simpleParseTime(difValue);
			// simpleParseTime returns -1 for blocks shorter than 8 bytes, so those blocks are
			// skipped.
			if (simpletime > 0) {

				// 2.解析段数据的步长
				int steplength = difValue[3] & 0xFF;
				// 3.解析段数据的每5分钟的总步数、开始状态以及对应的卡路里
				int len = difValue.length;
				Log.i(TAG, "规整数据：步长-----> " + steplength);
				/* 对 4BYTES 和 2BYTES 的步长处理 */
				if (steps4Byte) { // if sports data use 4byte
					/** 判断数据包是否完好 **/
					if (len >= 14) { // steps 4 bytes,if the data is OK

						// Drops a trailing partial record. Example: length 27 gives 21 body bytes,
						// and 21 % 8 = 5, so len becomes 22. The loop then reads records at
						// offsets 6 and 14 only.
						int MultipleOf8 = len - 6; // head length is 6 bytes
						if (MultipleOf8 % 8 != 0) {
							len -= (MultipleOf8 % 8);
						}

						long ts = simpletime; // time
						HashMap<String, Object> everyItem;

						// TIME is computed as the block start plus 300 seconds per record, not
						// from the record's own clock; the main loop later rewrites it anyway.
						for (int valueOfindex = 6; valueOfindex < len; valueOfindex += 8) {
							everyItem = new HashMap<String, Object>();
							if (valueOfindex == 6) {
								everyItem.put(START, 1); // 开始状态，第一次状态是1
							} else {
								everyItem.put(START, 0); // 开始状态，剩余五分钟的状态都是0
								ts += 300; // 5分钟
							}

							everyItem.put(TIME, ts); // 分段的时间

							everyItem.put(STEP_LENGTH, steplength);

							// Big-endian 4-byte total; bytes 00 00 01 2C give 256 + 44 = 300
							// steps.
							int stepsum = ((difValue[valueOfindex + 2] & 0xFF) * 16777216)
									+ ((difValue[valueOfindex + 3] & 0xFF) * 65536)
									+ ((difValue[valueOfindex + 4] & 0xFF) * 256)
									+ (difValue[valueOfindex + 5] & 0xFF);

							everyItem.put(STEPSUM, stepsum);

							// Big-endian 2-byte total; bytes 01 F4 give 256 + 244 = 500.
							int caloriesum = ((difValue[valueOfindex + 6] & 0xFF) * 256 + (difValue[valueOfindex + 7] & 0xFF));

							everyItem.put(CALORIESUM, caloriesum);
							// The first record of a block is always kept, with no time check.
							if ((int) everyItem.get(START) == 1) { // 开始状态，第一次状态是1
								// 每段的第一次五分钟数据
								Log.i(TAG, "每段运动的第一个五分钟数据");
								currentReceivedData.add(everyItem);
							} else if ((int) everyItem.get(START) == 0) { // 开始状态，剩余五分钟的状态都是0
								// Builds the record's own clock time from the block date and the
								// record's hour and minute bytes. Only a time strictly later than
								// the last accepted one is kept, so equal or earlier records are
								// dropped. The ts counter still advances for dropped records.
								long ts1 = int2Long(difValue[0] & 0xFF,
										difValue[1] & 0xFF, difValue[2] & 0xFF,
										difValue[valueOfindex] & 0xFF,
										difValue[valueOfindex + 1] & 0xFF);
								// 如果时间大于上一条已接收数据的时间，则获取该五分钟的数据
								if (ts1 > simpletime) {
									Log.i(TAG, "每段运动的除第一个五分钟数据");
									currentReceivedData.add(everyItem);
									simpletime = ts1;
								} else {
									Log.i(TAG, "有重复数据");
								}
							}
						}
					}
				} else { // if sports data use 2byte
					// Minimum of 12 bytes is the 6-byte header plus one 6-byte record.
					if (len >= 12) { // steps 2 bytes,if the data is OK

						// Same trimming as the 4-byte case; length 20 gives 14 body bytes and 14 %
						// 6 = 2, so len becomes 18 and records sit at offsets 6 and 12.
						int MultipleOf6 = len - 6; // head length is 6 bytes
						if (MultipleOf6 % 6 != 0) {
							len -= (MultipleOf6 % 6);
						}

						long ts = simpletime; // time
						HashMap<String, Object> everyItem;

						for (int valueOfindex = 6; valueOfindex < len; valueOfindex += 6) {
							everyItem = new HashMap<String, Object>();
							if (valueOfindex == 6) {
								everyItem.put(START, 1); // 开始状态，第一次状态是1
							} else {
								everyItem.put(START, 0); // 开始状态，剩余五分钟的状态都是0
								ts += 300; // 5分钟
							}

							everyItem.put(TIME, ts); // 分段的时间

							everyItem.put(STEP_LENGTH, steplength);

							// Big-endian 2-byte step total, so steps top out at 65535 in this
							// format.
							int stepsum = ((difValue[valueOfindex + 2] & 0xFF) * 256 + (difValue[valueOfindex + 3] & 0xFF));

							everyItem.put(STEPSUM, stepsum);

							int caloriesum = ((difValue[valueOfindex + 4] & 0xFF) * 256 + (difValue[valueOfindex + 5] & 0xFF));
							everyItem.put(CALORIESUM, caloriesum);

							if ((int) everyItem.get(START) == 1) { // 开始状态，第一次状态是1
								// 每段的第一次五分钟数据
								Log.i(TAG, "每段运动的第一个五分钟数据");
								currentReceivedData.add(everyItem);
							} else if ((int) everyItem.get(START) == 0) { // 开始状态，剩余五分钟的状态都是0
								long ts1 = int2Long(difValue[0] & 0xFF,
										difValue[1] & 0xFF, difValue[2] & 0xFF,
										difValue[valueOfindex] & 0xFF,
										difValue[valueOfindex + 1] & 0xFF);
								// 如果时间大于上一条已接收数据的时间，则获取该五分钟的数据
								if (ts1 > simpletime) {
									Log.i(TAG, "每段运动的除第一个五分钟数据");
									currentReceivedData.add(everyItem);
									simpletime = ts1;
								} else {
									Log.i(TAG, "有重复数据");
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * 主表存入数据库，时间调整方法 --每个数据段的第一个数据
	 * 
	 * @param i 对应的第几个元素
	 */
	private void parseCurrentTime(int i) {
		// Rounds the minute to a multiple of 5, with remainders 3 and 4 going up and 1 and 2 going
		// down, then moves back 5 minutes. Examples: 10:13 becomes 10:15 and then 10:10; 10:02
		// becomes 10:00 and then 09:55; 10:58 becomes 10:60 and then 10:55. Seconds stay at 59
		// from int2Long.
		Date d = TS2Date((Long) currentReceivedData.get(i).get(TIME));

		int hour = d.getHours();
		int minute = d.getMinutes();

		if (minute % 5 == 0) { // 就是5的倍数
			Log.i(TAG, "就是5的倍数 不需要规整");
		} else if (minute % 5 > 2) { // 向上取5的倍数
			minute += (5 - minute % 5);
		} else if (minute % 5 <= 2) {
			minute = minute - (minute % 5);
		}

		// 因为下位机传输过来的5分钟的分钟时间恰好是上一段的结束时间, 当传输过来的分钟时间是 5的倍数的情况下，则格式化之后的数据是整除5之后的，所以要减5，而不是加一段时间
		if (minute > 0) {
			minute = minute - 5;
		} else if (minute == 0) { // 当做60分钟算, 所以hour要减1
			// At minute 0 with hour 0, nothing changes, so the time stays at 00:00.
			if (hour > 0) {
				minute = 60;
				minute = minute - 5;
				hour = hour - 1;
			} else if (hour == 0) { // 下位机不会在0：00分传输数据
				Log.i(TAG, "下位机不会在0：00分传输数据");
			}
		}

		d.setHours(hour);
		d.setMinutes(minute);

		currentReceivedData.get(i).put(TIME, Date2TS(d));
	}
	
	/**
	 * 将当前数据的时间设为上一数据的时间加5分钟
	 * 
	 * @param i
	 */
	private void parseCurrentTimeWithLastData(int i) {
		// Chains from the previous entry's adjusted time, so device clock drift within a segment
		// is ignored.
		long long1 = 300 + ((Long) currentReceivedData.get(i - 1).get(TIME));
		
		currentReceivedData.get(i).put(TIME, long1);
	}

	/**
	 * 时间戳转日期
	 * 
	 * @param timestamp
	 *            时间戳
	 * @return 对应的日期，解析失败时为null
	 */
	private Date TS2Date(long timestamp) {
		// Round-trips through a string, so it depends on PublicMethod.TS2String producing this
		// exact pattern; the result is null when parsing fails.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = PublicMethod.TS2String(timestamp);
		Date date = null;
		try {
			date = simpleDateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 日期转时间戳
	 * 
	 * @param date
	 *            日期
	 * 
	 * @return date对应的时间戳，date为null时为0
	 */
	private long Date2TS(Date date) {
		if (null != date) {
			// Uses the same pattern as TS2Date, so a date produced there converts back to seconds.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return PublicMethod.String2TS(sdf.format(date));
		}
		return 0L;
	}

	/**
	 * 第一段五分钟数据，与数据库中的数据进行处理
	 * 
	 * @param j
	 *            对应的第几个元素
	 */
	private void linkFirstDataWithLastDBData(int j) {
		// Baseline values come from AmDetailReportLast as filled by getLastData; a time of -1
		// means no stored row exists up to this entry's time on that day.
		long timeIndb = 0;
		int AmaSunStepsIndb = 0;
		int AmaSunCaloriesIndb = 0;
		timeIndb = AmDetailReportLast.getAmaMeasureTime();
		AmaSunStepsIndb = AmDetailReportLast.getAmaSunSteps();
		AmaSunCaloriesIndb = AmDetailReportLast.getAmaSunCalories();

		HashMap<String, Object> hashMap = currentReceivedData.get(j);

		int stepSum = (Integer) hashMap.get(STEPSUM);
		int caloriesum = (Integer) hashMap.get(CALORIESUM);

		if (timeIndb == -1) { // 说明该用户的最后一条记录为空, 这条数据就是此用户存在的第一条数据
			// Without a stored row, a first total above 1000 gives a zero delta; otherwise the
			// whole total counts as this interval's amount.
			if (stepSum > 1000) {
				kcal = 0;
				step = 0;
				Log.i(TAG, "不存在上一段5分钟数据, 而且当前第一段五分钟步数大于1000, 将步数和卡路里置0");
			} else {
				kcal = caloriesum;
				step = stepSum;
				Log.i(TAG, "不存在上一段5分钟数据, 但是当前第一段五分钟步数不大于1000, 将总值赋值为五分钟值");
			}

		} else {
			// 数据库中有数据
			long ts = (Long) hashMap.get(TIME);
			// A 600-second gap leaves one empty slot before this entry. If the entry is the first
			// slot of a day, a zero-delta filler carrying the stored totals is inserted 300
			// seconds earlier at position j. The original entry shifts to j+1 and is later handled
			// as a new segment start. Otherwise the entry itself moves back 300 seconds.
			if (ts - timeIndb == 600) { // 很可能前后两段的数据时间差是10分钟，应该将后一段的5分钟数据向前平移５分钟

				if (isStartOfDay(ts)) {
					/** 跨天的情况下 ,就添加一条0值数据 **/
					Log.i(TAG, "差值为10分钟, 而且跨天, 补齐一个0步, 0卡的5分钟数据");
					step = 0;
					kcal = 0;
					HashMap<String, Object> everyItem =
							new HashMap<String, Object>();
					everyItem.put(START, 1);
					everyItem.put(TIME, ts- 300);
					everyItem.put(STEP_LENGTH, AmDetailReportLast.getAmaStepLength());
					everyItem.put(STEPSUM, AmDetailReportLast.getAmaSunSteps());
					everyItem.put(CALORIESUM, AmDetailReportLast.getAmaSunCalories());
					currentReceivedData.add(j, everyItem);

				} else {
					Log.i(TAG, "差值为10分钟, 但是不跨天, 向前平移数据");
					hashMap.put(TIME, ts - 300);
					step = stepSum - AmaSunStepsIndb;
					kcal = caloriesum - AmaSunCaloriesIndb;
				}

			} else if (ts - timeIndb == 0) {

				// An equal time means the entry overlaps the stored row. If moving it forward
				// would cross into the next day, it is dropped without a row. The next entry
				// becomes a segment start, and the return skips setLastData, so the stored
				// baseline stays in place.
				if (isStartOfDay(ts + 300)) {
					/** 跨天的情况下就直接抛弃数据 **/
					Log.i(TAG, "差值为0, 且平移后的数据会跨天, 直接抛弃数据, 将下一个数据置为第一个5分钟");

					if (j + 1 < currentReceivedData.size()) {
						currentReceivedData.get(j + 1).put(START, 1);
					}
					return;
				} else {
					Log.i(TAG, "差值为0, 但是平移后不跨天, 向后平移数据");
					hashMap.put(TIME, ts + 300);
					step = stepSum - AmaSunStepsIndb;
					kcal = caloriesum - AmaSunCaloriesIndb;
				}
			} else {
				// Plain delta against the stored totals; stored 1200 and current 1350 give 150
				// steps, and a drop is clamped to 0.
				step = stepSum - AmaSunStepsIndb;
				kcal = caloriesum - AmaSunCaloriesIndb;

				// 步数或卡路里为负数时置0
				if (step < 0) {step = 0;}
				if (kcal < 0f) {kcal = 0f;}
				Log.i(TAG, "Fix bug:#14359 同一账号 同一个表，有数据， 解绑 再绑定同步 step=" + step + ",kcal=" + kcal);
				MyLog.i(TAG, "Fix bug:#14359 同一账号 同一个表，有数据， 解绑 再绑定同步 step=" + step + ",kcal=" + kcal);

			}
			Log.i(TAG, "第一段五分钟的步数为:" + step + ",卡路里数为:" + kcal);
		}

		// 将这条记录添加到集合中
		add2AmReportList(AmDetailReport, mac, j);

		// 设置最后一次的记录数据
		setLastData(mac, j);
	}

	/**
	 * 从第二段数据开始跟数据库里最后一段数据进行比较，如果出现15：10分 跟数据库15：05的数据进行判断论证
	 * 
	 * @param i
	 */
	private void linkDataWithLastDBData(int i) {
		// AmDetailReportLast here is the last entry of the previous segment, or the stored row if
		// no segment end has been recorded yet.
		long timeLastIndb = AmDetailReportLast.getAmaMeasureTime(); // 最后一条记录的时间
		long currentTime = (Long) currentReceivedData.get(i).get(TIME); // 当前的数据的时间

		// 下一段的第一个时间与上一段的最后一段的时间差为10分钟并且跨天
		if (currentTime - timeLastIndb == 600 && isStartOfDay(currentTime)) {
			/** 跨天的情况下 **/
			Log.i(TAG, "差值为10分钟, 而且跨天, 补齐一个0步, 0卡的5分钟数据");
			kcal = step = 0;
			HashMap<String, Object> everyItem =
					new HashMap<String, Object>();
			everyItem.put(START, 1);
			everyItem.put(TIME, currentTime - 300);
			everyItem.put(STEP_LENGTH, AmDetailReportLast.getAmaStepLength());
			everyItem.put(STEPSUM, AmDetailReportLast.getAmaSunSteps());
			everyItem.put(CALORIESUM, AmDetailReportLast.getAmaSunCalories());
			// The inserted filler becomes entry i and is recorded with zero deltas; the original
			// entry moves to i+1.
			currentReceivedData.add(i, everyItem);

		} else {
			// 下一段的第一个时间与上一段的最后一段的时间差为10分钟
			if (currentTime - timeLastIndb == 600) { // 应该将后一段的5分钟数据的分钟时间向前平移５分钟
				Log.i(TAG, "差值为10分钟, 但是不跨天, 向前平移数据");
				currentReceivedData.get(i).put(TIME, currentTime - 300);
			}

			// 取出此条数据库的总步数和总卡路里
			int timeLastInDb_steps = AmDetailReportLast.getAmaSunSteps();
			int timeLastInDb_kcal = AmDetailReportLast.getAmaSunCalories();

			// 遍历的传过来数据的总步数和总卡路里
			int currentSteps = (Integer) currentReceivedData.get(i).get(
					STEPSUM);
			int currentKcal = (Integer) currentReceivedData.get(i).get(
					CALORIESUM);

			// If either total fell below the baseline, checkSumstepAndSumcal accepts totals of 0
			// to 1000 as the interval amount; anything else is stored as zero.
			if (currentKcal - timeLastInDb_kcal < 0
					|| currentSteps - timeLastInDb_steps < 0) { // 如果任意一个小于零，说明数据有误
				boolean ischeckDataOK = checkSumstepAndSumcal(i);
				if (ischeckDataOK) {
					// 如果总步数合格
					Log.i(TAG, "当天的第一条数据");
				} else { // 如果数据不合格，当做步数卡路里为0处理
					kcal = step = 0;
				}
			} else {
				kcal = currentKcal - timeLastInDb_kcal;
				step = currentSteps - timeLastInDb_steps;
			}
		}

		// 将这条记录添加到集合中
		add2AmReportList(AmDetailReport, mac, i);

		// 设置最后一次的记录数据
		setLastData(mac, i);
	}

	/**
	 * data.get(j)中的开始状态置为0的时候,并且j>0
	 * 
	 * @param j
	 */
	private void proMustFirstData(int j) {
		// 获取对应上一次遍历到的对应位置的元素的步数
		int prevStepsum = (Integer) currentReceivedData.get(j - 1).get(
				STEPSUM);
		// 获取对应上一次遍历到的对应位置的元素的卡路里
		int prevCal = (Integer) currentReceivedData.get(j - 1).get(CALORIESUM);

		int nextStepsum = (Integer) currentReceivedData.get(j)
				.get(STEPSUM);
		kcal = (Integer) currentReceivedData.get(j).get(CALORIESUM)
				- prevCal;
		step = nextStepsum - prevStepsum;

		// 过滤错误大的数据
		if (kcal >= 0 && step >= 0) {
			// A negative delta in either value writes no row, but setLastData below still runs, so
			// this entry can still become the baseline.
			add2AmReportList(AmDetailReport, mac, j);
		}

		// 设置最后一次的记录数据
		setLastData(mac, j);
	}

	/**
	 * 检查数据的总步数与总卡路里
	 * 
	 * @param i
	 * @return
	 */
	private boolean checkSumstepAndSumcal(int i) {
		// Writes kcal and step only when the check passes; otherwise the caller zeroes them.
		boolean isCheckOK = false;

		int currentSteps = (Integer) currentReceivedData.get(i).get(
				STEPSUM);
		int currentKcal = (Integer) currentReceivedData.get(i).get(
				CALORIESUM);

		if (currentSteps >= 0 && currentSteps <= 1000) { //总步数在0-1000之间OK
			isCheckOK = true;
			kcal = currentKcal;
			step = currentSteps;
		}

		return isCheckOK;
	}

	/**
	 * 数据段正常时,存入数据段数据比较
	 * 
	 * @param j
	 */
	private void setNormalStepAndCal(int j) {

		// The baseline is AmDetailReportLast, because the entries just before this one were
		// dropped as repeats.
		int timeLastInDb_steps = AmDetailReportLast.getAmaSunSteps();
		int timeLastInDb_kcal = AmDetailReportLast.getAmaSunCalories();

		int currentSteps = (Integer) currentReceivedData.get(j).get(
				STEPSUM);
		int currentKcal = (Integer) currentReceivedData.get(j).get(
				CALORIESUM);
		kcal = currentKcal - timeLastInDb_kcal;
		step = currentSteps - timeLastInDb_steps;

		// 过滤错误大的数据
		if (kcal >= 0 && step >= 0) {
			add2AmReportList(AmDetailReport, mac, j);
		}

		// 设置最后一次的记录数据
		setLastData(mac, j);
	}

	/**
	 * 解析每段数据的第一个5分钟的时间
	 * 
	 * @param difValue
	 *            每段的数据
	 * @return 第一个5分钟的时间戳
	 */
	private long simpleParseTime(byte[] difValue) {

		// 2.解析每段五分钟数据的时间
		if (difValue.length >= 8) {
			// The block's first record time comes from the date bytes plus the hour and minute at
			// offsets 6 and 7.
			int year = (difValue[0]) & 0xff;
			int month = (difValue[1]) & 0xff;
			int day = (difValue[2]) & 0xff;
			int hour = (difValue[6]) & 0xff;
			int minute = (difValue[7]) & 0xff;

			return int2Long(year, month, day, hour, minute);
		}
		return -1;
	}

	/**
	 * 将传输进来的int格式的时间转换成long格式
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 * @param hour
	 *            时
	 * @param minute
	 *            分
	 * @return 时间戳
	 */
	private long int2Long(int year, int month, int day, int hour, int minute) {

		// Builds "20" plus the year, then zero-pads month, day, hour and minute below 10 (month 3
		// becomes "03"), and fixes seconds at 59. isStartOfDay relies on that fixed 59.
		String startTime = "20" + String.valueOf(year);
		if (Integer.parseInt("" + month) < 10) {
			startTime = startTime + "-0" + month;
		} else {
			startTime += "-" + month;
		}
		if (Integer.parseInt("" + day) < 10) {
			startTime = startTime + "-0" + day;
		} else {
			startTime += "-" + day;
		}
		if (Integer.parseInt("" + hour) < 10) {
			startTime = startTime + " 0" + hour;
		} else {
			startTime += " " + hour;
		}

		if (Integer.parseInt("" + minute) < 10) {
			startTime = startTime + ":" + "0" + minute + ":59";
		} else {
			startTime += ":" + minute + ":59";
		}
		return PublicMethod.String2TS(startTime);
	}

	/**
	 * 与数据库最后一条记录比较,判断是否重复
	 * 
	 * @param j
	 *            该集合的position
	 */
	private void isRepeatWithLastData(int j) {
		/** 取出最后一条记录的时间 （该包记录的上一包最后一条记录） **/
		long timeLastInDb = AmDetailReportLast.getAmaMeasureTime();
		// With no stored row the baseline time is -1, so no entry counts as a repeat.
		long timeFocused = (Long) currentReceivedData.get(j).get(TIME);
		if (timeFocused <= timeLastInDb) {
			// 判断当前数据的时间不大于上一次的记录时间，判定为重复数据,丢弃
			isRepeat = true;
		} else {
			isRepeat = false;
		}
	}

	/**
	 * 将数据保存到5分钟对应的Bean中
	 * 
	 * @param AmDetailReport
	 *            bean
	 * @param mac
	 * @param j
	 *            对应的第几个元素
	 */
	private void add2AmReportList(Data_TB_ActivityDetailReport AmDetailReport,
			String mac, int j) {

		// 构造全新对象，不同上一条之间引用
		AmDetailReport = new Data_TB_ActivityDetailReport();

		// A fresh bean each call keeps list entries from sharing state; the parameter's incoming
		// value is never read. kcal and step are the interval amounts, while the Sun fields take
		// the cumulative totals from the map.
		AmDetailReport.setAmaCalories(kcal);
		AmDetailReport.setAmaChangeType(ChangeType.STORE);
		AmDetailReport.setAmaLastChangeTime(System.currentTimeMillis() / 1000);
		AmDetailReport.setAmaLat(AppsDeviceParameters.lat);
		AmDetailReport.setAmaLon(AppsDeviceParameters.lon);
		// 设置当前数据段的时间
		long time1 = (Long) currentReceivedData.get(j).get(TIME);
		AmDetailReport.setAmaMeasureTime(time1);
		// The phone data ID is the mac, then the time, then the cumulative steps; getLastData
		// finds this device's rows by matching IDs that start with the mac.
		AmDetailReport.setAmaPhoneCreateTime(System.currentTimeMillis() / 1000);
		/** mac+当前数据段的时间+当前数据段的总步数 **/
		AmDetailReport.setAmaPhoneDataID(mac + time1
				+ (Integer) currentReceivedData.get(j).get("stepsum"));
		AmDetailReport.setAmaStepLength((Integer) currentReceivedData.get(j)
				.get("step.length"));
		AmDetailReport.setAmaSteps(step);
		AmDetailReport.setAmaSunCalories((Integer) currentReceivedData.get(j)
				.get("caloriesum"));
		AmDetailReport.setAmaSunSteps((Integer) currentReceivedData.get(j).get(
				STEPSUM));
		AmDetailReport.setAmaTimeZone(Method.getTimeZone());
		AmDetailReport.setMechineDeviceID(mac);
		AmDetailReport.setMechineType("AM3S");
		AmDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);

		// 将对象存入集合中
		AmDetailReportList.add(AmDetailReport);
	}

	/**
	 * 将数据保存到日报表对应的Bean中
	 * 
	 */
	private void add2AmDayReportList() {

		// Uses the last queued row because its cumulative totals are the day's totals so far. When
		// called at a new segment start, that row still belongs to the previous segment.
		if (AmDetailReportList.size() > 0) {

			AmDayReport = new Data_TB_ActivityDayReport();

			// Day calories are step calories plus BMR, for example 250 + 1500 = 1750.
			AmDayReport
					.setAmalCalories(((Data_TB_ActivityDetailReport)(AmDetailReportList
							.get(AmDetailReportList.size() - 1))).getAmaSunCalories()
							+ bmr);// 日报表卡路里包含基础代谢
			AmDayReport
					.setAmalStepCalories(((Data_TB_ActivityDetailReport)(AmDetailReportList
							.get(AmDetailReportList.size() - 1))).getAmaSunCalories());
			AmDayReport.setAmalCurrentBMR((int) bmr);
			AmDayReport.setAmalChangeType(ChangeType.STORE);
			AmDayReport.setAmalCity(Locale.getDefault().getCountry());
			AmDayReport.setAmalComment("");
			AmDayReport.setAmalLastChangeTime(System.currentTimeMillis() / 1000);
			AmDayReport.setAmalLat(AppsDeviceParameters.lat);
			AmDayReport.setAmalLon(AppsDeviceParameters.lon);
			// 该包总的五分钟数据中最后一个的时间
			AmDayReport
					.setAmalMeasureTime(((Data_TB_ActivityDetailReport)(AmDetailReportList
							.get(AmDetailReportList.size() - 1)))
							.getAmaMeasureTime());
			AmDayReport.setAmalMechineDeviceID(mac);
			AmDayReport.setAmalMechineType("AM3S");
			AmDayReport.setAmalPlanCalories(0);
			AmDayReport.setAmalPlanSteps(AppsDeviceParameters.ActivePlan);
			AmDayReport
					.setAmalStepLength(((Data_TB_ActivityDetailReport)(AmDetailReportList
							.get(AmDetailReportList.size() - 1))).getAmaStepLength());
			AmDayReport
					.setAmalSteps(((Data_TB_ActivityDetailReport)(AmDetailReportList
							.get(AmDetailReportList.size() - 1))).getAmaSunSteps());
			AmDayReport.setAmalTimeZone(Method.getTimeZone());
			AmDayReport.setAmalWeather(AppsDeviceParameters.code);
			AmDayReport.setAmalHumidity(AppsDeviceParameters.humidity);
			AmDayReport.setAmalTemp(AppsDeviceParameters.temp);
			AmDayReport.setAmalVisibility(AppsDeviceParameters.pressure);
			AmDayReport.setAmalCommentPic("");
			AmDayReport.setAmalCommentTS(System.currentTimeMillis() / 1000);
			AmDayReport.setAmalActivity(0);
			AmDayReport
					.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			AmDayReport.setAmalMood(0);
			AmDayReport.setAmalComLocation(50);
			AmDayReport.setAmalPhoneCreateTime(System.currentTimeMillis() / 1000);
			// 设置日报表主键 userNum+该包总的五分钟中的最后一个时间的日期
			/** 去除时间 **/
			String time = PublicMethod
					.TS2String(((Data_TB_ActivityDetailReport)(AmDetailReportList
							.get(AmDetailReportList.size() - 1)))
							.getAmaMeasureTime());

			// Keeps only the date part of the timestamp string, so every report for the same user
			// and day gets the same ID.
			String[] temp = time.split(" ");
			String dateTime = temp[0];

			/** 阿拉伯语环境下转换日期格式 **/
			if (Locale.getDefault().getLanguage().equals("ar")) {

				// The date string is replaced by Method.getNormalTime's form when the default
				// language is Arabic.
				dateTime = Method.getNormalTime(dateTime);
			}
			AmDayReport.setAmalPhoneDataID(userNum + dateTime);
			Log.i(TAG, "PhoneDataID----->" + userNum + dateTime);

			/** note **/
			Log.v(TAG, "AM结果卡note=" + getNoteFromDataBase(userNum	+ dateTime));
			// Copies the comment of any stored report with this ID, because DeleteDataBase removes
			// that stored row before the new one is inserted.
			if (getNoteFromDataBase(userNum	+ dateTime) != null) {
				Log.v(TAG, "执行了增加note！");
				AmDayReport.setAmalComment(getNoteFromDataBase(userNum	+ dateTime));
			}
			
			LogUtils.e(TAG, "Am3s日报表List里面的值:" + AmDayReport.toString());
			MyLog.e(TAG, "Am3s日报表List里面的值:" + AmDayReport.toString());
			LogUtils.e(TAG,
					"Am3s日报表:" + dateTime + ",stepCalories:"
							+ ((Data_TB_ActivityDetailReport)(AmDetailReportList
									.get(AmDetailReportList.size() - 1)))
									.getAmaSunCalories() + ",BMR:" + bmr);
			MyLog.e(TAG,
					"Am3s日报表:" + dateTime + ",stepCalories:"
							+ ((Data_TB_ActivityDetailReport)(AmDetailReportList
									.get(AmDetailReportList.size() - 1)))
									.getAmaSunCalories() + ",BMR:" + bmr);

			// 加入集合中
			AmDayReportList.add(AmDayReport);

		} else {
			// 不创建日报表
			Log.i(TAG, "is not create day report");
		}

	}

	/**
	 * 日报表判重，结果存入 AmDayReportListUnrepeat
	 */
	private void isRepeatDayReport() {
		Log.i(TAG, "日报表判重方法执行！");

		// The matching rule lives in PublicMethod.isRepeat_Activity; only its result is deleted
		// and inserted.
		AmDayReportListUnrepeat = PublicMethod.isRepeat_Activity(AmDayReportList);
	}

	/**
	 * 保存最后一条记录的详细的对象
	 * 
	 * @param mac
	 * @param j
	 *            对应的第几个元素
	 */
	private void setLastData(String mac, int j) {

		// Records a baseline only at a segment end, meaning the last entry overall or one followed
		// by a START of 1. Within a segment, AmDetailReportLast keeps the earlier baseline.
		if (j == currentReceivedData.size() - 1) { // 如果j为该包数据集合的最后一个元素
			// 创建一个对象，给对象赋值，存放最后一次的5分钟数据
			setLastDetailData(mac, j);
			return;
		}

		// 如果j位置元素不是最后一个元素，则判断下一个元素的开始状态是否为1 (1:5分钟集合的第一个数据 0:5分钟集合的剩余数据)
		if (j < currentReceivedData.size() - 1
				&& currentReceivedData.get(j + 1).get(START).equals(1)) {
			// 创建一个对象，给对象赋值，存放最后一次的5分钟数据
			setLastDetailData(mac, j);
		}

	}

	/**
	 * 设置最后一次数据对象
	 * 
	 * @param mac
	 * @param j
	 *            对应的第几个元素
	 */
	private void setLastDetailData(String mac, int j) {
		// A new object, so the earlier baseline is never mutated in place; its ID uses the current
		// milliseconds and the delta, unlike the queued rows.
		AmDetailReportLast = new Data_TB_ActivityDetailReport(); // 新的对象
		AmDetailReportLast.setAmaCalories(kcal);
		AmDetailReportLast.setAmaChangeType(ChangeType.STORE);
		AmDetailReportLast.setAmaLastChangeTime(System.currentTimeMillis() / 1000);
		AmDetailReportLast.setAmaLat(AppsDeviceParameters.lat);
		AmDetailReportLast.setAmaLon(AppsDeviceParameters.lon);
		long time = (Long) currentReceivedData.get(j).get(TIME);
		AmDetailReportLast.setAmaMeasureTime(time);
		AmDetailReportLast.setAmaPhoneCreateTime(System.currentTimeMillis() / 1000);
		AmDetailReportLast.setAmaPhoneDataID(mac + String.valueOf(System.currentTimeMillis()) + String.valueOf(step));
		AmDetailReportLast.setAmaStepLength((Integer) currentReceivedData.get(
				j).get(STEP_LENGTH));
		AmDetailReportLast.setAmaSteps(step);
		AmDetailReportLast.setAmaSunCalories((Integer) currentReceivedData.get(
				j).get(CALORIESUM));
		AmDetailReportLast
				.setAmaSunSteps((Integer) currentReceivedData.get(j).get(
						STEPSUM));
		AmDetailReportLast.setAmaTimeZone(Method.getTimeZone());
		AmDetailReportLast.setMechineDeviceID(mac);
		AmDetailReportLast.setMechineType("AM3S");
		AmDetailReportLast
				.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);

		Log.i(TAG, "设置最后一位的数据: " + currentReceivedData.get(j).get(TIME));
	}

	/**
	 * 删除在数据库中存在的待判重数据
	 */
	private void DeleteDataBase() {

		Log.i(TAG, "5.DeleteDataBase() 方法执行！");

		Log.i(TAG, "删除数据库方法被执行了");

		if (AmDetailReportList != null && AmDetailReportList.size() > 0) {

			// The time span runs from the first to the last queued row. Stored rows of the current
			// user in that span are marked with change type 2 rather than removed.
			long l = ((Data_TB_ActivityDetailReport) AmDetailReportList
					.get(0)).getAmaMeasureTime();

			long m = ((Data_TB_ActivityDetailReport) AmDetailReportList
					.get(AmDetailReportList.size() - 1)).getAmaMeasureTime();

			curDetailDetele = db.selectData("TB_ActivityDetailReport", null, "iHealthCloud = '"
					+ AppsDeviceParameters.CurrentUser_Name.replace(
							"'", "''") + "' and amaMeasureTime >= '" + l
					+ "' and amaMeasureTime<= '" + m + "' ");

			if (curDetailDetele != null && curDetailDetele.getCount() > 0) {
				// 将时间段内已有的5分钟数据标记为删除
				boolean isDeleted = db.updateData("TB_ActivityDetailReport",
						"iHealthCloud = '"
								+ AppsDeviceParameters.CurrentUser_Name.replace(
										"'", "''") + "' and amaMeasureTime >= '" + l
								+ "' and amaMeasureTime<= '" + m + "' ",
						"TB_amaChangeType=2,TB_amaLastChangeTime='"
								+ System.currentTimeMillis() / 1000 + "'");
				Log.i(TAG, "数据库有重复数据，删除结果=" + isDeleted);
			}
		}

		// 取出待存入的日报表 循环遍历所有的对象
		if (AmDayReportListUnrepeat != null && AmDayReportListUnrepeat.size() > 0) {

			// Each filtered day report's ID is deleted from the day table before AddDataBase
			// inserts the new report.
			for (int j = 0; j < AmDayReportListUnrepeat.size(); j++) {

				String amalPhoneDataID = ((Data_TB_ActivityDayReport) AmDayReportListUnrepeat
						.get(j)).getAmalPhoneDataID();
				Log.i(TAG, "要去判重的日报表的dataid=" + amalPhoneDataID);

				// This local cursor shadows the field of the same name, so it is closed here on
				// each pass; DestroyCursor does not see it.
				Cursor curDayDetele = db.selectData("TB_AmalResult", null,
						"iHealthCloud = '"
								+ AppsDeviceParameters.CurrentUser_Name
										.replace("'", "''")
								+ "' and amalPhoneDataID= '"
								+ amalPhoneDataID.replace("'", "''") + "' ",
						true);

				if (curDayDetele != null && curDayDetele.getCount() > 0) {
					Log.i(TAG, "数据库中有与该日报表dataid(" + amalPhoneDataID
							+ ")一致的数据，需要删除");
					boolean isDay = db.deleteData("TB_AmalResult",
							"iHealthCloud = '"
									+ AppsDeviceParameters.CurrentUser_Name
											.replace("'", "''")
									+ "' and amalPhoneDataID= '"
									+ amalPhoneDataID.replace("'", "''")
									+ "' ");
					Log.i(TAG, "数据库有重复数据，删除结果=" + isDay);
				} else {
					Log.i(TAG, "数据库无重复数据，不需要删除");
				}

				if (curDayDetele != null) {
					curDayDetele.close();
				}
			}
		} else {
			Log.i(TAG, "日报表list为空");
		}
	}

	/**
	 * 将5分钟数据和日报表数据保存到数据库中
	 */
	private void AddDataBase() {
		// Inserts only when both lists are non-empty; each list goes into its main table and into
		// the matching _up table.
		if (AmDetailReportList != null && AmDetailReportList.size() > 0
			&& AmDayReportListUnrepeat != null && AmDayReportListUnrepeat.size() > 0) {
			
		
		Log.i(TAG, "6.AddDataBase() 方法执行！");

		Log.i(TAG, "保存AM3S数据 TABLE_TB_AMARESULT = "
				+ AmDetailReportList.size());
		Log.i(TAG, "保存AM3S数据 TABLE_TB_AMALRESULT = "
				+ AmDayReportListUnrepeat.size());

		boolean SleepDetailReport = db
				.addHugeData(
						"TB_ActivityDetailReport",
						AmDetailReportList);
		boolean DayReport = db.addHugeData(
				"TB_AmalResult",
				AmDayReportListUnrepeat);

		boolean SleepDetailReport_up = db.addHugeData(
				"TB_ActivityDetailReport_up",
				AmDetailReportList);
		boolean DayReport_up = db.addHugeData(
				"TB_AmalResult_up", AmDayReportListUnrepeat);

		Log.i(TAG, "5分钟加入数据库结果=" + SleepDetailReport);
		Log.i(TAG, "日报表加数据库结果=" + DayReport);

		Log.i(TAG, "5分钟加入（待上传库）数据库结果=" + SleepDetailReport_up);
		Log.i(TAG, "日报表加（待上传库）数据库结果=" + DayReport_up);

		MyLog.i(TAG, "5分钟加入数据库结果=" + SleepDetailReport);
		MyLog.i(TAG, "日报表加数据库结果=" + DayReport);
		}
	}

	/**
	 * 遍历打印数据库中的5分钟数据和日报表数据
	 */
	private void ScanDataBase() {

		// Logs every stored interval and day row of the current user, ordered by measure time,
		// then closes both cursors.
		Cursor curDetailScan = db
				.selectData("TB_ActivityDetailReport", null
						, "iHealthCloud = '"
								+ AppsDeviceParameters.CurrentUser_Name
										.replace("'", "''") + "'"
								+ "order by amaMeasureTime", true);

		Cursor curDayScan = db
				.selectData("TB_AmalResult", null
						, "iHealthCloud = '"
								+ AppsDeviceParameters.CurrentUser_Name
										.replace("'", "''") + "'"
								+ "order by amalMeasureTime", true);

		if (curDetailScan != null && curDetailScan.getCount() > 0) {

			curDetailScan.moveToFirst();
			for (int i = 0; i < curDetailScan.getCount(); i++) {

				int c = curDetailScan
						.getColumnIndex("amaMeasureTime");

				Log.i(TAG, "遍历5分钟详细数据库" + i + " "
						+ PublicMethod.TS2String(curDetailScan.getLong(c)));
				c = curDetailScan
						.getColumnIndex("amaSteps");
				Log.i(TAG, "遍历5分钟详细数据库" + i + " " + curDetailScan.getInt(c));

				curDetailScan.moveToNext();
			}
		}

		if (curDayScan != null && curDayScan.getCount() > 0) {

			curDayScan.moveToFirst();
			for (int i = 0; i < curDayScan.getCount(); i++) {

				int c = curDayScan
						.getColumnIndex("amalMeasureTime");

				Log.i(TAG, "遍历日报表数据库" + i + " "
						+ PublicMethod.TS2String(curDayScan.getLong(c)));
				c = curDayScan
						.getColumnIndex("amalSteps");
				Log.i(TAG, "遍历日报表数据库" + i + " " + curDayScan.getInt(c));
				c = curDayScan
						.getColumnIndex("amalPhoneDataID");
				Log.i(TAG, "PhoneID=" + curDayScan.getString(c));

				curDayScan.moveToNext();
			}
		}

		// 做完用完之后要关闭掉Cursor
		if (curDetailScan != null) {
			curDetailScan.close();
			curDetailScan = null;
		}
		if (curDayScan != null) {
			curDayScan.close();
			curDayScan = null;
		}
	}

	/**
	 * 销毁Cursor
	 */
	private void DestroyCursor() {
		// 做完用完之后要关闭掉Cursor
		if (curDetail != null) {
			curDetail.close();
			curDetail = null;
		}
		if (curDay != null) {
			curDay.close();
			curDay = null;
		}

		// 做完用完之后要关闭掉Cursor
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
	 * 数据库查询获取最后一条数据
	 * 
	 * @param ts
	 *            时间戳
	 */
	private void getLastData(long ts) {

		Log.i(TAG, "3.1 for循环中 getLastData() 方法执行！");

		// The search runs from that day's midnight up to the entry's own time, so only earlier
		// rows of the same day can act as the baseline.
		long startTimeOfDay = getStartTimeOfDay(ts);

		// Matches rows of the current user whose ID starts with the mac, in ascending time order,
		// so the last cursor row is the latest one.
		String query = "iHealthCloud = '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "' and amaPhoneDataID like '" + mac
				+ "%'" + " and amaMeasureTime"
				+ " between " + startTimeOfDay + " and " + ts + " order by "
				+ "amaMeasureTime";

		curDetail = db.selectData("TB_ActivityDetailReport",
				null, query, true);

		if (curDetail != null && curDetail.getCount() > 0) {
			Log.i(TAG, "数据库有数据");
			// 将游标移动到最后一条记录
			curDetail.moveToLast();
			Log.i(TAG, "从数据库获取的最后一条5分钟数据时间="
					+ PublicMethod.TS2String(curDetail.getLong(curDetail
							.getColumnIndex("amaMeasureTime"))));
			AmDetailReportLast.setAmaMeasureTime(curDetail.getLong(curDetail
					.getColumnIndex("amaMeasureTime")));
			AmDetailReportLast.setAmaSunSteps(curDetail.getInt(curDetail
					.getColumnIndex("amaSunSteps")));
			AmDetailReportLast.setAmaSunCalories((int) curDetail
					.getFloat(curDetail
							.getColumnIndex("amaSunCalories")));
		} else {
			Log.i(TAG,
					"哪都没有数据，将时间,总步数,总卡路里都置为-1,为后续判断是否存在上一段5分钟数据作为依据。");
			// Setting all three to -1 is what linkFirstDataWithLastDBData tests to detect that no
			// stored row exists.
			AmDetailReportLast.setAmaMeasureTime(-1);
			AmDetailReportLast.setAmaSunSteps(-1);
			AmDetailReportLast.setAmaSunCalories(-1);
		}
	}

	/**
	 * 通过当前数据的时间戳获取当天的开始凌晨时间
	 * 
	 * @param time
	 *            时间戳
	 * @return 0点0分0秒的时间戳
	 */
	private long getStartTimeOfDay(long time) {
		long ts = 0l;

		long temp = 1000L;
		// Input is in seconds and is scaled to milliseconds for Date.
		Date d = new java.util.Date(time * temp);
		// The literal 00:00:00 in the pattern keeps only the date. Parsing back gives midnight in
		// the default time zone; for example, 14:37:59 maps to that day's 00:00:00. The result is
		// 0 if parsing fails.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		String s = sf.format(d);
		SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
		try {
			Date d1 = sf1.parse(s);
			long c = d1.getTime();
			ts = c / temp;

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ts;
	}

	/**
	 * 当前的时间戳是当天的00:00:59 (true:是, false:不是)
	 * 
	 * @param time
	 * @return
	 */
	private boolean isStartOfDay(long time) {
		long startOfDay = getStartTimeOfDay(time);

		// Matches the fixed 59 seconds set by int2Long, so only 00:00:59, the first slot of a day,
		// returns true.
		final int startOfDayCap = 59;
		if (startOfDay + startOfDayCap == time) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * 获得note
	 * @param phoneDataId
	 * @return
	 */
	private String getNoteFromDataBase(String phoneDataId) {
		// Returns the comment of the earliest matching day row, or null when none exists.
		String note = null;
		
		Cursor cur = db.selectData("TB_AmalResult", null,
				"iHealthCloud = '"
						+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
						+ "' and amalPhoneDataID = '"
						+ phoneDataId.replace("'", "''")
						+ "' " + " order by amalMeasureTime ASC",
						true);
		
		if (cur != null && cur.getCount() > 0) {
			// 取出第一条数据
			cur.moveToFirst();
			note = cur.getString(cur.getColumnIndex("amalComment"));
		}
		
		// 用完之后要关闭cursor对象
		if (cur != null) {
			cur.close();
			cur = null;
		}
		
		return note;
	}
}
