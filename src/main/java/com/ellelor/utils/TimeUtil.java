/*
 * Converts between epoch times, Date objects and formatted strings in the device's default zone or
 * in GMT. It also finds the start of a day and builds Chinese relative-time labels such as "3天前".
 * Units differ by method: getMorningLong(long), L2String and L2String3 take seconds, while most
 * other long arguments are milliseconds. A formatter is created on each call, so there is no
 * shared state. Parse failures are printed and give null, -1 or 0 depending on the method.
 */
package com.ellelor.utils;

import android.content.Context;

import com.ellelor.log.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
	
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	public static final String DATE_FORMAT_12_HOUR = "yyyy-MM-dd aa h:mm";
	
	public static final String DATE_PROMAT_1 = "yyyy-MM-dd HH:mm";
	
	public static final String DATE_FORMAT_SECNOND = "yyyy-MM-dd";
	
	public static final String DATE_SECOND = " 00:00:00";
	
	private static final int TIME_MILLISECONDS = 1000;
	private static final int TIME_NUMBERS = 60;
	private static final int TIME_HOURS = 24;
	
	/**
	 * 把时间转成yyyy.MM.dd HH:mm格式的字符串
	 * @param second
	 * @return
	 */
	public static String LongtoFullStringFormat(long second) {
        // The argument is milliseconds since the epoch, formatted in the default zone with dots
        // between date fields.
        Date date = new Date(second);
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy.MM.dd HH:mm");
        String dateStr = sdf.format(date);
        return dateStr;
    }
	
	/**
	 * 
	 * 功能描述：根据时间返回月份
	 * 
	 * @param second
	 * @return
	 */
	public static String LongtoMonth(long second) {
		Date date = new Date(second);
		// "M" gives the month without padding, e.g. March gives "3月".
		SimpleDateFormat sdf = new SimpleDateFormat("M");
		String dateStr = sdf.format(date);
		return dateStr + "月";
	}

    public static String getHourAndMinute(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }


    /**
	 * 获取早上0点的时间戳
	 * */
	public static long getMorningLong(long timeStamp){
		// Takes seconds and returns seconds: the input is scaled to milliseconds, and the result
		// of the Date overload is divided back.
		Date date = new Date(timeStamp * 1000);
		return getMorningLong(date);
	}
	
	
	/**
	 * 获取今天早上0点的时间戳
	 * */
	public static long getMorningLong(){
		Date date = new Date();
		return getMorningLong(date);
	}
	
	/**
	 * 获取早上0点的时间戳
	 * */
	public static long getMorningLong(Date date){
		return getMorning(date).getTime() / 1000;
	}
	/**
	 * 获取今天早上0点的时间
	 * */
	public static Date getMorning(){
		Date date = new Date();
		return getMorning(date);
	}
	
	/**
	 * 获取早上0点的时间
	 * */
	public static Date getMorning(Date date) {
		// Hour, minute and second are zeroed but not milliseconds, so the Date keeps the input's
		// millisecond field; getMorningLong drops it by dividing by 1000.
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		return ca.getTime();
	}
	
	/**
     * 判断指定时间是否超时
     * 
     * @param timeStamp
     *            指定时间
     * @return
     */
    public static boolean isTimeOut(long timeStamp) {
        // Both sides are whole seconds, so a millisecond timestamp inside the current second does
        // not count as past.
        long currentTime = (new Date()).getTime()/1000;
        if (currentTime > (timeStamp / 1000)) {
            return true;
        }
        return false;
    }

    /**
     * 根据的时间返回距离当前时间的时间差
     * ex:刚刚  X分钟前  X小时前  X个月以前  X年以前
     * @param timeStamp
     * @return
     */
    public static String timeDisparity(long timeStamp) {
    	long now = System.currentTimeMillis()/1000;
    	// Months count as 30 days and years as 360, e.g. 90000 s (25 h) gives 90000/86400 =
    	// "1天以前"; one second or less, or a future time, gives "刚刚".
    	long second = now - (timeStamp / 1000);
        return second > 12 * 30 * 24 * 60 * 60 ? second
				/ (12 * 30 * 24 * 60 * 60) + "年以前" : second > 30 * 24 * 60 * 60 ? second
				/ (30 * 24 * 60 * 60) + "个月以前" : second > 7 * 24 * 60 * 60 ? second
				/ (7 * 24 * 60 * 60) + "周以前" : second > 24 * 60 * 60 ? second
				/ (24 * 60 * 60) + "天以前" : second > 60 * 60 ? second
				/ (60 * 60) + "小时前" :second > 60 ? second
				/ 60 + "分钟前":second > 1 ? second
				+ "秒以前" : "刚刚";
    }
    
    public static TimeZone getTimeZoneDefault() {
    	return TimeZone.getDefault();
    }
	
	public static Date parseDate(String string){
		return parseDate(string, DATE_FORMAT);
	}
	
    public static Date parseDate(String dateStr, String format) {
		Date date = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			// On a parse failure, or on a null string, the exception is printed and null is
			// returned.
			date = dateFormat.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return date;
    }
    
    public static Date parseHs2sDate(String dateStr, String format){

    	if (dateStr == null || dateStr.isEmpty() || dateStr.equals("null")) {
    		return null;
    	}
    	if (format == null || format.isEmpty()) {
    		format = "yyyy-MM-dd HH:mm:ss";
    	}
    	
		new SimpleDateFormat(dateStr);
		// dateStr must be epoch seconds in digits; "000" makes it milliseconds, e.g. "1500000000"
		// becomes 1500000000000, and non-digit text makes Long.valueOf throw
		// NumberFormatException.
		dateStr = dateStr + "000";
		return new Date(Long.valueOf(dateStr));
    }
    
    public static String formatDate(Date date) {
    	return formatDate(date, DATE_FORMAT);
    }
    
    public static String formatDate(Date date, String format) {
    	SimpleDateFormat dateFormat = new SimpleDateFormat(format);
    	return dateFormat.format(date);
    }
    
    /**
     * 本地格式时间:如2008-08-08
     * @param date
     * @return
     */
    public static String formatDateToLocalString(Date date) {
    	// Default-style date in the default locale and zone, so the text varies by device
    	// language.
    	DateFormat format = DateFormat.getDateInstance();
		return format.format(date);
    }
    
    
    public static String formatUnixTime(long times) {
    	return formatUnixTime(times, DATE_FORMAT);
    }
    
    public static String formatUnixTime(long times, String format) {
    	SimpleDateFormat sdf = new SimpleDateFormat(format); 
		// SimpleDateFormat formats a Number as epoch milliseconds.
		return sdf.format(times);
    }
    
    
    public static String formatGMTUnixTime(long times) {
    	return formatGMTUnixTime(times, DATE_FORMAT);
    }
    
    public static String formatGMTUnixTime(long times, String format) {
    	SimpleDateFormat sdf = new SimpleDateFormat(format);
    	TimeZone timeZone = TimeZone.getDefault();
    	// Adds the zone's standard offset without daylight saving, e.g. 28800000 ms at UTC+8, then
    	// formats in that same zone.
    	int raw = timeZone.getRawOffset();
		return sdf.format(times + raw);
    }
    
    public static Date getDate(long times) {
    	return new Date(times);
    }
    
    public static Date getGMTDate(long times) {
    	TimeZone timeZone = TimeZone.getDefault();
    	int raw = timeZone.getRawOffset();
    	return new Date(times + raw);
    }
    
    public static long getGMTUnixTime(long times) {
    	int raw = TimeZone.getDefault().getRawOffset();
    	// Subtracts the standard offset, the inverse of getCurrentTimeZoneUnixTime.
    	return times - raw;
    }
    
    
    public static long getCurrentTimeZoneUnixTime(long times) {
    	int raw = TimeZone.getDefault().getRawOffset();
    	return times + raw;
    }
    
    
    public static long getGMTUnixTimeByCalendar() {
    	int raw = TimeZone.getDefault().getRawOffset();
    	return Calendar.getInstance().getTimeInMillis() - raw;
    }
    
    public static long getUnixTimeByCalendar() {
    	return Calendar.getInstance().getTimeInMillis();
    }
    
    public static Date changeTimeZone(Date date, TimeZone src, TimeZone dst) {
    	Date time = null;
    	if (date != null) {
    		// Only standard offsets are used, with no daylight saving; from UTC+8 to UTC, raw is 8
    		// h and the time moves 8 h earlier. A null date gives null.
    		int raw = src.getRawOffset() - dst.getRawOffset();
    		time = new Date(date.getTime() - raw);
    	}
    	return time;
    }
    
    public static String formatTime(long second) {
        // Input is seconds: 3725 gives hour 1, remainder 125, minute 2, second 3725 % 60 = 5, so
        // "01小时02分05秒"; zero parts are left out, and 0 gives "".
        long hour = second / 60 / 60;
        long minute = 0;
        long millisecond = second - hour * 60 * 60;

        if (millisecond > 0) {
            minute = millisecond / 60;
        }
        if (second >= 60) {
            second = second % 60;
        }
        return (hour == 0 ? "" : (hour < 10 ? "0" + hour : hour) + "小时")
                + (minute == 0 ? "" : (minute < 10 ? "0" + minute : minute) + "分")
                + (second == 0 ? "" : (second < 10 ? "0" + second : second) + "秒");
    }
    
    /**
     * 返回时间差
     * @param time 与当前时间对比
     * @return string
     */
    public static String getDiffTime(long time) {
        String result = "";
        Date currentDate = new Date();
        // The absolute difference is used, so future times get the same labels; e.g. 40 minutes
        // gives "1小时前", 10 days gives 10/7 = "1周前", and 21 days or more gives "很久很久以前".
        long different = Math.abs(currentDate.getTime() - time);
        if (different < (1000 * 60)) {
            result = "刚刚";
        } else {
            int minute = (int) (different / 1000 / 60);
            if (minute < 60) {
                if (minute < 15) {
                    result = "一刻钟前";
                } else if (minute < 30) {
                    result = "半小时前";
                } else {
                    result = "1小时前";
                }
            } else {
                int hour = minute / 60;
                if (hour < 24) {
                    result = hour + "小时前";
                } else {
                    int day = hour / 24;
                    if (day <= 6) {
                        result = day + "天前";
                    } else {
                        int week = day / 7;
                        if (week < 3) {
                            result = week + "周前";
                        } else {
                            result = "很久很久以前";
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * 获取当前时间戳
     * @return long
     */
    public static long getTS() {
		return System.currentTimeMillis()/1000;
	}

	/**
	 * 获取当前时区
	 * @return
     */
	public static float getTimeZone() {
		float def = 0f;
		// Result is in hours: the standard offset plus the daylight saving amount only while it is
		// in effect now, e.g. UTC+5:30 gives 5.5.
		int dstOffset = TimeZone.getDefault().getDSTSavings();
        float fDstOffset = ((float) dstOffset) / 3600000F;
		boolean result = TimeZone.getDefault().inDaylightTime(new Date());
        if (result == true) {
            def = fDstOffset;
        } else {
            def = 0.0F;
        }

        float rawOffset = ((float) TimeZone.getDefault().getRawOffset()) / 3600000F;
        def += rawOffset;


		return def;
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getCurrentMonth() {
		// Calendar.MONTH is zero-based, so January is 0.
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static String getDateStr_yyMMdd(){
		Date date = new Date();
    	DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
    	return fmt.format(date);
	}


	public static String L2String(long l){
		// L2String and L2String3 take seconds; L2String2 and L2StringGmt take milliseconds.
		Date date = new Date(l * 1000);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		simpleDateFormat.setTimeZone(TimeZone.getDefault());
		return simpleDateFormat.format(date);
	}

	public static String L2String3(long l){
		Date date = new Date(l * 1000);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		simpleDateFormat.setTimeZone(TimeZone.getDefault());
		return simpleDateFormat.format(date);
	}

	public static String L2String2(long l){
		Date date = new Date(l);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		simpleDateFormat.setTimeZone(TimeZone.getDefault());
		return simpleDateFormat.format(date);
	}

	public static String L2StringGmt(long l){
		Date date = new Date(l);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return simpleDateFormat.format(date);
	}
	
	public static long String2TS(String string, boolean gmt) {
		long ts = -1;
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (gmt) {
			mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		try {
			// Expects "yyyy-MM-dd" and appends midnight; returns epoch seconds, e.g. "1970-01-02"
			// with gmt gives 86400, or -1 if parsing fails.
			Date date = mSimpleDateFormat.parse(string + " 00:00:00");
			
			if (date != null) {
				ts = date.getTime()/1000;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return ts;
	}
	
	public static long String2TS(String string) {
		return String2TS(string,false);
	}

	
	/**
	 * 时间转为毫秒数
	 * @param timeStr
	 * @return
	 */
	public static Long timeStrToMillSeconds(String timeStr){
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long time;
		try {
			// Any failure, including null input, gives -1 instead of throwing.
			time = mSimpleDateFormat.parse(timeStr).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			time=-1L;
		}
		return time;
	}

	public static long StringDef2TS(String string, boolean isGMT) {
		long ts = 0;
		try {
			// Style 2 is DateFormat.MEDIUM in the default locale; the result is seconds, or 0 when
			// parsing fails.
			DateFormat formatter =DateFormat.getDateInstance(2);
			if (isGMT) {
				formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			}
			Date date = formatter.parse(string);
			
			if (date != null) {
				ts = date.getTime()/1000;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return ts;
	}

	public static long stringDateConvertToLong(String date) {
		//注意：月份中的M是大写；分钟中的m是小写；
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = 0;
		try {
			// The Calendar round trip gives the same milliseconds as the parsed Date; a parse
			// failure gives 0.
			Date date_ = sdf.parse(date);
			Calendar now = Calendar.getInstance();
			now.setTime(date_);
			time = now.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}


	public static long stringDateConvertToLong2(String date) {
		//注意：月份中的M是大写；分钟中的m是小写；
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long time = 0;
		try {
			Date date_ = sdf.parse(date);
			Calendar now = Calendar.getInstance();
			now.setTime(date_);
			time = now.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	
	public static long StringDef2TS(String string) {
		return StringDef2TS(string, false);
	}
	
	public static String StringDef2String(String string, boolean isGMT) {
		// Reformats a medium-style locale date as "yyyy-MM-dd"; if parsing fails, ts is 0, so the
		// epoch day in the local zone is returned.
		long ts = StringDef2TS(string, isGMT);
		LogUtils.i("StringDef2String time:"+ts);
		return L2String(ts);
	}
	
	
	public static String StringDef2String(String string) {
		return StringDef2String(string, false);
	}
	
	
	public static String setShowDefStyle(String date) {  
        DateFormat df = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);/*设置日期格式*/  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date();
		String time = null;
		try {
			// Expects "yyyy-MM-dd"; the result is the MEDIUM locale form, or null if parsing
			// fails.
			d = sdf.parse(date + " 00:00:00");

			time = df.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return time;  
    }  
	
	public static String setShowDefStyle(long ts) {  
        // The argument already ends in " 00:00:00" and the string overload appends another;
        // DateFormat.parse(String) stops after the pattern and ignores the extra text.
        return setShowDefStyle(L2String(ts) + " 00:00:00");  
    }  

	/**
	 * 判断是否是24小时制
	 * @param context
	 * @return
     */
	public static boolean is24HourFormat(Context context){
		boolean result = android.text.format.DateFormat.is24HourFormat(context);
		return result;
	}

	/**
	 * 根据12小时/24小时 更新对应的显示内容
	 * @return
     */
	public static String get24Or12TimeFormat(boolean is24Hour){
		String timeFormat = "";
		// The chosen pattern matches the flag from is24HourFormat: "HH" for 24-hour, or an am/pm
		// marker with "h" for 12-hour.
		if (is24Hour){
			timeFormat = DATE_FORMAT;
		}else{
			timeFormat = DATE_FORMAT_12_HOUR;
		}
		return timeFormat;
	}
}
