/*
 * Formats, parses and compares dates, mostly by building a fresh SimpleDateFormat on each call in
 * the default locale and time zone. Static helpers turn Date values into fixed patterns such as
 * yyyy-MM-dd HH:mm:ss and back, and reorder yyyy-MM-dd strings into the MM-dd-yyyy form that
 * CloudStringToDate reads. dateTag splits loosely written date text into numeric fields, and
 * strTostr, strTostr2 and compareTime are built on it. Span helpers count days, months or hours,
 * either by walking a Calendar forward or by subtracting millisecond values. An instance captures
 * one Date when it is built and caches locale-formatted strings of it for its getters.
 */
package com.ellelor.utils;

import android.provider.Settings;

import com.ellelor.log.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TestDate {
    /**
     * setZone parses with DATE_TIME_PATTERN, but the other formatters spell the same patterns
     * inline, so changing these constants does not reach them.
     */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "HH:mm";
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    /**
     * Day counts for January through December of a non-leap year, with index 0 for January and
     * February fixed at 28.
     */
    public static int month_day[] = {31,28,31,30,31,30,31,31,30,31,30,31};
    private static final String TAG = "TestDate";
    /**
     * Set when the instance is created and replaced only by getNow; the cached strings below
     * always describe the creation time.
     */
    Date now = new Date();
    String str1 = "";
    String str2 = "";
    String str3 = "";
    String str4 = "";
    String str8 = "";
    public static boolean show = true;

    /**
     * Fills the cached strings from now using the default locale's styles: str1 is the date only,
     * str2 the default date and time, str3 the time only, str4 the DateFormat.getInstance form and
     * str8 the MEDIUM date and time.
     */
    public TestDate(){
        Calendar c = Calendar.getInstance();
        str1 = DateFormat.getDateInstance().format(now);
        str2 = DateFormat.getDateTimeInstance().format(now);
        str3 = DateFormat.getTimeInstance().format(now);
        str4 = DateFormat.getInstance().format(now);
        DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(now);
        DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(now);
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(now);
        str8 = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(now);

    }

    public Date getDate(){
        // Returns the field itself, not a copy, so calling setTime on the result also changes this
        // instance's stored date.
        return now;
    }

    /**
     * 传入的时间格式就是这个格式 Fri Feb 21 14:40:28 GMT+08:00 2014
     * @param date
     * @return
     */
    public String getDate(Date date){
        // A null date throws NullPointerException here, before the string is built.
        date.toString();
        return date+"";
    }

    public String getDatestr2(){
        return str2;
    }

    /**
     * 2014年2月21日 下午2:42:24
     * 返回一个格式化的时间
     * @param date
     * @return
     */
    public String getDatestr2(Date date){
        // Relies on the default locale's date-time text having a space after the date, a non-digit
        // marker before the hour and a colon after it. Example: 2014年2月21日 下午2:42:24 gives ss1 =
        // 2014年2月21日, s2 = 2, s3 = 下午 and s4 = 42. The method returns 2014年2月21日 14:42 and also
        // stores it in str2. In a locale without the space or the colon, indexOf returns -1 and
        // substring throws.
        str2 = DateFormat.getDateTimeInstance().format(date);
        String ss1 = str2.substring(0, str2.indexOf(' '));//2014年2月21日
        String s2 = str2.substring(str2.indexOf(' ')+1, str2.indexOf(':')).replaceAll("[^0-9]", "");//结果是2
        String s3 = str2.substring(str2.indexOf(' ')+1, str2.indexOf(':')).replaceAll("[0-9]", "");
        // Takes only the two characters after the first colon, so the seconds are dropped.
        String s4 = str2.substring(str2.indexOf(':')+1, str2.indexOf(':')+3);
        int aa = Integer.parseInt(s2);
        // Only the 下午 marker shifts the hour, and only for hours 1 to 11; 12 stays 12 and any
        // other marker leaves the hour unchanged.
        if(s3.equals("下午") && aa < 12){
            aa = aa+12;
        }
        LogUtils.e("时间分解", ss1+"="+s2+"="+s3+"=ss1");
        str2 = ss1+" "+aa+":"+s4;
        return str2;
    }

    /**
     * yyyy-MM-dd
     * @param date
     * @return
     */
    public String getDatestrYYMMDD(Date date){
        // Formats the whole date and time, then keeps the text before the first space, which is
        // exactly the yyyy-MM-dd part.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(date);

        DateFormat.getDateInstance().format(date);
        return dateStr.substring(0, dateStr.indexOf(' '));//2014-02-21
    }
    /**
     * HH:mm:ss
     * @param date
     * @return
     */
    public String getDatestrHHMMSS(Date date) {
        // Keeps everything after the single space in the fixed pattern, so the result is always
        // HH:mm:ss with a 24-hour clock.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        return dateStr.substring(dateStr.indexOf(' ')+1, dateStr.length());//03:18:28
    }

    /**
     * HH:mm
     * @param date
     * @return
     */
    public String getDatestrHHmm(Date date) {
        // Same split as above, but the pattern has no seconds, so the tail is HH:mm.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateFormat d1 = DateFormat.getTimeInstance();
        String dateStr = sdf.format(date);//2014-08-07 15:11
        return dateStr.substring(dateStr.indexOf(' ')+1, dateStr.length());//15:11
    }

    public String getDatestr8(){
        return str8;
    }
    /**
     * yyyy-MM-dd HH:mm:ss
     * @param date
     * @return
     */
    public static String getDatestrSimple(Date date) {
        // Gives the same output as getDateStryyyyMMddHHmmss.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
    /**
     * 03:18
     * @param date
     * @return
     */
    public static String getDateStr_HHmm(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }
    /**
     * yyyy-MM-dd
     * @param date
     * @return
     */
    public static String getDateStr_yyMMdd(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
    /**
     * HH:mm:ss
     * @param date
     * @return
     */
    public static String getDateStr_HHmmss(Date date) {
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }

    /**
     * yyyy-MM
     * @param date
     * @return
     */
    public String getDatestrtoM(Date date) {
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    /**
     * 2015-12-31 15
     * @param date
     * @return
     */
    public static String getDatestrtoH(Date date) {
        // compareDateHour and compareDateHour1 use this form for the current hour when no end time
        // is given.
        return new SimpleDateFormat("yyyy-MM-dd HH").format(date);
    }
    /**
     * MM-dd-yyyy HH:mm:ss
     * @param date
     * @return
     */
    public static String getDateStrMMddyyyyHHmmss(Date date) {
        // Writes the MM-dd-yyyy order that stringToDate1 and CloudStringToDate parse back.
        return new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(date);
    }
    /**
     * yyyy-MM-dd HH:mm:ss
     * @param date
     * @return
     */
    public static String getDateStryyyyMMddHHmmss(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 输入的时间格式要求是yyyy-3-2 14:30:11
     * @param dateStr
     * @return 7月23,2013 8:12:00 PM
     */
    public static String strTostr(String dateStr){
        // Example: 2013-7-23 20:12:30 is split by dateTag into [2013, 7, 23, 20, 12, 30]. Hour 20
        // becomes 8 PM, the month text comes from Method.intToString(7), and the result is that
        // text followed by 23,2013 8:12:00 PM. Seconds are always written as 00.
        LogUtils.e("转换str",dateStr);
        int[] date;
        date = TestDate.dateTag(dateStr);
        String tag = "AM";
        // Hour 0 stays 0 with AM, hour 12 keeps 12 with PM, and the hour is never zero-padded,
        // while the minute is padded to two digits.
        if(date[3] > 12){
            date[3] = date[3] -12;
            tag = "PM";
        }else if(date[3] == 12){
            tag = "PM";
        }
        String str = (Method.intToString(date[1])+" "+date[2]+","+date[0]+" "+date[3]+":"+(date[4] > 9 ? date[4] : "0"+date[4])+":00 "+tag);
        return str;
    }

    /**
     * 3:15:27 AM
     * @param dateStr
     * @return
     */
    @SuppressWarnings("unused")
    public static String strTostr1(String dateStr){
        int[] date = new int[3];
        // Input must be three integers separated by two colons. Example: 15:3:7 becomes 3:03:07
        // PM. If a colon is missing, indexOf gives -1 and substring throws.
        date[0] = Integer.parseInt(dateStr.substring(0, dateStr.indexOf(':')));
        dateStr = dateStr.substring(dateStr.indexOf(':')+1, dateStr.length());
        date[1] = Integer.parseInt(dateStr.substring(0, dateStr.indexOf(':')));
        dateStr = dateStr.substring(dateStr.indexOf(':')+1, dateStr.length());
        date[2] = Integer.parseInt(dateStr);
        String tag = "AM";
        if(date[0] > 12){
            date[0] = date[0] -12;
            tag = "PM";
        }else if(date[0] == 12){
            tag = "PM";
        }
        String str = (""+date[0]+":"+(date[1] > 9 ? date[1] : "0"+date[1])+":"+(date[2] > 9 ? date[2] : "0"+date[2])+" "+tag);
        return str;
    }

    /**
     * 输入的时间格式要求是yyyy-3-2 14:30:11
     * @param dateStr
     * @return 7月23,2013 08:12:00 PM
     */
    public static String strTostr2(String dateStr){
        // The input must contain a space. Without one, substring(0, -1) throws before any parsing.
        dateStr.substring(0, dateStr.indexOf(' '));
        int[] date;
        date = TestDate.dateTag(dateStr);
        for(int i=0;i<date.length;i++){
            LogUtils.e("转换str",""+date[i]);
        }
        // Unlike strTostr, the marker goes in front of the hour and the hour is zero-padded.
        // Example: 2013-7-23 20:12:30 ends in 23,2013 PM 08:12:00, and 10:05 gives AM 10:05:00.
        String tag = "AM ";
        if(date[3] >= 12){
            tag = "PM ";
            if(date[3] > 12){
                date[3] = date[3] -12;
            }
        }
        if(date[3] <= 9){
            tag = tag+"0";
        }
        tag = tag+date[3];
        String str = (Method.intToString(date[1])+" "+date[2]+","+date[0]+" "+tag+":"+
                (date[4]>9?date[4]:("0"+date[4]))+":00");
        return str;
    }

    /**
     * string to Date
     * @param str
     * 输入的是2014-09-14 21:39:23格式
     * @return
     */
    public static Date stringToDate(String str){
        // A parse failure is printed and the method returns null. Text after the matched pattern
        // is ignored, and the default lenient parser rolls out-of-range fields such as month 13
        // over into the next year.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    public static Date stringToDate1(String str){
        // Reads the MM-dd-yyyy HH:mm:ss order written by getDateStrMMddyyyyHHmmss and
        // DbStringToCloudString, and returns null when parsing fails.
        SimpleDateFormat sdf=new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * yyyy-MM-dd HH:mm:ss 转为 MM-dd-yyyy HH:mm:ss
     * @param dbString
     * 输入的是2014-09-14 21:39:23格式
     * @return
     */
    public static String DbStringToCloudString(String dbString){
        // Example: 2014-09-14 21:39:23 splits into 2014, 09 and 14 and is rebuilt as 09-14-2014
        // 21:39:23. Parts are copied as they are, without padding. Input with no space throws
        // ArrayIndexOutOfBoundsException at s1[1].
        String[] s1 = dbString.split(" ");
        String[] s2 = s1[0].split("-");
        return s2[1]+"-"+s2[2]+"-"+s2[0]+" "+s1[1];
    }

    /**
     * cloudDateString to Date
     * @param dbString
     * 输入的是9-14-2014 21:39:23"
     * @return
     */
    public static Date CloudStringToDate(String dbString){
        LogUtils.e("sync", "CloudStringToDate__dbString = "+dbString);
        // Single-digit fields still parse, so 9-14-2014 21:39:23 gives 14 September 2014. Returns
        // null when parsing fails.
        SimpleDateFormat sdf=new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dbString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * string to Date
     * @param str
     * @param flag 1 yyyy-MM-dd HH, 2 yyyy-MM-dd, 3 yyyy-MM, 4 yyyy, 其他 yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static Date stringToDate2(String str, int flag){
        // Flag 0 and any flag above 4 keep the full date-time pattern. Example: flag 3 with
        // 2015-12 gives 1 December 2015 at 00:00 local time. Returns null when parsing fails.
        String ss = "yyyy-MM-dd HH:mm:ss";
        switch (flag) {
            case 0://默认
                ss = "yyyy-MM-dd HH:mm:ss";
                break;
            case 1:
                ss = "yyyy-MM-dd HH";
                break;
            case 2:
                ss = "yyyy-MM-dd";
                break;
            case 3:
                ss = "yyyy-MM";
                break;
            case 4:
                ss = "yyyy";
                break;
            default:
                break;
        }
        SimpleDateFormat sdf=new SimpleDateFormat(ss);
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 计算日期，加上num天
     * @param date
     * @param minus 未使用
     * @param num
     * @return
     */
    @SuppressWarnings("deprecation")
    public static Date dateMethod(Date date,boolean minus,int num){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Setting DAY_OF_MONTH past the month's length on the default lenient Calendar rolls into
        // later months, and a negative num rolls back. Example: 2014-01-30 with num 5 asks for day
        // 35 of January, which becomes 2014-02-04. The time of day is kept and the minus flag is
        // not read.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+num);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        return calendar.getTime();
    }

    /**
     * 计算体龄
     * @param startBirthday
     * @param endBirthday
     * @return
     */
    public static long getDateNum(String startBirthday, String endBirthday) {
        // The difference of the two Method.BirthdayToLong values is divided by 24*60*60 and
        // truncated. Example: 172800 gives 2. A zero or negative difference returns 0.
        long num = (Method.BirthdayToLong(endBirthday) - Method.BirthdayToLong(startBirthday));
        if (num > 0) {
            num = num/(24*60*60);
        }else {
            num = 0;
        }

        return num;
    }

    /**
     * 输入的时间格式要求是yyyy-3-2 14:20：30
     * @param date
     * @return
     */
    public static int[] dateTag(String date){
        // Returns [year, month, day, hour, minute, second], splitting on the first '-', then '-',
        // then ' ', then ':' twice. Example: 2014-3-2 14:20 gives [2014, 3, 2, 14, 20, 0]. When a
        // separator is missing, the method returns early, and the fields not yet read stay 0 from
        // the array's initial values.
        int year = 0;
        int mo = 0;
        int day = 0;
        int h = 0;//24
        int min = 0;
        int s = 0;
        int[] dateTag = new int[6];
        // With no '-', the index is the full length, so the whole string is read as the year and
        // the method returns [year, 0, 0, 0, 0, 0].
        int i = date.indexOf('-')!=-1?date.indexOf('-'):date.length();
        year = Integer.parseInt(date.substring(0, i));
        if(date.indexOf("-") == -1){
            dateTag[0] = year;
            dateTag[1] = 0;
            dateTag[2] = 0;
            dateTag[3] = 0;
            dateTag[4] = 0;
            return dateTag;
        }
        date = date.substring(i+1,date.length());

        i = date.indexOf('-')!=-1?date.indexOf('-'):date.length();
        mo = Integer.parseInt(date.substring(0, i));
        if(date.indexOf("-") == -1){
            dateTag[0] = year;
            dateTag[1] = mo;
            dateTag[2] = 0;
            dateTag[3] = 0;
            dateTag[4] = 0;
            return dateTag;
        }
        date = date.substring(i+1,date.length());


        i = date.indexOf(' ')!=-1?date.indexOf(' '):date.length();
        // The day is the only field whose NumberFormatException is caught and turned into 0. A
        // non-numeric year, month, hour, minute or second throws to the caller.
        try {
            day = Integer.parseInt(date.substring(0,i));
        } catch (NumberFormatException e) {
            day = 0;
        }
        if(date.indexOf(" ") == -1){
            dateTag[0] = year;
            dateTag[1] = mo;
            dateTag[2] = day;
            dateTag[3] = 0;
            dateTag[4] = 0;
            return dateTag;
        }
        date = date.substring(i+1,date.length());

        i = date.indexOf(':')!=-1?date.indexOf(':'):date.length();
        h = Integer.parseInt(date.substring(0,i));
        // Text with a space but no colon yields the hour and a minute of 0.
        if(date.indexOf(':') == -1){
            dateTag[0] = year;
            dateTag[1] = mo;
            dateTag[2] = day;
            dateTag[3] = h;
            dateTag[4] = 0;
            return dateTag;
        }
        date = date.substring(i+1,date.length());

         i = date.indexOf(':')!=-1?date.indexOf(':'):date.length();
         if(i == -1 || i>date.length()){
             i = date.length();
         }
        min = Integer.parseInt(date.substring(0,i));
        // When the minutes run to the end of the string, the seconds text becomes "0", so a
        // missing seconds field parses as 0.
        date = i < date.length() ? date.substring(i+1,date.length()) : "0";//没有秒时按0处理

        i = date.indexOf(':')!=-1?date.indexOf(':'):date.length();
        if(i == -1 || i>date.length()){
            i = date.length();
        }
        s = Integer.parseInt(date.substring(0,i));
        LogUtils.d("LL", "year="+year+"; "+"mo="+mo+"; "+"day="+day+"; "+"h="+h+"; "+"min="+min);

        dateTag[0] = year;
        dateTag[1] = mo;
        dateTag[2] = day;
        dateTag[3] = h;
        dateTag[4] = min;
        dateTag[5] = s;
        return dateTag;
    }

    public String getNow(){
        // Replaces the stored date with the current time but leaves str1 to str8 at their
        // construction values.
        now = new Date();
        return DateFormat.getDateInstance().format(now);
    }

    public int getDaysBetween(Calendar d1,Calendar d2) {
        // Arguments can come in either order: the local references are swapped so d1 is the
        // earlier one, and the caller's objects are not reordered.
        if (d1.after(d2)) {
            Calendar swap = d1;
            d1 = d2;
            d2 = swap;
        }

        // Starts from the day-of-year difference and then adds the length of each year crossed.
        // Example: 2013-12-31 (day 365) to 2014-01-01 (day 1) gives 1 - 365 = -364, plus 365 for
        // 2013, which is 1. The time of day is ignored.
        int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
        int y2 = d2.get(Calendar.YEAR);

        if (d1.get(Calendar.YEAR)!=y2) {
            // Cloned so that stepping the year does not move the caller's Calendar.
            d1 = (Calendar)d1.clone();
            do {
                days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
                d1.add(Calendar.YEAR, 1);
            } while (d1.get(Calendar.YEAR) != y2);
        }
        return days;
    }
    public int getMonthBetween(Calendar d1,Calendar d2) {
        if (d1.after(d2)) {
            Calendar swap = d1;
            d1 = d2;
            d2 = swap;
        }

        // getActualMaximum(MONTH) is 11 in the Gregorian calendar, so each year crossed adds 12.
        // Example: November 2013 to February 2014 gives 1 - 10 + 12 = 3. Days are ignored.
        int month = d2.get(Calendar.MONTH) - d1.get(Calendar.MONTH);
        int y2 = d2.get(Calendar.YEAR);

        if (d1.get(Calendar.YEAR)!=y2) {
            d1 = (Calendar)d1.clone();
            do {
                month += d1.getActualMaximum(Calendar.MONTH)+1;
                d1.add(Calendar.YEAR, 1);
            } while (d1.get(Calendar.YEAR) != y2);
        }
        return month;
    }
    public int getHourBetween(Calendar d1,Calendar d2) {
        if (d1.after(d2)) {
            Calendar swap = d1;
            d1 = d2;
            d2 = swap;
        }

        // Uses whole calendar hours from the day-of-year and HOUR_OF_DAY fields, so minutes are
        // ignored. Example: 2013-12-31 23:00 to 2014-01-01 01:00 gives (1 - 365) * 24 + 1 - 23 =
        // -8758, plus 365 * 24 = 8760 for the year crossed, which is 2.
        int hour = (d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR))*24 + d2.get(Calendar.HOUR_OF_DAY) - d1.get(Calendar.HOUR_OF_DAY);
        int y2 = d2.get(Calendar.YEAR);

        if (d1.get(Calendar.YEAR)!=y2) {
            d1 = (Calendar)d1.clone();
            do {
                hour += d1.getActualMaximum(Calendar.DAY_OF_YEAR)*24;
                d1.add(Calendar.YEAR, 1);
            } while (d1.get(Calendar.YEAR) != y2);
        }
        return hour;
    }

    public  String getInterval(String beginTime,String endTime) {
        String timeinterval = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition overload returns null instead of throwing, so text that cannot be
        // parsed surfaces as a NullPointerException at the subtraction below.
        Date startdArk = formatter.parse(beginTime, pos);
        Date enddARK = formatter.parse(endTime, new ParsePosition(0));

        long intervalMilli = enddARK.getTime() - startdArk.getTime();
        int hours = 0;
        int incr = 0;

        // The checks run in this order: 0 to 9 seconds gives 刚刚, then 1 to 23 whole hours, then 1
        // to 59 whole minutes, then 1 to 59 seconds. Example: 150000 ms is 0 hours, so it reaches
        // the minute check and gives 2分钟前. Anything else, including a negative interval or one of
        // a day or more, falls through to the start time.
        if((intervalMilli/1000)< 10 && (intervalMilli/1000)>=0){
            timeinterval="刚刚";
        }else{
            if((intervalMilli/(60*60*1000)) < 24 && (intervalMilli/(60*60*1000))>0){
                hours =(int) (intervalMilli/(60*60*1000));
                timeinterval=hours+"小时前";
            }else{

                if((intervalMilli/(60*1000)) < 60 && (intervalMilli/(60*1000))>0){
                    incr =(int)((intervalMilli%(60*60*1000))/(60*1000));
                    timeinterval=incr+"分钟前";
                }else{

                    if((intervalMilli/1000) < 60 && (intervalMilli/1000)>0){
                        incr =(int)((intervalMilli%(60*1000))/1000);
                        timeinterval=incr+"秒前";
                    }else{
                        SimpleDateFormat simpleDataFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // The fallback shows the start time itself, formatted as yyyy-MM-dd HH:mm.
                        timeinterval = simpleDataFormate.format(simpleDataFormate.parse(beginTime, new ParsePosition(0)));
                    }
                }
            }
        }


        return timeinterval;
    }

    /**
     *
     * @param startDay 开始时间
     * @param endDay 结束时间
     * @param flag 0 1 2代表new Unit[]{"天","月","年"},flag = 1的时候为月份，startDay格式为 "YYYY-mm"
     * @return
     */
    public static int compareDate(String startDay,String endDay,int flag){
        String[] UnitString = new String[]{"天","月","年"};
        int witch = 0 ;
        // Flag 1 parses yyyy-MM and steps by months. Any other flag parses yyyy-MM-dd and steps by
        // days.
        if(flag == 1){
            witch = 1;
        }
        String str_formate[] = new String[]{"yyyy-MM-dd","yyyy-MM"};
        int days=0;
        if(endDay == null){
            // A null end means today, taken from getCurrentDate.
            endDay = getCurrentDate();
        }
        DateFormat   formate=new SimpleDateFormat(str_formate[witch]);
        Calendar d1=Calendar.getInstance();
        Calendar d2=Calendar.getInstance();

        // If a parse fails, only the error is logged, and that Calendar keeps the current time
        // from getInstance.
        try{
            d1.setTime(formate.parse(startDay));
            d2.setTime(formate.parse(endDay));
        }
        catch(Exception e){
            LogUtils.e("LL", "wrong occured");
        }
        // Counts one step for each position of d1 up to and including d2, and the count is then
        // reduced by one. Example: 2014-01-30 to 2014-02-02 visits 30, 31, 1 and 2, so 4 - 1 = 3.
        // Equal dates give 0, and a start after the end gives -1.
        while(!d1.after(d2)){//判断是否到结束日期
            days++;
            if(flag ==1){
                d1.add(Calendar.MONTH, 1);
            }else{
                d1.add(Calendar.DATE, 1);//进行当前日期天数加1操作
            }
        }
        days = days -1;
        if(flag == 2){//年份
            // For flag 2 the day count is divided by 365 and truncated, so 729 days is 1.
            days = days/365;
        }
        // UnitString is indexed by flag, so a flag outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException at this line.
        System.out.println(startDay+" -- "+endDay+" "+"相差多少"+UnitString[flag]+":"+days);		  //输出结果
        return days;
    }

    /**
     *
     * @param startDay 开始时间
     * @param endDay 结束时间
     * @param flag 0 1 2代表new Unit[]{"天","月","年"},flag = 1的时候为月份，startDay格式为 "YYYY-mm"
     * @return
     */
    public static int compareDate1(String startDay,String endDay,int flag){
        String[] UnitString = new String[]{"天","月","年"};
        int witch = 0 ;
        if(flag == 1){
            witch = 1;
        }
        String str_formate[] = new String[]{"yyyy-MM-dd","yyyy-MM"};
        int days=0;
        if(endDay == null){
            endDay = getCurrentDate();
        }
        DateFormat   formate=new SimpleDateFormat(str_formate[witch]);
        Calendar d1=Calendar.getInstance();
        Calendar d2=Calendar.getInstance();

        try{
            d1.setTime(formate.parse(startDay));
            d2.setTime(formate.parse(endDay));
        }
        catch(Exception e){
            System.out.println("wrong occured");
        }
        // The loop runs until d1 is past d2 and at least 31 steps have been counted, so this
        // version never returns less than 30, or 0 for flag 2.
        while(!d1.after(d2) || days < 31){//判断是否到结束日期
            days++;
            if(flag ==1){
                d1.add(Calendar.MONTH, 1);
            }else{
                d1.add(Calendar.DATE, 1);//进行当前日期天数加1操作
            }
        }
        days = days -1;
        if(flag == 2){//年份
            days = days/365;
        }
        LogUtils.e("LL", startDay+" -- "+endDay+" "+"相差多少"+UnitString[flag]+":"+days);		  //输出结果
        return days;
    }

    public static String getCurrentDate(){
        // Today in the default time zone, in the yyyy-MM-dd form that compareDate and compareDate1
        // parse.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();  //----------得到完整的日期格式
        Date d = c.getTime();
        String sd=sf.format(d);            //--------得到年月日
        return sd;
    }

    //2012-04-23 13
    public static int compareDateHour(String startDay,String endDay,int flag){
        String[] UnitString = new String[]{"天","月","年"};
        if(endDay == null){
            endDay = getDatestrtoH(new Date());
        }
        DateFormat   formate=new SimpleDateFormat("yyyy-MM-dd HH");
        Calendar   d1=Calendar.getInstance();
        Calendar   d2=Calendar.getInstance();
        Date starttime = null,endtime = null;
        try{
            // If either string fails to parse, the exception is only logged and the time stays
            // null, which makes the subtraction below throw NullPointerException.
            starttime = formate.parse(startDay);
            endtime = formate.parse(endDay);
            d1.setTime(formate.parse(startDay));
            d2.setTime(formate.parse(endDay));
        }catch(Exception e)  {
            LogUtils.e("LL", "wrong occured");
        }
        long ms =(endtime.getTime() - starttime.getTime());
        int hours = 0;
        // Counts hour steps from start to end, but this count is kept only when the end is before
        // the start. In that case it is 0, so the method returns -1.
        while(!d1.after(d2)){ //逐小时计数
            hours++;
            d1.add(Calendar.HOUR_OF_DAY, 1);
        }
        long msHours = ms/ (60 * 60 * 1000);
        // For a non-negative span, the result is ms / 3600000 whole hours. Example: 2012-04-23 13
        // to 2012-04-23 16 gives 3 + 1 - 1 = 3.
        if(msHours >= 0){
            hours = (int)msHours+1;
        }
        hours = hours-1;
        System.out.println(startDay+" -- "+endDay+" "+"相差多少小时:"+hours);                  //输出结果
        return hours;
    }

    public static int compareDateHour1(String startDay,String endDay,int flag){
        String[] UnitString = new String[]{"天","月","年"};
        if(endDay == null){
            endDay = getDatestrtoH(new Date());
        }
        DateFormat   formate=new SimpleDateFormat("yyyy-MM-dd HH");
        Calendar   d1=Calendar.getInstance();
        Calendar   d2=Calendar.getInstance();
        Date starttime = null,endtime = null;
        try{
            starttime = formate.parse(startDay);
            endtime = formate.parse(endDay);
            d1.setTime(formate.parse(startDay));
            d2.setTime(formate.parse(endDay));
        }catch(Exception e)  {
            System.out.println("wrong occured");
        }
        long ms =(endtime.getTime() - starttime.getTime());
        int hours = 0;
        long msHours = ms/ (60 * 60 * 1000);
        // Same arithmetic as compareDateHour without the step count: a negative span returns -1
        // and any other span returns its whole hours.
        if(msHours < 0){
            hours =0;
        }else{
            hours = (int)msHours+1;
        }
        hours = hours-1;
        LogUtils.e("LL", startDay+" -- "+endDay+" "+"相差多少小时:"+hours);		  //输出结果
        return hours;
    }
    /**
     * 比较年月日时分秒是否相同
     *
     * @param selectDate
     * @param curDate
     * @return
     */
    public static Boolean compareDate(Date selectDate, Date curDate)  {
        // Equal only when both format to the same second in the default zone, so milliseconds are
        // ignored. Example: 12:00:00.100 and 12:00:00.900 compare as true.
        SimpleDateFormat   df   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(df.format(selectDate).equals(df.format(curDate))){
            return true;
        }else{
            return false;
        }
    }

    public static String intToString(int month,String[] months){
        String months1 = "";
        // Month numbers 1 to 12 map to months[0] to months[11]. 0 also maps to months[0], and any
        // other value gives an empty string. The array needs 12 entries for month 12.
        switch (month) {
            case 0:
                months1 = months[0];
                break;
            case 1:
                months1 = months[0];
                break;
            case 2:
                months1 = months[1];
                break;
            case 3:
                months1 = months[2];
                break;
            case 4:
                months1 = months[3];
                break;
            case 5:
                months1 = months[4];
                break;
            case 6:
                months1 = months[5];
                break;
            case 7:
                months1 = months[6];
                break;
            case 8:
                months1 = months[7];
                break;
            case 9:
                months1 = months[8];
                break;
            case 10:
                months1 = months[9];
                break;
            case 11:
                months1 = months[10];
                break;
            case 12:
                months1 = months[11];
                break;
            default:
                break;
        }
        return months1;
    }

    public static int StringToint(String month,String[] months){
        int months1 = 0;
        // Returns the 0-based index of the last matching entry. No match also gives 0, the same as
        // a match on months[0]. Because intToString is 1-based, intToString(1) followed by this
        // method gives 0.
        if(month.equals(months[0])){
            months1 = 0;
        }
        if(month.equals(months[1])){
            months1 = 1;
        }
        if(month.equals(months[2])){
            months1 = 2;
        }
        if(month.equals(months[3])){
            months1 = 3;
        }
        if(month.equals(months[4])){
            months1 = 4;
        }
        if(month.equals(months[5])){
            months1 = 5;
        }
        if(month.equals(months[6])){
            months1 = 6;
        }
        if(month.equals(months[7])){
            months1 = 7;
        }
        if(month.equals(months[8])){
            months1 = 8;
        }
        if(month.equals(months[9])){
            months1 = 9;
        }
        if(month.equals(months[10])){
            months1 = 10;
        }
        if(month.equals(months[11])){
            months1 = 11;
        }
        return months1;
    }

    /**
     * 时间比较，只比较时和分
     * @param time1 时间格式为yyyy-MM-dd HH:mm
     * @param time2 时间格式为yyyy-MM-dd HH:mm
     * @return 等于2 或 大于3 或小于1
     */
    public static int compareTime(String time1,String time2){//处理时间比较
        // Only dateTag's hour and minute fields are compared, so dates are ignored. Returns 1 when
        // time1 is earlier, 2 when equal and 3 when later.
        int H1 = dateTag(time1)[3];
        int m1 = dateTag(time1)[4];
        int H2 = dateTag(time2)[3];
        int m2 = dateTag(time2)[4];
        int tag = 1;//小于
        if(H1 == H2 && m1 == m2){
            tag = 2;
        }else if ( H1 > H2) {//大于
            tag = 3;
        }else if(H1 == H2){
            if (m1 > m2) {
                tag = 3;
            }
        }
        return tag;
    }

    /**
     *
     * @param filtertimes 要过滤的时间
     * @param time1 时间比较前
     * @param time2 时间比较后
     * @return true 执行，false 不执行
     */
    public static boolean compareFilterTimeIsDisplay(String filtertimes,String time1,String time2){
        boolean DisplayDay = false;
        // True only when filtertimes is at or after time1 and at or before time2, by hour and
        // minute. Example: with 08:00 and 18:00, 12:30 gives 3 and then 1, so it returns true,
        // while 07:59 gives 1 and returns false.
        if(compareTime(filtertimes, time1) ==1){
            DisplayDay = false;//不显示当日数据
        }else{
            if((compareTime(filtertimes, time2)) == 3){
                DisplayDay = false;
            }else{
                DisplayDay = true;
            }

        }
        return DisplayDay;
    }

    public static String dateToString(Date date, String pattern)
    {
        // An invalid pattern throws IllegalArgumentException from the SimpleDateFormat
        // constructor.
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        String dateString = df.format(date);
        return dateString;
    }

    /**
     * long 到 string 的转换
     */
    public static String longToString(long currentTime, String pattern) throws ParseException
    {
        // longToDate first drops what the pattern cannot show, so formatting it again gives the
        // same text as formatting the timestamp directly.
        Date date = longToDate(currentTime, pattern);
        String strTime = dateToString(date, pattern);
        return strTime;
    }

    public static Date stringToDate(String strTime, String pattern) throws ParseException
    {
        // Unlike stringToDate(String), this overload throws ParseException to the caller instead
        // of returning null.
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        Date date = df.parse(strTime);
        return date;
    }

    public static Date longToDate(long currentTime, String pattern) throws ParseException
    {
        // The round trip through text drops every field the pattern lacks. Example: with HH:mm the
        // result falls on 1970-01-01 at that hour and minute in the local zone.
        Date date = new Date(currentTime);
        String strTime = dateToString(date, pattern);
        date = stringToDate(strTime, pattern);
        return date;
    }

    public static long stringToLong(String strTime, String pattern) throws ParseException
    {
        // Returns epoch milliseconds of the parsed text, so fields missing from the pattern count
        // as their defaults.
        Date date = stringToDate(strTime, pattern);
        if (date == null)
        {
            return 0;
        }
        else
        {
            long currentTime = dateToLong(date);
            return currentTime;
        }
    }

    public static long dateToLong(Date date)
    {
        return date.getTime();
    }

    /**
     * 比较两个时间戳是否在同一天
     *
     * @param ts1
     * @param ts2
     * @return
     */
    public static boolean areSameDay(long ts1, long ts2)
    {
        long dif = ts2 - ts1;
        LogUtils.i(TAG, "Ts差 = " + dif);
        // Delegates to isSameDay(long, long), so both values must be seconds, not milliseconds.
        if (isSameDay(ts1, ts2))
        {

            return true;
        }
        return false;
    }

    public static boolean areSameDay(Date dt1, Date dt2)
    {

        Calendar cal1 = Calendar.getInstance();

        cal1.setTime(dt1);

        Calendar cal2 = Calendar.getInstance();

        cal2.setTime(dt2);

        // Compares year, month and day in the default zone, which gives the same answer as
        // isSameDay(Date, Date).
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&

                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&

                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);

    }
    public static boolean isSameDay(Date paramDate1, Date paramDate2) {
        if(dateToString(paramDate1,"yyyy-MM-dd").equals(dateToString(paramDate2,"yyyy-MM-dd")))
            return true;
        return false;
    }
    /***
     * 判断两个时间戳是否是同一天 返回true:表示同一天false:表示不是同一天s1::yourtimestamp1 s2::yourtimestamp2
     */
    public static boolean isSameDay(long s1, long s2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Each value is treated as seconds since the epoch and multiplied by 1000 before being
        // formatted in the default zone.
        Date d1 = new Date(s1 * 1000L);
        Date d2 = new Date(s2 * 1000L);
        String strD1 = sdf.format(d1);
        String strD2 = sdf.format(d2);
        if (strD1.equals(strD2)) {
            return true;
        } else {
            return false;
        }
    }

    /*****
     * 按系统的12/24小时设置格式化 yyyy-MM-dd HH:mm:ss 格式的时间
     */
    public static String setZone(String datetime)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_PATTERN);
        // A MEDIUM date-only format for the default locale; its localized pattern is the starting
        // point for both branches.
        SimpleDateFormat sdf1 = (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.getDefault());
        Date dates = new Date();
        String   strDate;
        try
        {
            dates = sdf.parse(datetime);
            // Reads the system 12/24-hour setting through UIUtils.getContext(). A null setting is
            // treated the same as 12-hour.
            String strTimeFormat = Settings.System.getString(UIUtils.getContext().getContentResolver(), Settings.System.TIME_12_24);
            if(strTimeFormat!= null)
            {
                if(strTimeFormat.equals("24"))//24时间制度 ，展示24时间制度时间
                {
                    // 去掉系统格式中的 a，并将小写的 h 换成 H
                    SimpleDateFormat sdf2;
                    // Removes every 'a' and turns every 'h' into 'H' in the pattern. This changes
                    // the output only where the locale's pattern contains those letters.
                    sdf2 = new SimpleDateFormat(sdf1.toLocalizedPattern().replace("a","").replace("h","H"));
                    strDate = sdf2.format(dates) ;
                }
                else
                {
                    new SimpleDateFormat(sdf1.toLocalizedPattern());
                    strDate = sdf1.format(dates);
                }
            }
            else
            {
                new SimpleDateFormat(sdf1.toLocalizedPattern());
                strDate = sdf1.format(dates);
            }
        }
        catch (Exception e)
        {
            // Any failure in parsing or reading the setting yields null instead of a string.
            strDate = null;
            e.printStackTrace();
        }
        return strDate;
    }

    public static String stringDate1ToStringDate2(String strTime1)
    {
        return null;
    }
}
