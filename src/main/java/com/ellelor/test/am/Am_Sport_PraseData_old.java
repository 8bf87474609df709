/*
 * Turns raw activity packets from a wearable into five-minute detail rows and per-day summary
 * rows, then writes them to the local database and to upload tables. ReceiveActivityData drives
 * the work. For each packet it reloads the latest stored totals, slices the packet into fixed-size
 * records, derives a start time and drops the packet if that time is not later than the last known
 * record. It then turns the running totals into per-slot differences. After all packets, day rows
 * are reduced by PublicMethod.isRepeat_Activity, overlapping rows in the database are marked or
 * deleted, and the new rows are inserted.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.communication.manager.BleDeviceManager;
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

/**
 * All parsing state lives in instance fields shared between the private methods, so one
 * ReceiveActivityData call must finish before another starts on the same instance.
 */
public class Am_Sport_PraseData_old {

      /**
       * Minutes between the last known five-minute record and the packet's first slot, as
       * PublicMethod.getExpiredMin reports them; -1 when no earlier record exists. It is set by
       * PraseCurrentPassageFirstTime and read by PraseCurrentPassageFirstData.
       */
      private int difference;
      private String TAG = "Am3s_Sport_PraseData";
      private DataBaseTools db;
      private Cursor curDetail, curDetailDetele, curDay, curDayDetele;
      Cursor bmr_cur;
      private byte[] newdata;
      private String mDeviceId ;
      /**
       * hour and minute hold the adjusted time of the current packet's first slot. The remainder
       * parser starts from a local copy of them and advances it in five-minute steps.
       */
      private int step, sunstep, sunkcal, steplength,hour,minute;
      private float kcal;
      /**
       * Raw bytes of the packet being parsed; newdata holds only its whole records, with the
       * six-byte header and any partial trailing record removed.
       */
      private byte[] CurrentPassage;
      private long CurrentPassageFirstTime;//当次包的第一条数据的时间
      private String userNum = "";
      /**
       * Two-digit-padded date strings taken from the packet header; every timestamp built for the
       * packet reuses them.
       */
      private String year ,month ,day ;
      
      private Data_TB_ActivityDetailReport AmDetailReport, AmDetailReportFirst;//上传表格：5分钟手表数据
      /**
       * The steps and calories slots of this object hold running totals (sun values), not per-slot
       * amounts. The first-record logic subtracts these totals from the packet's totals.
       */
      private Data_TB_ActivityDetailReport AmDetailReportLast =new Data_TB_ActivityDetailReport();//上传表格：操作数据的最后一条5分钟数据
      private Data_TB_ActivityDayReport AmDayReport;//上传表格：日报表
      private Data_TB_ActivityDayReport AmDayReportLast =new Data_TB_ActivityDayReport();//上传表格：操作日报表的最后一条数据
      private ArrayList<Object> AmDetailReportList =new ArrayList<Object>();//上传表格：需要添加数据库的5分钟表格集合
      private ArrayList<Object> AmDayReportList =new ArrayList<Object>();//上传表格：需要添加数据库的日报表集合
      /**
       * Replaced on each run by the result of PublicMethod.isRepeat_Activity; DeleteDataBase and
       * AddDataBase use it for day rows instead of AmDayReportList.
       */
      private ArrayList<Object> AmDayReportListUnrepeat =new ArrayList<Object>();//上传表格：需要添加数据库且不重复的日报表集合

      /**
       * Added to the last cumulative calorie value when a day report is built.
       */
      float bmr = 0;

      /**
       * Keeps nothing from the context; the database helper is created fresh inside each
       * ReceiveActivityData call.
       */
      public Am_Sport_PraseData_old(Context mContext){
      }

      /**
       * 主方法
       * @param datalist 蓝牙解析后返回的所有包的集合
       * @param context
       * @param deviceID 设备ID
       */
      public void ReceiveActivityData(List<byte[]> datalist, Context context, String deviceID){
        // The order matters: lists are cleared, then each packet is parsed against the latest
        // totals, and only after all packets are day rows reduced, old rows removed and new rows
        // inserted. This lets later packets in the same batch build on earlier ones.
        Log.i(TAG, "1.0 主ReceiveAMAData方法执行！");
          MyLog.i(TAG, "解析AM3S类中ReceiveActivityData方法执行了！");
            Log.i(TAG,"Recievedata----->"+datalist.size());
            for(byte[] data : datalist){
                Log.i(TAG,"Recievedata----->"+ByteBufferUtil.Bytes2HexString(data));
            }
            // The device id is kept for every row's device field and is also the prefix of each
            // detail row's phone data id.
            mDeviceId = deviceID;
            // The table names passed to db elsewhere in this class all go through this helper, so
            // it must be created before getLastData runs.
            db=new DataBaseTools(context);
            //获取本地用户的ID
            String userName = "UserName == '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";            
            // Reads the local user's id; it is the prefix of every day report's phone data id. It
            // stays at its previous value (initially empty) if no user row matches.
            Cursor cur = db.selectData("TB_UserInfo", null, userName, true);
            if(cur != null  && cur.getCount()>0) {
                  cur.moveToFirst();
                  userNum = cur.getString(cur.getColumnIndex("UserId"));
            }
            cur.close();

            //获取本地用户的bmr值
           bmr=Method.getBMR(context);
            Log.i(TAG, "bmr----->"+bmr);
            //清空list缓存
            RemoveList();
            /** 根据设备固件版本与基准版本的比较，判断步数按两个字节还是4个字节解析.*/
            boolean after_2_8;//定义是否是新的版本
            // Integer.parseInt throws NumberFormatException if either version string is not a
            // plain integer, which aborts the sync before anything is parsed or written.
            String newFirmware = BleDeviceManager.getInstance().getIdps(mDeviceId).getAccessoryFirmwareVersion();
            int hardwareVersion = Integer.parseInt(newFirmware);
            int AM3s_Base_Version = Integer.parseInt(AppsDeviceParameters.AccessoryFirmwareVersion);
            // Devices at or above the base firmware number send 8-byte records with a 4-byte step
            // total. Older devices send 6-byte records with a 2-byte step total.
            if(hardwareVersion >= AM3s_Base_Version){
                //4个字节为步数（高位在前，低位在后）
                Log.e(TAG, "步数为4个字节"); 
                after_2_8 = true;
            }else{
                //2个字节为步数（高位在前，低位在后）
                Log.e(TAG, "步数为2个字节"); 
                after_2_8 = false;
            }
            //循环解析单个数据
            for (byte[] data: datalist){
                //赋值当前包
                CurrentPassage = data;
                //获取最后的数据，并让他们初始化
                getLastData();
                //解析当前包里面的年月日，步长和所有的运动数据
                PraseCurrentPassageDate(after_2_8);
                //解析当前包的第一条运动数据的时间，剔除重复的引导包时间
                if (newdata.length == 0){
                    // Packets with no whole record are skipped entirely: no time is derived and no
                    // rows are added.
                    Log.i(TAG, "AM3S------newdata.length()为0");
                }else{                    
                    //当次包的第一条数据的时间 ——> 用来和数据库中对比判重，不重复则存入数据库
                    PraseCurrentPassageFirstTime();
                    //传入包的第一条数据的时间戳，和数据库对比
                    if (Cache_Repeat_Judgment_AmDetailReportList()){
                        // Only a packet whose first slot is strictly later than the last known
                        // record is expanded into detail rows and a day report.
                        Log.i(TAG, "进入Cache_Repeat_Judgment_AmDetailReportList = true  没有重复！！！！！");                            
                        //对当次包不重复的数据进行解析
                        PraseCurrentPassageFirstData(after_2_8);                       
                        //存储不重复数据至日报表中
                        PraseCurrentPassageDayReport();
                    }else {
                        Log.i(TAG, "进入Cache_Repeat_Judgment_AmDetailReportList = false  重复了！！！");                          
                    }
                }
            }            
            //遍历所有包，且判重后的日报表数据，存放至日报表list中
            Cache_Repeat_Judgment_AmDayReportList();
            //先从数据库中移除可能重复的5分钟和日报表单元
            DeleteDataBase();
            //存入AM中的数据
            AddDataBase();
            //释放游标
            DestroyCursor();
      }

        /**判断list表中是否有数据，如果有，需要清除后再用
        */ 
        private void RemoveList(){
                    // AmDayReportListUnrepeat is not cleared here; it is reassigned after parsing.
                    Log.i(TAG, "2.0 RemoveList()清除缓存方法执行！");
                  // The clear() call alone empties the list; removeAll on itself only repeats the
                  // same effect.
                  if (AmDetailReportList!=null && AmDetailReportList.size()>0 ){
                        //移除数据
                        AmDetailReportList.removeAll(AmDetailReportList);
                        AmDetailReportList.clear();
                  }
                  
                  // Emptying the day list makes getLastData fall back to the database for the
                  // first packet of a new run.
                  if (AmDayReportList!=null && AmDayReportList.size()>0 ){
                        AmDayReportList.removeAll(AmDayReportList);
                        AmDayReportList.clear();
                  }
        }
      
      /**获取最后一条5分钟数据和日报表数据，作为后续计算步数和卡路里的初始值
       * 优先取list表中的数据；list表没数据，从数据库取最后一条；都没有则置0*/
      private void getLastData(){
            // Runs once per packet, so a second packet in the same batch continues from the last
            // record the first packet appended, not from the database.
            Log.i(TAG, "3.1 for循环中 getLastData() 方法执行！");
            String[] colums=null;
            // The cursor fields are reassigned below, so any cursors from the previous packet are
            // closed first.
            DestroyCursor();
            //用于获取最新时间戳的单元，5分钟
            curDetail = db.selectData("TB_ActivityDetailReport", colums, "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"+"order by amaMeasureTime", true);
            // Priority one is the newest in-memory row. Its cumulative steps and calories are
            // copied into the steps and calories slots of AmDetailReportLast.
            if (AmDetailReportList !=null && AmDetailReportList.size()>0){
                  Log.i(TAG, "list表有数据，获取5分钟最后一条数据时间="+ PublicMethod.TS2String(((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaMeasureTime()));
                  AmDetailReportLast.setAmaMeasureTime(((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaMeasureTime());
                  AmDetailReportLast.setAmaSteps(((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaSunSteps());
                  AmDetailReportLast.setAmaCalories(((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaSunCalories());
            }
            else if(curDetail != null && curDetail.getCount() >0){
                  Log.i(TAG, "数据库有数据");
                  // Cursor columns are read by name; a missing column makes getColumnIndex return
                  // -1 and the getter fail.
                  curDetail.moveToLast();
                  Log.i(TAG, "从数据库获取的最后一条5分钟数据时间="+ PublicMethod.TS2String(curDetail.getLong(curDetail.getColumnIndex("amaMeasureTime"))));
                  AmDetailReportLast.setAmaMeasureTime(curDetail.getLong(curDetail.getColumnIndex("amaMeasureTime")));
                  AmDetailReportLast.setAmaSteps(curDetail.getInt(curDetail.getColumnIndex("amaSunSteps")));
                  AmDetailReportLast.setAmaCalories(curDetail.getFloat(curDetail.getColumnIndex("amaSunCalories")));
            }
            else{
                Log.i(TAG, "哪都没有数据，自己来吧");
                // A measure time of zero is what PraseCurrentPassageFirstTime tests to set
                // difference to -1.
                AmDetailReportLast.setAmaMeasureTime(0);
                AmDetailReportLast.setAmaSteps(0);
                AmDetailReportLast.setAmaCalories((float) 0.0);
            }
            
            //用于获取最新时间戳的单元，日报表
            curDay = db.selectData("TB_AmalResult", colums, "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"+"order by amalMeasureTime", true);
            // The same three-level fallback is applied to day reports: in-memory list, then
            // database, then zeros.
            if (AmDayReportList !=null && AmDayReportList.size()>0){
                  Log.i(TAG, "list表有数据，获取日报表最后一条数据时间="+ PublicMethod.TS2String(((Data_TB_ActivityDayReport) AmDayReportList.get(AmDayReportList.size()-1)).getAmalMeasureTime()));
                    AmDayReportLast.setAmalMeasureTime(((Data_TB_ActivityDayReport) AmDayReportList.get(AmDayReportList.size()-1)).getAmalMeasureTime());
                    AmDayReportLast.setAmalSteps(((Data_TB_ActivityDayReport) AmDayReportList.get(AmDayReportList.size()-1)).getAmalSteps());
                    AmDayReportLast.setAmalCalories(((Data_TB_ActivityDayReport) AmDayReportList.get(AmDayReportList.size()-1)).getAmalCalories());
                    AmDayReportLast.setAmalPhoneDataID(((Data_TB_ActivityDayReport) AmDayReportList.get(AmDayReportList.size()-1)).getAmalPhoneDataID());
            }
            else if(curDay != null && curDay.getCount() >0){
                  Log.i(TAG, "数据库有数据");
                  curDay.moveToLast();
                  Log.i(TAG, "从数据库获取的最后一条日报表数据时间="+ PublicMethod.TS2String(curDay.getLong(curDay.getColumnIndex("amalMeasureTime"))));
                    AmDayReportLast.setAmalMeasureTime(curDay.getLong(curDay.getColumnIndex("amalMeasureTime")));
                    AmDayReportLast.setAmalSteps(curDay.getInt(curDay.getColumnIndex("amalSteps")));
                    AmDayReportLast.setAmalCalories(curDay.getFloat(curDay.getColumnIndex("amalCalories")));
                    
                    // The stored phone data id is carried along so the latest day's identity is
                    // known alongside its totals.
                    AmDayReportLast.setAmalPhoneDataID(curDay.getString(curDay.getColumnIndex("amalPhoneDataID")));
            }
            else{
                  Log.i(TAG, "哪都没有数据，自己来吧");
                  AmDayReportLast.setAmalMeasureTime(0);
                  AmDayReportLast.setAmalSteps(0);
                  AmDayReportLast.setAmalCalories((float) 0.0);
                  
                    // An empty id marks that no previous day report exists anywhere.
                    AmDayReportLast.setAmalPhoneDataID("");
            }
      }
      
      /**
       * 解析当前包里面的年月日，步长和所有的运动数据
       * @param after_2_8 传入是否是新版本
       */
      private void PraseCurrentPassageDate(boolean after_2_8){
            // Header layout: byte 0 is years after 2000, byte 1 the month, byte 2 the day, byte 3
            // the step length. Bytes 4 and 5 are skipped, and records start at offset 6.
            Log.i(TAG, "3.2 for循环中 PraseCurrentPassageDate() 方法执行！");
            Log.e(TAG, "PraseCurrentPassageDate()开始执行，下位机接收来的数据CurrentPassage: " + 
                    ByteBufferUtil.Bytes2HexString(CurrentPassage));
            // A packet shorter than the four header bytes yields an empty record array, which the
            // caller treats as nothing to parse.
            if (CurrentPassage == null || CurrentPassage.length < 4) {
                  Log.i(TAG, "CurrentPassage == null");
                  // year, month and day keep their values from the previous packet on this path.
                  newdata = new byte[0];
            } else{
                  Log.e(TAG, "CurrentPassage前4位--->" + CurrentPassage[0] + CurrentPassage[1] + CurrentPassage[2] + CurrentPassage[3]);
                  //0位年
                year = "20" + (CurrentPassage[0] & 0xFF);
                //1位月             
                month = "" + (CurrentPassage[1] & 0xFF);
                // Pads single digits so a month byte of 3 becomes "03", giving the date string
                // form that PublicMethod.String2TS parses.
                if (Integer.parseInt(month) < 10)
                    month = "0" + month;
                //2位日
                day = "" + (CurrentPassage[2] & 0xFF);
                // The day is padded the same way, so a day byte of 9 becomes "09".
                if (Integer.parseInt(day) < 10)
                    day = "0" + day;
                Log.i(TAG, "PraseCurrentPassageDate()  年月日------>" + year + "-" + month + "-" + day);

                //3位步长
                steplength = CurrentPassage[3] & 0xFF;
                // The step length is also published globally, so later readers of
                // AppsDeviceParameters see the value from the last parsed packet.
                AppsDeviceParameters.stepLength = steplength;
            	Log.i(TAG, "PraseCurrentPassageDate()  步长------>" + AppsDeviceParameters.stepLength);
                
                //存放后面连续的运动数据
                steplength = CurrentPassage[3] & 0xFF;
                // Each record is two time bytes (hour, minute), then a big-endian step total, then
                // a two-byte big-endian calorie total.
                if(after_2_8){//新版本 四个字节计步
                    //去掉前六个字节，后面数据能被8整除的部分为连续的运动数据
                    int data_count = (CurrentPassage.length - 6)/8;//可以被8整除的运动数据条数(包)
                    Log.i(TAG, "要解析的运动条数----" + data_count);
                    // newdata always has a length that is a multiple of the record size, so the
                    // remainder loop never reads past its end.
                    newdata = new byte[data_count*8];
                    for (int i=0; i<data_count*8; i++){  //拷贝连贯的数据包，去掉最后无效的数据尾巴 及前6个字节引导包
                        newdata[i] = CurrentPassage[i+6];
                    }
                }else{//旧版本 两个字节计步
                    //去掉前六个字节，后面数据能被6整除的部分为连续的运动数据
                    int data_count = (CurrentPassage.length - 6)/6;//可以被6整除的运动数据条数(包)
                    Log.i(TAG, "要解析的运动条数----" + data_count);
                    // The copy starts at offset 6, so newdata[0] is always the first record's hour
                    // byte.
                    newdata = new byte[data_count*6];
                    for (int i=0; i<data_count*6; i++){  //拷贝连贯的数据包，去掉最后无效的数据尾巴
                        newdata[i] = CurrentPassage[i+6];
                    }                    
                }
            }
      }
      
      
      /**
       * 当次包的第一条数据的时间 ——> 用来和数据库中对比判重，不重复则存入数据库
       */
      private void PraseCurrentPassageFirstTime(){
            // Rounds the first record's minute to a five-minute slot, moves it back one slot, and
            // then nudges it by the gap to the last stored record. The result becomes the packet's
            // start time used for duplicate checks.
            Log.i(TAG, "3.3 for循环中 PraseCurrentPassageFirstTime() 方法执行！");
            //0位小时，1位分钟
            hour = newdata[0]  & 0xff;
            // Rounding traces: 8:13 has remainder 3, so it rounds up to 15. 8:12 has remainder 2
            // and a non-zero hour, so it rounds down to 10. At hour 0, 0:01 becomes 0:05, 0:07
            // becomes 0:10, and 0:10 stays 0:10.
            minute = newdata[1]  & 0xff;
            
            //去掉秒数，校正分钟所在区间
            if (minute%5 > 2)
                //余数在3~4区间，向上取整为5的倍数
                minute = minute + (5 - minute%5);
            else if (hour!=0){
                //余数在0~2区间，向下取整为5的倍数
                minute = minute - minute%5;
            }else if(minute <= 2){
                // At hour 0 a minute of 0 to 2 is pushed up to the next slot (0 becomes 5), so the
                // slot-back step below cannot move it into the previous hour.
                minute = minute + (5 - minute%5);
            }else if(minute%5 <= 2 && minute%5!=0){
                //余数为1,2
                minute = minute + (5 - minute%5);
            }else{
                //其他情况取原始分钟数
                minute = newdata[1]  & 0xff;
            }
            
            //重置时间，减去五分钟所得 获取当前包的的时间
            if(minute>=5){
                  // Moves back one slot: 8:15 becomes 8:10 and 0:05 becomes 0:00.
                  minute = minute - 5;
            }else if (minute<5){
                  // A rounded minute below 5 only occurs here with a non-zero hour, for example
                  // 8:00, which becomes 7:55, so the hour stays at least 0.
                  minute = 60-5;
                  hour = hour - 1;                    
            } 
            // Seconds are always fixed at 59, so slot times match the stored measure times built
            // the same way in the record parsers.
            String firsttime = year+"-"+month+"-"+day+" "+hour+":"+minute+":"+"59";
            Log.i(TAG, "解析第一条数据转换后的分钟数="+ firsttime );
            //与最后一条5分钟数据的时间差（分钟），没有最后一条数据时为-1
            if (AmDetailReportLast.getAmaMeasureTime() != 0){
                  // Both times go through PublicMethod string conversion, so difference is
                  // whatever whole-minute gap getExpiredMin computes between those two strings.
                  difference = PublicMethod.getExpiredMin(PublicMethod.TS2String(AmDetailReportLast.getAmaMeasureTime()), firsttime);
            }else{
                  // With -1 neither adjustment below applies, and the first-record logic skips its
                  // gap branch.
                  difference = -1;
            }
            // With a gap of 10 the slot moves one more step back, for example 8:10 to 8:05; a
            // minute under 5 borrows an hour, for example 8:00 to 7:55.
            if (difference == 10){
                  if(minute>=5){
                        minute = minute - 5;
                  }else {
                        minute = minute + 60 -5;
                        hour = hour - 1;                    
                  }
            }
            else if(difference == 0){
                  // With a gap of 0 the slot moves forward one step, for example 8:10 to 8:15, and
                  // 8:55 wraps to 9:00.
                  if(minute<55){
                        minute = minute + 5;
                   }else {
                       minute =  0;
                       hour = hour + 1;
                   }                          
            }
            else{
                  Log.i(TAG, "数据库或List列表中不存在与当前时间同一天的数据!!!");
            }
            // Borrowing an hour at 0:00 in the gap-10 branch gives -1, which is clamped so the
            // date string stays on the packet's day.
            if (hour < 0)
            {
                hour = 0;
            }
            // This timestamp and the first detail row's measure time are built from the same
            // fields, so they are equal.
            CurrentPassageFirstTime = PublicMethod.String2TS(year+"-"+month+"-"+day+" "+hour+":"+minute+":"+"59");
            Log.i(TAG, "CurrentPassageFirstTime="+ year+"-"+month+"-"+day+" "+hour+":"+minute+":"+"59");
      }

      
      /**
       * 判重机制，判断首条数据的时间戳是否晚于最后一条5分钟数据的时间戳
       * @return
       */
      private boolean Cache_Repeat_Judgment_AmDetailReportList(){
            // The comparison uses only the packet's first slot, so a packet that partly overlaps
            // stored data is rejected as a whole.
            Log.i(TAG, "开始判重");
            
            // Equal timestamps count as repeated, because the difference must be strictly
            // positive.
            boolean result = true;
            //当次包第一条数据的时间戳大于最后一条5分钟数据的时间戳时，不重复
            if (CurrentPassageFirstTime - AmDetailReportLast.getAmaMeasureTime() > 0) {
                      // A last time of zero (no earlier data) always passes for any positive
                      // first-slot timestamp.
                      result = true;      
                      Log.i(TAG, "没有重复数据");
            }else {
                  Log.i(TAG, "有重复数据，就不能解析了");
                  result = false;
            }   
            return result;
      }

      /**    
       * 判断数据库(数据库/缓存list)中是否有数据，如果有，对比步数；没有，步数为增加值
       * 并将解析完成且不重复的不包括日报表单位的数据保存至DetailList表中
       */         
      private void PraseCurrentPassageFirstData(boolean after_2_8){
            // Decodes the first record's running totals and turns them into slot amounts by
            // choosing one of four cases against the last known totals. It then appends the first
            // row and hands the totals on to the remainder parser.
            Log.i(TAG, "3.4 for循环中 PraseCurrentPassageFirstData()方法执行！");            
                  // The step total is read as big-endian, so 4-byte bytes 00 00 01 2C give 300.
                  // The calorie total is always two bytes, so 00 32 gives 50.
                  if (after_2_8) {// 四字节数计算步数,
                        Log.e(TAG, "步数4个字节");
                        // The calorie bytes follow the four step bytes, at offsets 6 and 7.
                        sunstep = (int) (newdata[2] & 0xff) * 256 * 256 * 256 + (int) (newdata[3] & 0xff) * 256 * 256 + (int) (newdata[4] & 0xff) * 256 + (int) (newdata[5] & 0xff);
                        sunkcal = (int) (newdata[6] & 0xff) * 256 + (int) (newdata[7] & 0xff);
                  } else {// 两字节数计算步数
                        Log.e(TAG, "步数2个字节");
                        // 用于存储上次记录的步数，正常后为第一条数据的步数
                        sunstep = (int) (newdata[2] & 0xff) * 256 + (int) (newdata[3] & 0xff);
                        // In 6-byte records the calorie total sits at offsets 4 and 5, right after
                        // the two step bytes.
                        sunkcal = (int) (newdata[4] & 0xff) * 256 + (int) (newdata[5] & 0xff);
                  }
            Log.i(TAG, "解析第一条数据的sunstep=" + sunstep);
            Log.i(TAG, "解析第一条数据的sunkcal=" + sunkcal);
            
	          // Case one needs a gap of 0 to 5 minutes and a calorie rise of at most 100. For
	          // example, last totals 1000 steps and 40 kcal with new totals 1200 and 50 give 200
	          // steps and 10 kcal. A negative difference is not rejected here.
	          if (difference>=0 && difference<=5  && sunkcal - AmDetailReportLast.getAmaCalories()<=100){//第一条数据前5分钟内有数据，取与最后一条的差值
	                  // AmDetailReportLast holds running totals, so this subtraction gives the
	                  // steps taken in this slot alone.
	                  step = sunstep - AmDetailReportLast.getAmaSteps();
	        		  kcal = sunkcal - AmDetailReportLast.getAmaCalories();
	          }else if(sunkcal - AmDetailReportLast.getAmaCalories()<=100  && sunkcal - AmDetailReportLast.getAmaCalories()>0
	        			  && sunstep - AmDetailReportLast.getAmaSteps()<=500  && sunstep - AmDetailReportLast.getAmaSteps()> 0
	        			  && PublicMethod.TS2DateString(AmDetailReportLast.getAmaMeasureTime()).equals(PublicMethod.TS2DateString(CurrentPassageFirstTime))){//最后一条数据和当前包第一条数据在同一天内
	        		  // Case two needs a step rise in (0, 500] and a calorie rise in (0, 100],
	        		  // both on the same calendar date as the last record. The amounts are again
	        		  // the differences.
	        		  Log.i(TAG,"满足了条件2");
	        		  step = sunstep - AmDetailReportLast.getAmaSteps();
	        		  kcal = sunkcal - AmDetailReportLast.getAmaCalories();
	          }
	          else if(sunstep > 0 && sunkcal > 0 && sunkcal <=100){//最后一条数据和当前包第一条数据不是同一天内
	        	  // Case three takes the packet totals as the slot amounts when steps are positive
	        	  // and calories are in (0, 100].
	        	  Log.i(TAG,"满足了条件3  跨天！！！！");
	        	  step = sunstep;     
	        	  kcal = sunkcal;     
	          }else{
	        	  // When no case matches, the slot is recorded with zero steps and calories, but
	        	  // its running totals are still stored.
	        	  Log.i(TAG,"条件都没满足!  赋值为0");
	        	  step = 0;
	        	  kcal = 0;
	          }
	          // 赋值给ArrayList集合中的数据单元
	  		AmDetailReportFirst = new Data_TB_ActivityDetailReport();
	  		// Each new row is marked STORE; DeleteDataBase marks older rows in the same time range
	  		// with change type 2.
	  		AmDetailReportFirst.setAmaChangeType(ChangeType.STORE);
	  		AmDetailReportFirst.setAmaCalories(kcal);//当次卡路里
	  		AmDetailReportFirst.setAmaStepLength(steplength);//当次步长
	  		AmDetailReportFirst.setAmaLastChangeTime((System.currentTimeMillis() / 1000));//设置当前系统的修改时间
	  		AmDetailReportFirst.setAmaLat(AppsDeviceParameters.lat);    //经纬度全局变量
	  		AmDetailReportFirst.setAmaLon(AppsDeviceParameters.lon);
	  		/** 根据时间数据库中对应的格式去设置时间 */
	  		AmDetailReportFirst.setAmaMeasureTime (PublicMethod.String2TS( year + "-" + month + "-" +  day + " " + hour + ":" + minute + ":"+"59"));
	  		AmDetailReportFirst.setAmaPhoneCreateTime((System.currentTimeMillis() / 1000));//插入数据表的时间
			// The id joins the device id, the current millisecond clock and the slot's step count,
			// so rows built in the same millisecond with equal steps share an id.
			AmDetailReportFirst.setAmaPhoneDataID (mDeviceId + String.valueOf(System.currentTimeMillis()) +  String.valueOf(step));
	  		AmDetailReportFirst.setAmaSteps(step);//当次的步数 
	  		AmDetailReportFirst.setAmaSunCalories(sunkcal);//当次的总卡路里
			// The stored totals become AmDetailReportLast for the next packet in this batch via
			// getLastData.
			AmDetailReportFirst.setAmaSunSteps(sunstep);//当次的总步数
			AmDetailReportFirst.setAmaTimeZone(Method.getTimeZone());//设置当前系统本地时区
			AmDetailReportFirst.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			AmDetailReportFirst.setMechineDeviceID(mDeviceId);
			AmDetailReportFirst.setMechineType("AM3S");
	  
	  		// Appended before the remainder rows, so the list stays in slot order within a packet.
	  		AmDetailReportList.add(AmDetailReportFirst);
	  		// ******************第一条数据的步数和卡路里，这之后差值为本次数据的步数和卡路里*************
            PraseCurrentPassageRemainderData(sunstep, sunkcal, after_2_8);
      }
      
      /**
       * 根据上次的步数与卡路里，解析当前包中除第一条的剩余数据
       */
    private void PraseCurrentPassageRemainderData(int last_step, float last_cal, boolean after_2_8){
      	// Walks the remaining records in newdata. Each record's amount is the difference from the
      	// previous record's running totals, and each slot is five minutes after the previous one.
      	Log.i(TAG, "3.4 for循环中 PraseCurrentPassageRemainderData 解析剩余5分钟方法执行！");
          // Local copies shadow the fields, so advancing the clock here leaves the fields at the
          // first slot's time.
          int hour=this.hour;
          int minute=this.minute;  
          //每条5分钟数据的字节数：四字节步数为8，两字节步数为6
          int unit_length;
          // The record size must match the one used to slice newdata in PraseCurrentPassageDate,
          // or records would be misaligned.
          if (after_2_8) {
              unit_length = 8;
          } else {
              unit_length = 6;
          }
  	    // Counts records from 1 only for the log lines; it plays no part in the stored data.
  	    int TimeIndex = 1; 
  	  	//存放一个5分钟数据集的起始位置
  		int index = unit_length;
          // Starts at the second record; the first was already stored by
          // PraseCurrentPassageFirstData.
          while (index < newdata.length) {// 遍历解析存储数据
	        	AmDetailReport = new Data_TB_ActivityDetailReport();
        		int now_step, now_cal;
        		if (after_2_8) {//四字节数据
        			// Same big-endian layout as the first record, offset by index. For example,
        			// the second 8-byte record reads steps at bytes 10 to 13.
        			now_step = (newdata[index+2]  & 0xff) *256*256*256+ (newdata[index+3]  & 0xff) *256*256+ (newdata[index+4]  & 0xff) *256+ (newdata[index+5]  & 0xff);
        			now_cal =  (newdata[index+6]  & 0xff) *256+ (newdata[index+7]  & 0xff);
        		} else {//两字节数据
        			now_step = (newdata[index+2]  & 0xff) *256+ (newdata[index+3]  & 0xff);
        			now_cal =  (newdata[index+4]  & 0xff) *256+ (newdata[index+5]  & 0xff);
        		}
        		// If this record's totals are 1350 steps and 55 kcal after 1200 and 50, the slot
        		// gets 150 steps and 5 kcal.
        		int current_step = now_step - last_step;
        		float current_cal = now_cal - last_cal;
    			
        		Log.i(TAG,"解析第"+TimeIndex+"条数据的currentSunStep="+ now_step );
        		Log.i(TAG,"解析第"+TimeIndex+"条数据的currentSunKcal="+ now_cal );
        		Log.i(TAG,"解析第"+TimeIndex+"条数据的currentStep="+ current_step);
        		Log.i(TAG,"解析第"+TimeIndex+"条数据的currentKcal="+ current_cal );
    			
        		// A drop in either total sets both amounts to zero for this slot. The raw totals
        		// are still stored and still become the next baseline.
        		if(current_step < 0 || current_cal<0 ){
            		current_step = 0;
            		current_cal = 0;
            	}     
    			//推移时间，每条数据间隔5分钟
    			minute += 5;
    			// Once a slot reaches 60 it wraps, so 8:55 becomes 9:00. The date strings are not
    			// advanced, so the timestamp stays on the packet's date.
    			if(minute>55)
    			{
    				minute = 0;
    				hour++;						
                }
    			Log.i(TAG,"解析第"+TimeIndex+"条数据的currentTime="+ hour + ":" + minute );
    			//存放封装好的数据至5分钟数据单元中
    			AmDetailReport.setAmaCalories(current_cal);//当次卡路里
    			AmDetailReport.setAmaChangeType(ChangeType.STORE);
    			AmDetailReport.setAmaLastChangeTime((System.currentTimeMillis() / 1000));
    			AmDetailReport.setAmaLat(AppsDeviceParameters.lat);
    			AmDetailReport.setAmaLon(AppsDeviceParameters.lon);
    			/** 根据时间数据库中对应的格式去设置时间 */
    			AmDetailReport.setAmaMeasureTime (PublicMethod.String2TS( year + "-" + month + "-" +  day + " " + hour + ":" + minute + ":"+"59"));
				AmDetailReport.setAmaPhoneCreateTime((System.currentTimeMillis() / 1000));//插入数据表的时间
				AmDetailReport.setAmaPhoneDataID (mDeviceId  + String.valueOf(System.currentTimeMillis()) + String.valueOf(step));
				AmDetailReport.setAmaStepLength(steplength);
                AmDetailReport.setAmaSteps(current_step);//当次步数
                AmDetailReport.setAmaSunCalories(now_cal);//当次的总卡路里
    			AmDetailReport.setAmaSunSteps(now_step);//当次的总步数
    			AmDetailReport.setAmaTimeZone(Method.getTimeZone());
				AmDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
    			AmDetailReport.setMechineType("AM3S");
    			AmDetailReport.setMechineDeviceID(mDeviceId);
    			//本次的总步数和总卡路里作为下一条的计算基准
    			last_step = now_step;
    			last_cal = now_cal;
    			//存放封装好的5分钟数据至Amdetaillist表中
    			AmDetailReportList.add(AmDetailReport);
                Log.e(TAG,"for循环 解析第" + TimeIndex + "条数据完毕！！！！！！！");                        
    			//取出下一次的开始存取位置
    			index += unit_length;
    			TimeIndex++;
			}
      }

      /**
       * 可能存在多个日报表的数据来自同一日期
       * 根据5分钟数据集Amdetaillist表中封装数据填充日报表中的数据
       */
      private void PraseCurrentPassageDayReport(){
    	  // Builds one day report per accepted packet from the last detail row now in the list.
    	  // Several packets from one date therefore give several reports with the same phone data
    	  // id.
    	  Log.i(TAG,"3.5 for循环中 PraseCurrentPassageDayReport 方法执行！");
    	  /**					***************************日报表数据设置属性值**********************			*/   
    	  AmDayReport = new Data_TB_ActivityDayReport();
    	  //设置当前列表中最后一条数据的总卡路里和bmr的加和
    	  AmDayReport.setAmalCalories( ((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaSunCalories() + bmr); 
    	  // Steps, calories and measure time come from the newest detail row, which is this
    	  // packet's last slot. Its running totals stand for the day so far.
    	  AmDayReport.setAmalChangeType(ChangeType.STORE);
    	  AmDayReport.setAmalCity(java.util.Locale.getDefault().getCountry());
    	  AmDayReport.setAmalComment("");
    	  AmDayReport.setAmalLastChangeTime((System.currentTimeMillis() / 1000));
    	  AmDayReport.setAmalLat(AppsDeviceParameters.lat);
    	  AmDayReport.setAmalLon(AppsDeviceParameters.lon);            
    	  //日报表时间取最后一条5分钟数据的时间
    	  AmDayReport.setAmalMeasureTime(((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaMeasureTime());
    	
    	  AmDayReport.setAmalMechineDeviceID(mDeviceId);
    	  Log.i(TAG, "AmDayReport-Type 被赋值为 AM3S");
    	  AmDayReport.setAmalMechineType("AM3S");   
    	  AmDayReport.setAmalPlanCalories(0);
    	  AmDayReport.setAmalPlanSteps(AppsDeviceParameters.ActivePlan);
    	  AmDayReport.setAmalStepLength(steplength);
    	  // The day step count is the device's running total, not the sum of the slot amounts.
    	  AmDayReport.setAmalSteps( ((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaSunSteps());  
    	  AmDayReport.setAmalTimeZone(Method.getTimeZone());
    	  AmDayReport.setAmalWeather(AppsDeviceParameters.code);
    	  
    	  AmDayReport.setAmalHumidity(AppsDeviceParameters.humidity);
    	  AmDayReport.setAmalTemp(AppsDeviceParameters.temp);
    	  AmDayReport.setAmalVisibility(AppsDeviceParameters.pressure);      //本应为能见度此处改为气压
    	  
    	  AmDayReport.setAmalCommentPic("");
    	  AmDayReport.setAmalCommentTS((System.currentTimeMillis() / 1000));
    	  AmDayReport.setAmalActivity(0);
    	  AmDayReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
    	  AmDayReport.setAmalMood(0);
    	  AmDayReport.setAmalComLocation((float) 50.0);   
    	  // 插入数据表的时间
    	  AmDayReport.setAmalPhoneCreateTime(System.currentTimeMillis() / 1000);            
    	  // Takes the date part before the space of the last slot's time string; it becomes the
    	  // day key.
    	  String date = PublicMethod.TS2String(((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaMeasureTime()).split(" ")[0];
    	  // When the default locale language is Arabic, the date is passed through
    	  // Method.getNormalTime before it becomes part of the key.
    	  if (java.util.Locale.getDefault().getLanguage().equals("ar"))// 阿拉伯语时间做特殊处理，用于阿拉伯数字
    	  {
    		  date =  Method.getNormalTime(date);
    	  }
    	  // The key is the user id plus the date, so a user has one key per calendar date. An
    	  // empty user id leaves only the date.
    	  AmDayReport.setAmalPhoneDataID(userNum + date);
    	  Log.v(TAG, "AM结果卡note=" + getNoteFromDataBase(userNum + date));
    	  // Any comment on the stored report with this key is copied into the new one. This must
    	  // happen before DeleteDataBase removes that stored row.
    	  if (getNoteFromDataBase(userNum + date) != null)
          {
             Log.v(TAG, "执行了增加note！");
             AmDayReport.setAmalComment(getNoteFromDataBase(userNum + date));
          }
          //保存至日报表集合中
          AmDayReportList.add(AmDayReport);
      }
      
      /**
       * 日报表遍历整个list表，判重
       */
      private void Cache_Repeat_Judgment_AmDayReportList(){
    	  // The day reports to write are exactly those PublicMethod.isRepeat_Activity returns from
    	  // the full batch list.
    	  Log.i(TAG,"4.Cache_Repeat_Judgment_AmDayReportList() 日报表判重方法执行！");
    	  AmDayReportListUnrepeat = PublicMethod.isRepeat_Activity(AmDayReportList);
      }
      
      /**
       * Clears the way for AddDataBase. Stored detail rows from the first to the last new slot
       * time are marked with change type 2, and stored day reports whose key matches a new one are
       * deleted.
       */
      private void DeleteDataBase(){
        Log.i(TAG,"5.DeleteDataBase() 方法执行！");
    	  Log.i(TAG,"删除数据库方法被执行了");            
    	  // The range uses the first and last list entries, so rows between them are covered as
    	  // well. Each accepted packet starts after the previous last slot, so the list runs
    	  // forward in time.
    	  if (AmDetailReportList != null  && AmDetailReportList.size()>0){
    		  //获取最早一条5分钟数据的时间
    		  long Detailtime1 = ((Data_TB_ActivityDetailReport) AmDetailReportList.get(0)).getAmaMeasureTime();
    		  //获取该包中最后一条5分钟数据的时间
    		  long Detailtime2 = ((Data_TB_ActivityDetailReport) AmDetailReportList.get(AmDetailReportList.size()-1)).getAmaMeasureTime();
    		  //获取表中是否有Detailtime1和Detailtime2时间段内的数据，有则作废
    		  curDetailDetele = db.selectData("TB_ActivityDetailReport", null, "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"+" and amaMeasureTime >= '" + Detailtime1 + "'" + " and amaMeasureTime<= '" + Detailtime2 + "' ");
    		  // The update runs only when the range query finds rows; the marked rows are updated
    		  // in place, not deleted.
    		  if(curDetailDetele != null && curDetailDetele.getCount() > 0){
                 //此处的重复是作废原有数据，及不正常，不是真实数据
    			  boolean re = db.updateData("TB_ActivityDetailReport", "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
                                + " and amaMeasureTime >= '" + Detailtime1 + "'"
                                + " and amaMeasureTime<= '" + Detailtime2 + "' ", 
                                "TB_amaChangeType=2,TB_amaLastChangeTime='"+ System.currentTimeMillis()/1000 + "'");
    		  }                                            
    	  }
    	  // Only the reduced day list is checked, one key at a time.
    	  if (AmDayReportListUnrepeat!=null && AmDayReportListUnrepeat.size()>0){
    		  for (int j = 0; j< AmDayReportListUnrepeat.size(); j++){
    			  String dataid = ((Data_TB_ActivityDayReport) AmDayReportListUnrepeat.get(j)).getAmalPhoneDataID();
    			  Log.i(TAG, "要去判重的日报表的dataid="+ dataid );
    			  // Quotes in the key are doubled before it is placed in the SQL string.
    			  Cursor cur = db.selectData("TB_AmalResult", null, "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"+" and amalPhoneDataID= '" + dataid.replace("'","''")+ "' ", true);
    			  //判重数据库，有，去重；无，不做处理
    			  if( cur != null && cur.getCount() > 0){
    				  Log.i(TAG, "数据库中有与该日报表dataid("+ dataid+")一致的数据，需要删除");
    				  // Deleting the old row by key means AddDataBase leaves one row per user and
    				  // date. The note was already copied over in PraseCurrentPassageDayReport.
    				  boolean re = db.deleteData("TB_AmalResult", "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"+" and amalPhoneDataID= '" + dataid.replace("'", "''") + "' ");
    				  Log.i(TAG, "数据库有重复数据，删除结果="+ re);
    			  }
    			  else {
    				  Log.i(TAG, "数据库无重复数据，不需要删除");
    			}                        
    		}
    	}
    	else
    		Log.i(TAG, "日报表list为空");
      }
      
      /**
       * 将5分钟数据和不重复的日报表数据存入数据库及待上传表
       */
      private void AddDataBase(){
        // Each list is written twice, once to the main tables and once to the tables suffixed _up.
        // The results are only logged, so a failed insert does not stop the others.
        Log.i(TAG,"6.AddDataBase() 方法执行！");
        boolean result_TB_ActivityDetailReport;
          boolean result_TB_AmalResult;
          boolean result_TB_ActivityDetailReport_up ;
          boolean result_TB_AmalResult_up ;
          
          Log.i(TAG,"保存AM3S数据 TABLE_TB_AMARESULT = " + AmDetailReportList.size());
          Log.i(TAG,"保存AM3S数据 TABLE_TB_AMALRESULT = " + AmDayReportListUnrepeat.size());
          
          // All detail rows built this run are inserted here, after DeleteDataBase has marked the
          // overlapping stored range.
          result_TB_ActivityDetailReport = db.addHugeData("TB_ActivityDetailReport", AmDetailReportList);
          
          
          result_TB_AmalResult = db.addHugeData("TB_AmalResult", AmDayReportListUnrepeat);
          // 同时存入待上传表
          result_TB_ActivityDetailReport_up = db.addHugeData("TB_ActivityDetailReport_up", AmDetailReportList);
          result_TB_AmalResult_up = db.addHugeData("TB_AmalResult_up", AmDayReportListUnrepeat);
          Log.i(TAG,"5分钟加入数据库结果="+ result_TB_ActivityDetailReport);
          Log.i(TAG,"日报表加数据库结果="+ result_TB_AmalResult);
          Log.i(TAG,"5分钟加入（待上传库）数据库结果="+ result_TB_ActivityDetailReport_up);
          Log.i(TAG,"日报表加（待上传库）数据库结果="+ result_TB_AmalResult_up);
      }   
      
      /**
       * Logs every stored detail row and day report for the current user in time order; it does
       * not change any data.
       */
      private void ScanDataBase(){
          //查询表中所有5分钟的数据
          Cursor cur1 = db.selectData("TB_ActivityDetailReport", null, "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"+"order by amaMeasureTime", true);
          // Both cursors stay open until the checks at the end, and each is closed only if it was
          // returned.
          Cursor cur2 = db.selectData("TB_AmalResult", null, "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"+"order by amalMeasureTime", true);
          
          //遍历数据库中所有
          if (cur1 != null  && cur1.getCount()>0){
              cur1.moveToFirst();
              for(int i=0 ; i < cur1.getCount() ;i++){
                  Log.i(TAG, "遍历5分钟详细数据库"+i+" "+ PublicMethod.TS2String(cur1.getLong(cur1.getColumnIndex("amaMeasureTime"))));
                  Log.i(TAG, "遍历5分钟详细数据库"+i+" "+ cur1.getInt(cur1.getColumnIndex("amaSteps")));
                  cur1.moveToNext();
              }
          }
          if (cur2 != null && cur2.getCount() > 0){
              cur2.moveToFirst();
              for(int i=0 ; i < cur2.getCount() ;i++){
                  Log.i(TAG, "遍历日报表数据库"+i+" "+ PublicMethod.TS2String(cur2.getLong(cur2.getColumnIndex("amalMeasureTime"))));
                  Log.i(TAG, "遍历日报表数据库"+i+" "+ cur2.getInt(cur2.getColumnIndex("amalSteps")));
                  Log.i(TAG, "PhoneID=" + cur2.getString(cur2.getColumnIndex("amalPhoneDataID")));
                  cur2.moveToNext();
              }
          }
          // cur2's close is also inside its if, as only the next statement belongs to it.
          if ( cur1 != null )
              cur1.close();
          if ( cur2 != null )
          cur2.close();
      }      
      
      /**
       * 释放游标
       */
      private void DestroyCursor(){
           // Each field is set to null after closing, so calling this again, as getLastData and
           // ReceiveActivityData both do, does not close a cursor twice.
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
       * 根据日报表的dataid获取日报表中的note数据
       * @param time = 用户id + 日期
       * @return
       */
      private String getNoteFromDataBase(String time)
      {
          // Stays null when no stored report has this key, so the caller keeps the empty comment
          // it set earlier.
          String note = null;
          // Matches on user name and the user-plus-date key; ordering by measure time means the
          // oldest match supplies the note.
          Cursor cursor = db.selectData("TB_AmalResult", null, "iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and amalPhoneDataID = '" + time.replace("'", "''") + "'  order by amalMeasureTime ASC", true);
          // Only the first matching row is read.
          if (cursor != null && cursor.getCount() > 0)
          { // 如果cursor不为空
              cursor.moveToFirst();
              note = cursor.getString(cursor
                         .getColumnIndex("amalComment"));
          }
          if (cursor != null)
              cursor.close();
          // The cursor is closed before returning, so each of the three calls in
          // PraseCurrentPassageDayReport opens and closes its own query.
          return note;
      }
}
