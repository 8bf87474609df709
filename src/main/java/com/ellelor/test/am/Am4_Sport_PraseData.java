/*
 * Turns batches of raw activity-tracker byte sections into five-minute detail records and per-day
 * summary records, then writes them to the local database. ReceiveActivityData drives the whole
 * run. praseEachDataSection decodes each section into maps holding a time, a step length and
 * running step and calorie totals. The main loop then aligns each time to a five-minute slot,
 * joins it to the last stored record and turns running totals into per-interval step and calorie
 * values. The fields kcal, step, isRepeat and AmDetailReportLast carry state from one record to
 * the next, so records must be handled in list order; afterwards overlapping rows are marked or
 * deleted, new rows inserted and cursors closed.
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

public class Am4_Sport_PraseData {
	private String TAG = "Am4_Sport_PraseData";
	/**
	 * Raw sections as handed to ReceiveActivityData; left unchanged when a null list is passed.
	 */
	private List<byte[]> currentReceivedDataList;
	/**
	 * Decoded records in device order, one map per eight-byte record keyed by START, TIME,
	 * STEP_LENGTH, STEPSUM and CALORIESUM; the main loop can insert synthetic gap records into it,
	 * which shifts the indexes of later records.
	 */
	private ArrayList<HashMap<String, Object>> currentReceivedData;
	private Cursor curDetail,curDay,curDetailDetele,curDayDetele;
	
	/**
	 * AmDetailReportLast is the reference each new running total is subtracted from: first the
	 * newest matching database row (or -1 sentinels), then a snapshot taken by setLastData at the
	 * end of each section.
	 */
	private Data_TB_ActivityDetailReport AmDetailReport,AmDetailReportLast;
	private Data_TB_ActivityDayReport AmDayReport;
	/**
	 * Detail records to store, day reports built once per section, and the day reports returned by
	 * PublicMethod.isRepeat_Activity, which are the ones DeleteDataBase and AddDataBase use.
	 */
	private ArrayList<Object> AmDetailReportList;
	private ArrayList<Object> AmDayReportList;
	private ArrayList<Object> AmDayReportListUnrepeat;
	private DataBaseTools db;
	/**
	 * Set by isRepeatWithLastData at a section start and read by the following records of that
	 * section: true means the section start is not after AmDetailReportLast.
	 */
	private boolean isRepeat;
	private String mac;
	private String userNum="";
	/**
	 * Per-interval results of the latest computation; add2AmReportList and setLastData read them,
	 * so each computing method sets them before calling those.
	 */
	private float kcal;
	private int step;
	/**
	 * Daily energy term added to the activity calories of every day report: the DCI when positive,
	 * else the BMR.
	 */
	float bmr=0f;
	Cursor bmr_cur;
	/**
	 * The lists are created only here and ReceiveActivityData appends to them without clearing, so
	 * records from every call on one instance stay in them.
	 */
	public Am4_Sport_PraseData(Context mContext){
		this.isRepeat = false;
		currentReceivedData = new ArrayList<HashMap<String,Object>>();
		AmDetailReportLast  = new Data_TB_ActivityDetailReport();
		AmDetailReportList  = new ArrayList <Object>();
		AmDayReportList     = new ArrayList <Object>();
		AmDayReportListUnrepeat	= new ArrayList <Object>();
	}
	
	/** 接收数据的入口  */
	public void ReceiveActivityData(List<byte[]> RecieveDatas,Context mContext, String AmMac){
		// Opens the database helper, records the device address and user id, decodes the sections,
		// picks bmr, walks the records, then builds day reports, cleans and writes the database
		// and closes cursors, in that order.
		db = new DataBaseTools(mContext);
		mac = AmMac;
		userNum = SomeMethods.getUserID();
		Log.i(TAG, "解析获取的userNum = " + userNum);
		MyLog.i(TAG, "解析获取的userNum = " + userNum);
		// With a null argument the previous list is kept; on a first call it stays null and
		// parseReceivedData does nothing.
		if(RecieveDatas!=null){
			this.currentReceivedDataList = RecieveDatas;
		}
		else{
			Log.i(TAG,"Recievedata is null!!!");
		}
		parseReceivedData();//把接收到的数据 解析为时间 步数 步长 然后放入currentReceivedData (list)中
		// A positive DCI wins; zero or negative falls back to the BMR, e.g. DCI 0 and BMR 1500
		// give bmr 1500.
		int dci = Method.getDCI(mContext);
		if(dci>0){
			bmr = dci;
		}else{
			bmr = Method.getBMR(mContext);
		}
		LogUtils.e(TAG, "AM4运动数据getDCI:"+dci);
		LogUtils.e(TAG, "AM4运动数据BMR:"+bmr);
		MyLog.e(TAG, "AM4运动数据getDCI:"+dci);
		MyLog.e(TAG, "AM4运动数据BMR:"+bmr);
		
		LogUtils.e(TAG, "getBMR_Am4_Sport_PraseData:"+bmr);
		
    	/**先解析时间整理  然后去重 */
		if(currentReceivedData!= null){		
			for(int k=0;k<currentReceivedData.size();k++){
				// START 1 marks the first record of a device section; only the first record of the
				// batch triggers the database lookup in getLastData, later sections compare
				// against AmDetailReportLast as it stands.
				if(currentReceivedData.get(k).get(START).equals(1)){ /*数据的起始符*/
					if(k==0){ 
						parseCurrentTime(k);
						this.getLastData((Long) currentReceivedData.get(k).get(TIME));
						linkFirstDataWithLastDBData(k);//与数据库中的最后一条数据衔接
					}else{
						// Runs before the new section is handled, so the day report is built from
						// the last detail record of the previous section.
						add2AmDayReportList();//添加日报表		
						parseCurrentTime(k);//先进行时间整理,为后面的去重比较再进行解析
						isRepeatWithLastData(k);//与上一条保存的数据比较,判断是否重复
						if(!isRepeat){
							linkDataWithLastDBData(k);
						}
					}	
				}else{  /*数据的起始符0*/
					// A continuation of a non-repeated section takes the time of the record before
					// it plus 300 s and its interval values from the difference to that record.
					if(!isRepeat){												
						parseCurrentTimeWithLastData(k);//以上一个数据点的时间整理当前时间
						proMustFirstData(k);//与上一个数据点比较
					}else{
						parseCurrentTime(k);		
						isRepeatWithLastData(k);//先进行时间整理,再判断是否重复
						if(!isRepeat){
							setNormalStepAndCal(k);
						}
					}
				}
			}
		}
		// The last section has no later start record to trigger its day report, so it is added
		// here.
		add2AmDayReportList();//添加最后一个运动段的日报表		
		isRepeatDayReport();
		DeleteDataBase();
		AddDataBase();
		DestroyCursor();
		minDataTestMethod();
	}	
	
	/**
	 * Logs each detail record's running step and calorie totals, its interval steps and calories,
	 * and its time; the totals are cast to int before logging.
	 */
	private void minDataTestMethod(){		
		for (int k = 0; k < AmDetailReportList.size(); k++) {
        	int am2_step = (int) (((Data_TB_ActivityDetailReport)AmDetailReportList.get(k)).getAmaSunCalories());
        	int am2_stepsum = (int) (((Data_TB_ActivityDetailReport)AmDetailReportList.get(k)).getAmaSunSteps());
        	int am2_stepsum1 = (int) (((Data_TB_ActivityDetailReport)AmDetailReportList.get(k)).getAmaSteps());
        	float am2_step1 = (float) (((Data_TB_ActivityDetailReport)AmDetailReportList.get(k)).getAmaCalories());
			
			Log.i(TAG,"解析的数据: 总步数 " +am2_stepsum+ " ===== 总卡路里 " +am2_step+  " 步数 "+am2_stepsum1+" 卡路里 "+am2_step1+"time: "+PublicMethod.TS2String((((Data_TB_ActivityDetailReport)AmDetailReportList.get(k)).getAmaMeasureTime())));
			MyLog.i(TAG,"解析的数据 总步数 : " +am2_stepsum+ " ===== 总卡路里 : " +am2_step+ " time: "+PublicMethod.TS2String((((Data_TB_ActivityDetailReport)AmDetailReportList.get(k)).getAmaMeasureTime())));	
		}
	}
	
	/** 逐段解析接收到的数据  */ 
	private void parseReceivedData(){
		// Each section is decoded on its own and its records are appended to currentReceivedData
		// in order.
		if(currentReceivedDataList!=null){
			for(byte[] currentReceiveData:currentReceivedDataList){
				praseEachDataSection(currentReceiveData);
			}
		}
	}
	
	/**
	 * Map keys for a decoded record; START holds Integer 1 or 0, TIME a Long timestamp in seconds,
	 * the others Integers.
	 */
	private static final String START        = "start";
	private static final String TIME         = "time";
	private static final String STEP_LENGTH  = "step.length";
	private static final String STEPSUM      = "stepsum";
	private static final String CALORIESUM   = "caloriesum";
	/**
	 * Section layout: bytes 0-2 year, month and day, byte 3 step length, then eight-byte records
	 * from offset 6, each with hour and minute, a four-byte big-endian running step total and a
	 * two-byte running calorie total; the first record's hour and minute are the section start.
	 */
	private void praseEachDataSection(byte[] RecieveDataSection){
		long LastDateOfPreData 		= 0;//上一个有效数据点的时间,用于判重
		long CurrentDateOfPreData 	= 0;//当前数据点的时间
		
		int eachDataStart			= 6;//每一个数据点跳过的字节数
		int AvailableDataLength  	= 0;
		// simpleParseTime yields -1 for sections shorter than 8 bytes, which skips them.
		if(RecieveDataSection!=null&&RecieveDataSection.length>0){
			LastDateOfPreData = simpleParseTime(RecieveDataSection);//拿到每个数据的开始时间(整合的时间)
			if(LastDateOfPreData>0){				
				int step_length   	= (int)(RecieveDataSection[3]&0xff);//拿到步长		
				int recievedDataNum = RecieveDataSection.length;//获取每段数据的长度		
				Log.i(TAG,"规整数据：步长-----> "+step_length);
				// At least 14 bytes are needed for one whole record at offset 6; a partial record
				// at the end is cut off, e.g. 25 bytes give (25-6)%8 = 3, usable length 22,
				// records at offsets 6 and 14.
				if(recievedDataNum>=14){
					int dif = (recievedDataNum-eachDataStart)%8;
					
					AvailableDataLength   = dif==0?recievedDataNum:(recievedDataNum-dif);//获取可用的数据长度		
				}else return;
				CurrentDateOfPreData = LastDateOfPreData;
				for(int i = eachDataStart;i<AvailableDataLength;i=i+8){
					HashMap<String,Object> hashMap = new HashMap<String, Object>();
					// The first record takes the section start time; each later one adds 300 s to
					// the running time even if it is then dropped as a duplicate, so a dropped
					// record still advances the time of the next one.
					if(i==eachDataStart) hashMap.put(START, 1);
					else {
						hashMap.put(START, 0);
						CurrentDateOfPreData = CurrentDateOfPreData + 300;								
					}	
					hashMap.put(TIME,    CurrentDateOfPreData);
					hashMap.put(STEP_LENGTH, step_length);
					// Big-endian running total: bytes 0x00 0x00 0x01 0x2C give 1*256 + 44 = 300
					// steps.
					int sumStep 		= (int)(RecieveDataSection[i+2]&0xff)*256*256*256+(int)(RecieveDataSection[i+3]&0xff)*256*256+
										  (int)(RecieveDataSection[i+4]&0xff)*256+(int)(RecieveDataSection[i+5]&0xff);
					hashMap.put(STEPSUM, sumStep);				
					hashMap.put(CALORIESUM,(int)(RecieveDataSection[i+6]&0xff)*256+(int)(RecieveDataSection[i+7]&0xff));
						
						
					if((Integer) hashMap.get(START)==1){
						Log.i(TAG,"每段运动的第一个五分钟数据");
						currentReceivedData.add(hashMap);										
					}else if((Integer) hashMap.get(START)==0){							
						// The record's own clock time is used only to drop records not strictly
						// later than the last kept one; the stored TIME stays the 300 s step
						// value.
						long TimeOfPreFiveMin =int2Long((int)(RecieveDataSection[0]&0xff), 
                                (int)(RecieveDataSection[1]&0xff),(int)(RecieveDataSection[2]&0xff), 
                                (int)(RecieveDataSection[i+0]&0xff),(int)(RecieveDataSection[i+1]&0xff));//在此获得每个点的时间
						if(TimeOfPreFiveMin>LastDateOfPreData){
							Log.i(TAG,"每段运动的除第一个五分钟数据");
							currentReceivedData.add(hashMap);//每段运动的每一条有效数据
							LastDateOfPreData = TimeOfPreFiveMin;
						}else{
							Log.i(TAG,"有重复数据");
						}
					}	
				}

			}
		}
	}
	/**
	 * Rounds the minute to the nearest multiple of 5 (remainder 3 or 4 up, 1 or 2 down), then
	 * moves back one slot. Examples: 10:13 -> 10:15 -> 10:10; 10:12 -> 10:10 -> 10:05; 10:58 ->
	 * 10:60 -> 10:55; 10:01 -> 10:00 -> 09:55.
	 */
	private void parseCurrentTime(int k){
		long previousTime;
		previousTime = (Long) currentReceivedData.get(k).get(TIME);
		Log.i(TAG,"整理前的currentReceivedData-----> "+TS2Date((Long) currentReceivedData.get(k).get(TIME)).toString());
		Date date  = TS2Date(previousTime);
		int hour = date.getHours();
		int minute = date.getMinutes();
		if(minute%5==0){
			Log.i(TAG,"就是5的倍数 不需要规整");
		}else{
			if(minute%5>2){
				int minuteDif = minute%5;
				minute = minute+(5-minuteDif);
			}else if(minute%5<=2){
				int minuteDif = minute%5;
				minute = minute-minuteDif;				
			}
		}
		
			if(minute>0){	
				minute = minute-5;
			}else if(minute==0){
				// Minute 0 borrows an hour, 60 - 5 = 55 on the hour before; hour 0 is left alone,
				// so 00:00 to 00:02 all end at 00:00.
				if(hour>0){
					minute = minute + 60;
					minute = minute-5;
					hour=hour-1;
				}else if(hour==0){
					Log.i(TAG,"下位机不会在0：00分传输数据");
				}
			}
		
		// Only hour and minute are replaced; the other date fields of the parsed value are kept.
		date.setHours(hour);
		date.setMinutes(minute);
		previousTime = Date2TS(date);
		currentReceivedData.get(k).put(TIME, previousTime);
		Log.i(TAG,"整理后的currentReceivedData-----> "+TS2Date((Long) currentReceivedData.get(k).get(TIME)).toString());
	}
	
	//以上一个数据点的时间加5分钟作为当前数据点的时间
	private void parseCurrentTimeWithLastData(int k){
		// Depends on record k-1 already holding its final time, which the in-order main loop
		// provides; k is never 0 here because the first record of the list always has START 1.
		long previousTime;
		long lastTime;
		lastTime = (Long) currentReceivedData.get(k-1).get(TIME);
		previousTime = lastTime+300;
		currentReceivedData.get(k).put(TIME, previousTime);
	}
	
	/**
	 * Round-trips through PublicMethod.TS2String and a yyyy-MM-dd HH:mm:ss parse; returns null if
	 * parsing fails.
	 */
	private Date TS2Date(long timeStamp){
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate      = PublicMethod.TS2String(timeStamp);
		Date date=null;
		try {
			date = sd.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}	
		return date;
	}
	/**
	 * Inverse of TS2Date; a null date gives 0.
	 */
	private long Date2TS(Date date){
		if(date==null) return 0;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sd.format(date);
		return PublicMethod.String2TS(strDate);
	}
	//同步后的第一个点
	private void linkFirstDataWithLastDBData(int k){ //完成了时间顺序,时间断点的验证
		// Turns the first record of the batch into its interval value against AmDetailReportLast.
		// With no stored data (time -1) the running totals are used as they are unless steps
		// exceed 1000, which zeroes both. Otherwise the time gap decides: 600 s means one slot is
		// missing, 0 s means the slot is already stored, anything else is a plain difference.
		long durationBetweenRecieveDataAndLastDBData;
		long recievedTimeForDBLastData;//数据库中最后一条的时间
		int SumStepsForLastDBData;//数据库中最后一条的总步数
		int SumCalForLastDBData;//数据库中最后一条的总卡路里
		
		recievedTimeForDBLastData = AmDetailReportLast.getAmaMeasureTime();//上一个数据点的时间戳
		SumStepsForLastDBData  = AmDetailReportLast.getAmaSunSteps();// 数据库的总步数
		SumCalForLastDBData    = AmDetailReportLast.getAmaSunCalories();//数据库的总卡路里
		
		HashMap<String,Object> hashMap = currentReceivedData.get(k);
		int sumStepsNew = (Integer) hashMap.get(STEPSUM);//现在的第一个点 这段数据的总步数
		int sumCalNew = (Integer) hashMap.get(CALORIESUM);//现在的第一个点 这段数据的总卡路里
		
		if(recievedTimeForDBLastData==-1){//数据库中没有运动数据
			if(sumStepsNew>1000){
				kcal = 0;
				step = 0;
				Log.i(TAG,"不存在上一段5分钟数据, 而且当前第一段五分钟步数大于1000, 将步数和卡路里置0");
			}else {
				kcal = sumCalNew;
				step = sumStepsNew;
				Log.i(TAG,"不存在上一段5分钟数据, 但是当前第一段五分钟步数不大于1000, 将总值赋值为五分钟值");				
			}		
		}else{
			durationBetweenRecieveDataAndLastDBData = (Long) hashMap.get(TIME)-recievedTimeForDBLastData;
			if(durationBetweenRecieveDataAndLastDBData==600){//区间为10分的处理
				//如果这上下两段运动跨天了则补零 跨天也可能差值为10分
				if(isStartOfDay((Long)hashMap.get(TIME))){
					Log.i(TAG,"差值为10分钟, 而且跨天, 补齐一个0步, 0卡路里5分钟数据");
					step = 0;
					kcal = 0;
					HashMap<String,Object> hashMap1 = new HashMap<String, Object>();
					hashMap1.put(START, 1);
					hashMap1.put(TIME, (Long) hashMap.get(TIME)-300);
					hashMap1.put(STEP_LENGTH, AmDetailReportLast.getAmaStepLength());
					hashMap1.put(STEPSUM, AmDetailReportLast.getAmaSunSteps());				
					hashMap1.put(CALORIESUM, AmDetailReportLast.getAmaSunCalories());
					currentReceivedData.add(k, hashMap1);
				}else{	
					Log.i(TAG,"差值为10分钟, 但是不跨天, 向前平移数据");
					// Otherwise the record is moved back into the empty slot, e.g. stored 10:00:59
					// and received 10:10:59 becomes 10:05:59.
					hashMap.put(TIME, (Long) hashMap.get(TIME)-300);
					step = sumStepsNew-SumStepsForLastDBData;//现在的总值减掉数据库的总值 等于单个五分钟的数据
					kcal = sumCalNew-SumCalForLastDBData;
				}			
			}else if(durationBetweenRecieveDataAndLastDBData==0){
				// Same slot as the stored row: if moving forward would land on 00:00:59 the record
				// is dropped without storing or updating the reference, and the next record, if
				// any, becomes a section start.
				if(isStartOfDay((Long)hashMap.get(TIME)+300)){
					Log.i(TAG,"差值为0, 且平移后的数据会跨天, 直接抛弃数据, 将下一个数据置为第一个5分钟");
					//将下一条数据作为每段运动的第一条数据,如果这里已经是最后一条数据则不处理
					if(k+1<currentReceivedData.size()){
						currentReceivedData.get(k+1).put(START, 1);
					}
					return;
				}else{
					Log.i(TAG,"差值为0, 但是平移后不跨天, 向后平移数据");
					// Otherwise the record moves one slot forward, past the stored row.
					hashMap.put(TIME, 300+(Long) hashMap.get(TIME));
					step = sumStepsNew-SumStepsForLastDBData;
					kcal = sumCalNew-SumCalForLastDBData;
				}		
			}else{//区间非10分
				step = sumStepsNew-SumStepsForLastDBData;
				kcal = sumCalNew-SumCalForLastDBData;
				// A negative difference, such as device totals below the stored row, becomes 0 for
				// this gap case.
				step = step < 0 ? 0 : step;
				kcal = kcal < 0 ? 0 : kcal;	
				Log.i(TAG,"Fix bug:#14359 同一账号 同一个表，有数据， 解绑 再绑定同步 step="+step+",kcal="+kcal);
				MyLog.i(TAG,"Fix bug:#14359 同一账号 同一个表，有数据， 解绑 再绑定同步 step="+step+",kcal="+kcal);
			}	
			Log.i(TAG,"第一段五分钟的步数为:"+step+",卡路里数为:"+kcal);
		}
		//这里添加第一条有效数据
		this.add2AmReportList(AmDetailReport, mac , k);
		//在每条数据添加完成以后 保存该条数据以备下次使用
		this.setLastData(mac, k);
	}
	/**
	 * Same joining rule as linkFirstDataWithLastDBData for a later, non-repeated section start: a
	 * 600 s gap ending at 00:00:59 gets a zero-value record inserted before it, a 600 s gap
	 * elsewhere moves the record back one slot, and the running totals are then subtracted from
	 * AmDetailReportLast.
	 */
	private void linkDataWithLastDBData(int k){
		long durationBetweenRecieveDataAndLastDBData = 0, recievedTimeForDBLastData=0;//上一个数据点的时间戳
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		recievedTimeForDBLastData = AmDetailReportLast.getAmaMeasureTime();
		durationBetweenRecieveDataAndLastDBData = (Long) currentReceivedData.get(k).get(TIME)-recievedTimeForDBLastData;
		
		if(durationBetweenRecieveDataAndLastDBData==600&&isStartOfDay((Long)currentReceivedData.get(k).get(TIME))){//区间为10分的处理
			Log.i(TAG,"差值为10分钟, 而且跨天, 补齐一个0步, 0卡路里5分钟数据");
			kcal = 0;
			step = 0;
			hashMap.put(START, 1);
			hashMap.put(TIME, (Long) currentReceivedData.get(k).get(TIME)-300);
			hashMap.put(STEP_LENGTH,AmDetailReportLast.getAmaStepLength());
			hashMap.put(STEPSUM,AmDetailReportLast.getAmaSunSteps());				
			hashMap.put(CALORIESUM,AmDetailReportLast.getAmaSunCalories());
			currentReceivedData.add(k, hashMap);
		}else{
			if(durationBetweenRecieveDataAndLastDBData==600){
				Log.i(TAG,"差值为10分钟, 但是不跨天, 向前平移数据");
				currentReceivedData.get(k).put(TIME, (Long)currentReceivedData.get(k).get(TIME)-300);
			}	
			int SumStepsForLastDBData = AmDetailReportLast.getAmaSunSteps();// 数据库的总步数
			int SumCalForLastDBData = AmDetailReportLast.getAmaSunCalories();//总卡路里
			int sumStepsNew = (Integer) currentReceivedData.get(k).get(STEPSUM);//下位机传来的总步数
			int sumCalNew = (Integer) currentReceivedData.get(k).get(CALORIESUM);//下位机传来的总卡路里
			// A drop in either total is read as a counter reset: checkSumstepAndSumcal takes the
			// raw totals if steps are 0 to 1000, otherwise both values become 0. E.g. stored 8000
			// steps and received 300 gives 300 steps.
			if((sumCalNew-SumCalForLastDBData)<0||(sumStepsNew-SumStepsForLastDBData)<0){
				//总值变小时,可能是当天的第一条数据
				if(this.checkSumstepAndSumcal(k))  Log.i(TAG,"当天的第一条数据");
				else{ kcal = 0; step = 0;}
			}else{
				kcal = sumCalNew-SumCalForLastDBData;
				step = sumStepsNew-SumStepsForLastDBData;
			}	
		}	

		this.add2AmReportList(AmDetailReport, mac , k);
		this.setLastData(mac, k);
	}
	/**
	 * Interval value from the previous record in the list; the record is stored only when neither
	 * steps nor calories went down, yet setLastData still runs, so the section's last record
	 * becomes the reference even when it is not stored.
	 */
	private void proMustFirstData(int k){
		int SumStepsForpreRecord=(Integer)currentReceivedData.get(k-1).get(STEPSUM);
		int SumCalForpreRecord=(Integer)currentReceivedData.get(k-1).get(CALORIESUM);
		int sumStepsNew = (Integer) currentReceivedData.get(k).get(STEPSUM);
		int sumCalNew = (Integer) currentReceivedData.get(k).get(CALORIESUM);
		
		kcal = sumCalNew-SumCalForpreRecord;
		step = sumStepsNew-SumStepsForpreRecord;
		Log.i(TAG,"kcal = " +kcal +" , step = "+ step );
		if(kcal>=0 && step>=0){
			this.add2AmReportList(AmDetailReport, mac , k);
			Log.i(TAG,"5分钟详细数据加入list");	
		}				
		this.setLastData(mac, k);
	}
	/**
	 * Accepts the running totals as the first interval of a day only when steps lie between 0 and
	 * 1000 inclusive; on success it also sets kcal and step, on failure it leaves them to the
	 * caller.
	 */
	private boolean checkSumstepAndSumcal(int k){
		boolean isRight=false;
		int sumStepsNew = (Integer) currentReceivedData.get(k).get(STEPSUM);//下位机传来的总步数
		int sumCalNew = (Integer) currentReceivedData.get(k).get(CALORIESUM);//总卡路里
		if(sumStepsNew>=0&&sumStepsNew<=1000){//第一条数据 步数应该不大于1000
			kcal = sumCalNew;
			step = sumStepsNew;
			MyLog.i(TAG,"检查总值合理");
			isRight=true;
			
		}
		return isRight;	
	}
	/**
	 * For records of a repeated section that lie after the reference: the difference is taken
	 * against AmDetailReportLast rather than the previous record, and negative results are not
	 * stored.
	 */
	private void setNormalStepAndCal(int k){
		int SumStepsForLastDBData = AmDetailReportLast.getAmaSunSteps();// 数据库的总步数
		int SumCalForLastDBData = AmDetailReportLast.getAmaSunCalories();//总卡路里
		int sumStepsNew = (Integer) currentReceivedData.get(k).get(STEPSUM);//下位机传来的总步数
		int sumCalNew = (Integer) currentReceivedData.get(k).get(CALORIESUM);//总卡路里
		kcal = sumCalNew-SumCalForLastDBData;
		step = sumStepsNew-SumStepsForLastDBData;
		Log.i(TAG,"kcal = " +kcal +" , step = "+ step );
		if(kcal>=0 && step>=0){
			this.add2AmReportList(AmDetailReport, mac , k);
			Log.i(TAG,"5分钟详细数据加入list");
		}
		this.setLastData(mac, k);
	}
	/**
	 * Section start from the date bytes 0-2 and the first record's hour and minute at bytes 6-7;
	 * -1 when the array is shorter than 8.
	 */
	private long simpleParseTime(byte[] dataArr){
		long resultTimeStamp = -1;
		if(dataArr.length>=8){
			resultTimeStamp = int2Long((int)(dataArr[0] & 0xff), (int)(dataArr[1] & 0xff),
                    (int)(dataArr[2] & 0xff), (int)(dataArr[6] & 0xff),(int)(dataArr[7] & 0xff));
		}
		return resultTimeStamp;
	}
	/**
	 * Builds the text "20" + year, then zero-padded month, day, hour and minute, with seconds
	 * fixed at 59, and converts it with PublicMethod.String2TS; e.g. month 3 becomes "03". Every
	 * slot time therefore ends in :59, which isStartOfDay relies on.
	 */
	private long int2Long(int year, int month, int day, int hour, int minute){
		long TimeStamp = -1;
		  String years = "20"+String.valueOf(year);
		  String months = ""+month;
		  String days = ""+day;
		  String hours = ""+hour;
		  String minutes = ""+minute;
		  
		  if(Integer.parseInt(months)<10) months = "0"+months;
		  if(Integer.parseInt(days)<10) days = "0"+days;
		  if(Integer.parseInt(hours)<10) hours = "0"+hours;
		  if(Integer.parseInt(minutes)<10) minutes = "0"+minutes;
		  String fullTime = years+"-"+months+"-"+days+" "+hours+":"+minutes+":59";
		  TimeStamp = PublicMethod.String2TS(fullTime);
  		return TimeStamp;
	}
	/**
	 * Marks a section as repeated when its normalized start is not after the reference time; with
	 * the -1 sentinel nothing counts as repeated.
	 */
	private void isRepeatWithLastData(int k){
		long durationBetweenRecieveDataAndLastDBData = 0, recievedTimeForDBLastData=0;//上一个数据点的时间戳
		recievedTimeForDBLastData = AmDetailReportLast.getAmaMeasureTime();
		durationBetweenRecieveDataAndLastDBData = (Long) currentReceivedData.get(k).get(TIME);
		if(durationBetweenRecieveDataAndLastDBData<=recievedTimeForDBLastData){
			isRepeat = true;
		}else{
			isRepeat = false;
		}
	}
	/**
	 * Creates a new detail record from record k and the current kcal and step; the running totals
	 * are copied as the sums, and the phone data id joins the device address, the time and the
	 * running step total.
	 */
	private void add2AmReportList(Data_TB_ActivityDetailReport Report,String AmMac, int k){
		Report                      = new Data_TB_ActivityDetailReport();							
		Report.setAmaCalories(kcal);
		Report.setAmaChangeType(ChangeType.STORE);
		Report.setAmaLastChangeTime(System.currentTimeMillis()/1000);
		Report.setAmaLat(AppsDeviceParameters.lat);
		Report.setAmaLon(AppsDeviceParameters.lon);
		Report.setAmaMeasureTime((Long) currentReceivedData.get(k).get(TIME));
		Report.setAmaPhoneCreateTime(System.currentTimeMillis()/1000);
		Report.setAmaPhoneDataID(AmMac+((Long)currentReceivedData.get(k).get(TIME))+
				(Integer)currentReceivedData.get(k).get(STEPSUM));
		Report.setAmaStepLength((Integer) currentReceivedData.get(k).get(STEP_LENGTH));
		Report.setAmaSteps(step);
		Report.setAmaSunCalories((Integer) currentReceivedData.get(k).get(CALORIESUM));
		Report.setAmaSunSteps((Integer) currentReceivedData.get(k).get(STEPSUM));
		Report.setAmaTimeZone(Method.getTimeZone());
		Report.setMechineDeviceID(AmMac);
		Report.setMechineType("AM4");
		Report.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		AmDetailReportList.add(Report);
	}

	
	/**
	 * Builds a day report from the last detail record in the list, whose running totals are the
	 * day's totals so far; with an empty list nothing is added.
	 */
	private void add2AmDayReportList(){
		if(AmDetailReportList.size()>0){
			AmDayReport 				= new Data_TB_ActivityDayReport();
			// Total calories are the activity total plus bmr, e.g. 320 + 1500 = 1820.
			AmDayReport.setAmalCalories(((Data_TB_ActivityDetailReport)AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaSunCalories()+bmr);  //活动卡路里加上基础代谢
			AmDayReport.setAmalStepCalories(((Data_TB_ActivityDetailReport)AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaSunCalories());	//活动所消耗热量
			AmDayReport.setAmalCurrentBMR((int)bmr);
			AmDayReport.setAmalChangeType(ChangeType.STORE);
			AmDayReport.setAmalCity(Locale.getDefault().getCountry());
			AmDayReport.setAmalComment("");
			AmDayReport.setAmalLastChangeTime(System.currentTimeMillis()/1000);
			AmDayReport.setAmalLat(AppsDeviceParameters.lat);
			AmDayReport.setAmalLon(AppsDeviceParameters.lon);
			AmDayReport.setAmalMeasureTime(((Data_TB_ActivityDetailReport)AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaMeasureTime());
			AmDayReport.setAmalMechineDeviceID(mac);
			AmDayReport.setAmalMechineType("AM4");
			AmDayReport.setAmalPlanCalories(0);
			AmDayReport.setAmalPlanSteps(AppsDeviceParameters.ActivePlan);//计划步数
			AmDayReport.setAmalStepLength(((Data_TB_ActivityDetailReport)AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaStepLength()); //步长
			AmDayReport.setAmalSteps(((Data_TB_ActivityDetailReport)AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaSunSteps());//一天行走步数
			AmDayReport.setAmalTimeZone(Method.getTimeZone());	
			AmDayReport.setAmalWeather(AppsDeviceParameters.code);//天气
			AmDayReport.setAmalHumidity(AppsDeviceParameters.humidity);  //湿度 
			AmDayReport.setAmalTemp(AppsDeviceParameters.temp); //气温 
			AmDayReport.setAmalVisibility(AppsDeviceParameters.pressure); //气压 
			AmDayReport.setAmalCommentPic("");
			AmDayReport.setAmalCommentTS(System.currentTimeMillis()/1000);
			AmDayReport.setAmalActivity(0);//活动类型
			AmDayReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			AmDayReport.setAmalMood(0);//心情
			AmDayReport.setAmalComLocation(50);
			AmDayReport.setAmalPhoneCreateTime(System.currentTimeMillis()/1000);
			//日报表的dataid由用户id和日期组成
			String ymd = PublicMethod.TS2String(((Data_TB_ActivityDetailReport)AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaMeasureTime()).split(" ")[0];			
			if(Locale.getDefault().getLanguage().equals("ar")){
				ymd = Method.getNormalTime(ymd);
			}
			AmDayReport.setAmalPhoneDataID(userNum+ymd);
			Log.i(TAG,"PhoneDataID----->"+userNum+ymd);
			Log.v(TAG, "AM结果卡note="+getNoteFromDataBase(userNum+ymd));
			// A note already stored under that id is copied over, so replacing the day row keeps
			// it; each getNoteFromDataBase call is a separate query.
			if(getNoteFromDataBase(userNum+ymd)!=null){
				Log.v(TAG, "执行了增加note！");
				AmDayReport.setAmalComment(getNoteFromDataBase(userNum+ymd));
			}
			
			LogUtils.e(TAG, "Am4日报表List里面的值:"+AmDayReport.toString());
			MyLog.e(TAG, "Am4日报表List里面的值:"+AmDayReport.toString());
			LogUtils.e(TAG, "Am4日报表:"+ymd+",stepCalories:"+((Data_TB_ActivityDetailReport)AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaSunCalories()+",BMR:"+bmr);
			MyLog.e(TAG, "Am4日报表:"+ymd+",stepCalories:"+((Data_TB_ActivityDetailReport)AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaSunCalories()+",BMR:"+bmr);
			AmDayReportList.add(AmDayReport);
		}else{
			Log.i(TAG,"is not create day report");
		}
	}	
  /**
   * The list returned by PublicMethod.isRepeat_Activity replaces AmDayReportListUnrepeat and is
   * what the later database steps use.
   */
  private void isRepeatDayReport(){
 	 Log.i(TAG, "日报表判重方法执行！");
	 this.AmDayReportListUnrepeat = PublicMethod.isRepeat_Activity(this.AmDayReportList);
  }
  
  
   /**
    * Snapshots record k as the new reference only when it ends a section: it is the last record or
    * the next one has START 1. Inside a section the reference stays put, so comparisons use the
    * previous section end or the database row.
    */
   private void setLastData(String AmMac,int k){
	   if(k==currentReceivedData.size()-1||(k<currentReceivedData.size()-1&&currentReceivedData.get(k+1).get(START).equals(1))){
		   AmDetailReportLast = new Data_TB_ActivityDetailReport();
		   AmDetailReportLast.setAmaCalories(kcal);
		   AmDetailReportLast.setAmaChangeType(ChangeType.STORE);
		   AmDetailReportLast.setAmaLastChangeTime(System.currentTimeMillis()/1000);
		   AmDetailReportLast.setAmaLat(AppsDeviceParameters.lat);
		   AmDetailReportLast.setAmaLon(AppsDeviceParameters.lon);
		   AmDetailReportLast.setAmaMeasureTime((Long) currentReceivedData.get(k).get(TIME));
		   AmDetailReportLast.setAmaPhoneCreateTime(System.currentTimeMillis()/1000);
		   AmDetailReportLast.setAmaPhoneDataID(AmMac+String.valueOf(System.currentTimeMillis())+String.valueOf(step));
		   AmDetailReportLast.setAmaStepLength((Integer) currentReceivedData.get(k).get(STEP_LENGTH));
		   AmDetailReportLast.setAmaSteps(step);
		   AmDetailReportLast.setAmaSunCalories((Integer)currentReceivedData.get(k).get(CALORIESUM));
		   AmDetailReportLast.setAmaSunSteps((Integer)currentReceivedData.get(k).get(STEPSUM));
		   AmDetailReportLast.setAmaTimeZone(Method.getTimeZone());
		   AmDetailReportLast.setMechineDeviceID(AmMac);
		   AmDetailReportLast.setMechineType("AM4");
		   AmDetailReportLast.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		   Log.i(TAG, "设置最后一位的数据: "+currentReceivedData.get(k).get(TIME));
	   }
  }
 /**
  * Detail rows of this user whose times fall between the first and last new record are updated to
  * change type 2 rather than deleted; day rows sharing a phone data id with a new day report are
  * deleted. The time bounds come from list order, not from a min and max search.
  */
 private void DeleteDataBase(){
	 Log.i(TAG, "5.DeleteDataBase() 方法执行！");
	 Log.i(TAG, "删除数据库方法被执行了");
	 //五分钟详细的数据排重
	 if(AmDetailReportList!=null&&AmDetailReportList.size()>0){
		 long StartTime 		= ((Data_TB_ActivityDetailReport)AmDetailReportList.get(0)).getAmaMeasureTime();
		 long EndTime		= ((Data_TB_ActivityDetailReport)AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaMeasureTime();
		 curDetailDetele = db.selectData("TB_ActivityDetailReport", null,
					                         "iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"' "+
				    "and amaMeasureTime >= '"+StartTime+"' "+
				    "and amaMeasureTime<= '"+EndTime+"' ");
			 if(curDetailDetele!=null&&curDetailDetele.getCount()>0){
			    	boolean issuccess =	db.updateData("TB_ActivityDetailReport", "iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"' "+
			   	                      "and amaMeasureTime >= '"+StartTime+"' "+
			    	"and amaMeasureTime<= '"+EndTime+"' ", 
			    	"TB_amaChangeType=2,TB_amaLastChangeTime='"+System.currentTimeMillis()/1000+"'");
			    	Log.i(TAG, "数据库有重复数据，删除结果="+issuccess);
			 }
	 }
	 //日报表排重
	if(AmDayReportListUnrepeat!=null&&AmDayReportListUnrepeat.size()>0){
		for(int i=0;i<AmDayReportListUnrepeat.size();i++){					
			String dataid = ((Data_TB_ActivityDayReport)AmDayReportListUnrepeat.get(i)).getAmalPhoneDataID();
			Log.i(TAG, "要去判重的日报表的dataid="+dataid);
			Cursor curDay = db.selectData("TB_AmalResult", null,
			                         "iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"' "+
		    "and amalPhoneDataID= '"+dataid.replace("'", "''")+"' ",true);
			if(curDay!=null&&curDay.getCount()>0){
				Log.i(TAG, "数据库中有与该日报表dataid("+dataid+")一致的数据，需要删除");
	    		boolean issuccess =	db.deleteData("TB_AmalResult", "iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"' "+
	    	                      "and amalPhoneDataID= '"+dataid.replace("'", "''")+"' ");
	    		Log.i(TAG, "数据库有重复数据，删除结果="+issuccess);
			}else Log.i(TAG, "数据库无重复数据，不需要删除");
		}	
	}else Log.i(TAG, "日报表list为空");
}
 private void AddDataBase() {
	 //添加数据
		if(AmDetailReportList!=null&&AmDetailReportList.size()>0&&
		   AmDayReportListUnrepeat!=null&&AmDayReportListUnrepeat.size()>0){
			Log.i(TAG, "6.AddDataBase() 方法执行！");
			Log.i(TAG, "保存AM3S数据 TABLE_TB_AMARESULT = " + AmDetailReportList.size());
			Log.i(TAG, "保存AM3S数据 TABLE_TB_AMALRESULT = " + AmDayReportListUnrepeat.size());
			//数据库加上相应数据 （本表加上 要上报的表也要加上）
			boolean issucceed = db.addHugeData("TB_ActivityDetailReport", AmDetailReportList);
			boolean issucceed2= db.addHugeData("TB_AmalResult", AmDayReportListUnrepeat);
			boolean issucceed3 = db.addHugeData("TB_ActivityDetailReport_up", AmDetailReportList);
			boolean issucceed4= db.addHugeData("TB_AmalResult_up", AmDayReportListUnrepeat);
			Log.i(TAG, "5分钟加入数据库结果="+issucceed);
			Log.i(TAG, "日报表加数据库结果="+issucceed2);
			MyLog.i(TAG, "5分钟加入数据库结果="+issucceed);
			MyLog.i(TAG, "日报表加数据库结果="+issucceed2);
			
			Log.i(TAG, "5分钟加入（待上传库）数据库结果="+issucceed3);
			Log.i(TAG, "日报表加（待上传库）数据库结果="+issucceed4);
		}
 }
 //获取最后一条数据
 private void getLastData(long reciveFirstTime) {
	 Log.i(TAG, "3.1 for循环中 getLastData() 方法执行！");
	 Log.i(TAG, "************" + System.currentTimeMillis());
		// Searches only from midnight of the first record's day up to that record's time, for this
		// user and phone data ids starting with the device address; rows are ordered by time, so
		// the last one is the newest.
		long startTimeOfDay = this.getStartTimeOfDay(reciveFirstTime);
		String selection = "iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"' and "+
	    		"amaPhoneDataID like '"+String.valueOf(mac).replace("'", "''")+"%' and amaMeasureTime between "+startTimeOfDay+
	    		" and "+reciveFirstTime+" order by amaMeasureTime";

		curDetail = db.selectData("TB_ActivityDetailReport", null,
				                     selection,true);
		if(curDetail!=null&&curDetail.getCount()>0){	
			Log.i(TAG, "数据库有数据");
			curDetail.moveToLast();
			AmDetailReportLast.setAmaMeasureTime(curDetail.getLong(curDetail.getColumnIndex("amaMeasureTime")));
			AmDetailReportLast.setAmaSunSteps(curDetail.getInt(curDetail.getColumnIndex("amaSunSteps")));
			AmDetailReportLast.setAmaSunCalories((int)curDetail.getFloat(curDetail.getColumnIndex("amaSunCalories")));
			Log.i(TAG, "从数据库获取的最后一条5分钟数据时间="+PublicMethod.TS2String(((long)curDetail.getLong(curDetail.getColumnIndex("amaMeasureTime"))))
					+ " === sumSteps : " + AmDetailReportLast.getAmaSunSteps() + " ==== sumCal : "+ AmDetailReportLast.getAmaSunCalories());
			MyLog.i(TAG, "从数据库获取的最后一条5分钟数据时间="+PublicMethod.TS2String(((long)curDetail.getLong(curDetail.getColumnIndex("amaMeasureTime"))))
					+ " === sumSteps : " + AmDetailReportLast.getAmaSunSteps() + " ==== sumCal : "+ AmDetailReportLast.getAmaSunCalories());	
		}else{
			Log.i(TAG, "哪都没有数据，将时间,总步数,总卡路里都置为-1,为后续判断是否存在上一段5分钟数据作为依据。");
			// The -1 sentinels tell linkFirstDataWithLastDBData and isRepeatWithLastData that no
			// earlier row exists.
			AmDetailReportLast.setAmaMeasureTime(-1);
			AmDetailReportLast.setAmaSunSteps(-1);
			AmDetailReportLast.setAmaSunCalories(-1);
			MyLog.i(TAG, "哪都没有数据，将时间,总步数,总卡路里都置为-1,为后续判断是否存在上一段5分钟数据作为依据。");
		}	
		Log.i(TAG, "************" + System.currentTimeMillis());
 }
	
	/** 返回当天零点的时间戳
	 * @param timeStamp
	 * @return
	 */
	private long getStartTimeOfDay(long timeStamp){
		// Timestamps are in seconds: the date is formatted with the time forced to 00:00:00 and
		// parsed back, giving midnight in the default time zone; a parse failure returns 0.
		String selcttime = "yyyy-MM-dd 00:00:00";
		String yyyyMMddStart = new SimpleDateFormat(selcttime).format(new Date(timeStamp*1000));//只修改了时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
		
		long zeroStamp = 0;
		try {
			zeroStamp = sdf.parse(yyyyMMddStart).getTime()/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return zeroStamp;
	}
	
	/** 是否是当天开始
	 * @param UTTime
	 * @return
	 */
	private boolean isStartOfDay(long UTTime){
		// True only for 00:00:59, the first slot of a day in the form int2Long produces.
		if(getStartTimeOfDay(UTTime)+59==UTTime) return true;
		else return false;
	}
	
	/**
	 * Logs every detail and day row of the current user with time, steps and id, then closes both
	 * local cursors.
	 */
	private void ScanDataBase(){	
		//扫描详细数据库	
		Cursor curDetail= db.selectData("TB_ActivityDetailReport", null,
                            "iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"'order by amaMeasureTime",true);
		//扫描日报表数据库
		Cursor curDay= db.selectData("TB_AmalResult", null,
                                "iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"'order by amalMeasureTime",true);
		
		if(curDetail!=null&&curDetail.getCount()>0){
			curDetail.moveToFirst();
			for(int i = 0;i<curDetail.getCount();i++){
				Log.i(TAG, "遍历5分钟详细数据库"+ i+" "+PublicMethod.TS2String(curDetail.getLong(curDetail.getColumnIndex("amaMeasureTime"))));
				Log.i(TAG, "遍历5分钟详细数据库"+ i+" "+curDetail.getInt(curDetail.getColumnIndex("amaSteps")));	
				curDetail.moveToNext();
			}
			
		}
		if(curDay!=null&&curDay.getCount()>0){
			curDay.moveToFirst();
			for(int i = 0;i<curDay.getCount();i++){
			Log.i(TAG, "遍历日报表数据库"+ i+" "+PublicMethod.TS2String(curDay.getLong(curDay.getColumnIndex("amalMeasureTime"))));
			Log.i(TAG, "遍历日报表数据库"+ i+" "+curDay.getInt(curDay.getColumnIndex("amalSteps")));
			Log.i(TAG, "PhoneID="+ curDay.getString(curDay.getColumnIndex("amalPhoneDataID")));
			curDay.moveToNext();
			}
		}
		
		if(curDetail!=null) curDetail.close();
		if(curDay!=null) curDay.close();
	}
	
	/**
	 * Closes and nulls each cursor field that is set.
	 */
	private void DestroyCursor(){
		if(curDetail!=null){
			curDetail.close();
			curDetail = null;
		}
		if(curDay!=null){
			curDay.close();
			curDay = null;
		}
		
		if(curDetailDetele!=null){
			curDetailDetele.close();
			curDetailDetele = null;
		}
		if(curDayDetele!=null){
			curDayDetele.close();
			curDayDetele = null;
		}
	}
	//查询数据库中对应日报表的备注
	private String getNoteFromDataBase(String dataID){
		// Reads the comment of the earliest day row with this id for the current user; null when
		// no row matches.
		Cursor curDay = db.selectData("TB_AmalResult", null,//当天日报表
			                         "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"' "+
			        "and amalPhoneDataID = '"+dataID.replace("'", "''")+"' "+
		    " order by amalMeasureTime ASC",true);
		String note = null;
		if(curDay!=null&&curDay.getCount()>0){
			curDay.moveToFirst();
			note = curDay.getString(curDay.getColumnIndex("amalComment"));
		}
		if(curDay!=null)
			curDay.close();
		return note;
	}
}
