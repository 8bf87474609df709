/*
 * Static helpers that convert between second-based timestamps and "yyyy-MM-dd HH:mm:ss" strings,
 * render times for the device locale and clock setting, and place months inside a twelve-month
 * span. They also deduplicate report lists, format numbers and version strings, and sort sbp/dbp
 * pairs into bands. Many methods chain through TS2String and String2TS: the day-based dedup,
 * getAge, getOneYearAgo and getIndex all split the formatted text by position. Timestamps here are
 * in seconds, except in isLowAndEqualNowTime and isEqualNowDate, which take milliseconds. Each
 * date parse builds its own SimpleDateFormat in the default time zone. The only shared state is
 * the tag and the process default Locale, which ChangeFloat switches briefly.
 */
package com.ellelor.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ellelor.communication.utils.Log;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBActivityDayReportBean;
import com.ellelor.log.LogUtils;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublicMethod {
	/**
	 * Log tag used for the LogUtils and Log calls in this class.
	 */
	private static String TAG = "PublicMethod";
	
	/**
	 * 一天的毫秒数
	 */
	public static final long ONE_DAY_MILLISECONDS = 86400000L;
	/**
	 * 一分钟的毫秒数
	 */
	public static final long ONE_MIN_MILLISECONDS = 60000L;

	/**
	 * 获取两个时间差以分钟为单位
	 */
	public static int getExpiredMin(String pre, String cur) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Stays -1 when either string fails to parse or when cur is not after pre. Otherwise it
		// holds the whole minutes between them with seconds dropped: 10:00:00 to 10:05:30 on the
		// same day is 330000 ms, giving 5.
		int res = -1;
		try {
			Date preTime = sdf.parse(pre);
			Date currentTime = sdf.parse(cur);
			long temp = (currentTime.getTime() - preTime.getTime());
			if (temp > 0) {
				res = (int) (temp / (1000 * 60));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return res;
	}
	
	/**
	 * 日期转时间戳
	 *
	 */
	public static long String2TS(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Seconds since the epoch, read in the default time zone, or -1 when the text does not
		// match the pattern.
		long res = -1;
		try {
			Date date = sdf.parse(time);
			res = date.getTime();
			res /= 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return res;
	}
	
	/**
	 * 日期转时间戳
	 *
	 */
	public static long String2TS(String time, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// An invalid pattern throws IllegalArgumentException from the constructor, before the try
		// block. Text that does not parse gives -1.
		long res = -1;
		try {
			Date date = sdf.parse(time);
			res = date.getTime();
			res /= 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * 时间戳转日期
	 */
	public static String TS2String(long time) {
		Date d;
		d = new Date();
		// The input is in seconds, so it is scaled to milliseconds before formatting in the
		// default time zone.
		d.setTime(time * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String userDate = sdf.format(d);
		return userDate;
	}

	/**
	 * 时间戳转日期,格式2012-01-01
	 */
	public static String TS2DateString(long time) {
		Date d;
		d = new Date();
		// Only the date part is kept, in the device time zone, so one timestamp can show different
		// days on devices in different zones.
		d.setTime(time * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String userDate = sdf.format(d);
		return userDate;
	}

	/**
	 * 去重算法，去掉同一天的活动日总评
	 */
	public static ArrayList<Object> isRepeat_Activity(ArrayList<Object> ALlist) {
		// Builds a reversed copy and casts each element, so an item that is not a
		// TBActivityDayReportBean throws ClassCastException. The input list itself is not
		// modified.
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < ALlist.size(); i++) {
			list.add((TBActivityDayReportBean) ALlist.get((ALlist.size() - 1) - i));
		}

		// For each kept entry i, removes every later entry whose measure time falls on the same
		// calendar day (the date part of TS2String). j runs downward so a removal never shifts an
		// unchecked index, and list.size() is re-read as the list shrinks. Input [x1 day A, x2 day
		// B, x3 day A] reverses to [x3, x2, x1] and ends as [x3, x2]: the last input entry per day
		// survives, in reverse input order.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (PublicMethod.TS2String(((TBActivityDayReportBean) list.get(j)).getAmalMeasureTime()).split(" ")[0]
						.equals(PublicMethod
								.TS2String(
										((TBActivityDayReportBean) list.get(i))
												.getAmalMeasureTime()).split(" ")[0])) {
					list.remove(j);
				}
			}

		}

		return list;
	}

	/**
	 * 去重算法，去掉相同时间段的睡眠结果
	 */
	public static ArrayList<Object> isRepeat_Sleep(ArrayList<Object> ALlist) {
		// Same reversal as isRepeat_Activity, with each item cast to TBAMSLResultBean.
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < ALlist.size(); i++) {
			list.add((TBAMSLResultBean) ALlist.get((ALlist.size() - 1) - i));
		}

		// Entries that share getAmslTimeSectionID collapse to the one nearest the end of the
		// input, found with equals rather than ==.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (((TBAMSLResultBean) list.get(j)).getAmslTimeSectionID()
						.equals(((TBAMSLResultBean) list.get(i))
								.getAmslTimeSectionID())) {
					list.remove(j);
				}
			}
		}
		return list;
	}


	/**
	 * 字节数组转成16进制字符串
	 */
	public static String Bytes2HexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF turns a negative byte into 0-255, so -1 becomes "ff" instead of a
			// sign-extended "ffffffff". Single digits are padded and the text is upper-cased: {5,
			// -1} gives "05FF".
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}
	/**
	 * 字符数组转成16进制字符串
	 */
	public static String String2HexString(String[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			// Each element is taken as text that is already hex and is only left-padded and
			// upper-cased, so {"a", "1f"} gives "0A1F". Longer elements pass through unpadded, and
			// an empty array gives "".
			String hex = b[i];
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}
	

	/**
	 * 根据不同的系统语言和24小时制/非24小时制显示时间,时间格式yyyy-MM-dd HH:mm:ss
	 * @param context
	 * @param Time 时间字符串
	 * @param format 1->日期MEDIUM 2->时间SHORT 3->日期FULL+时间SHORT 4->日期LONG+时间SHORT 5->日期SHORT
	 * @return String
	 */
	public static String getDefaultDateTimerString(Context context, String Time,
			int format) {
		String timeString = "";

		// The incoming string is always read with this fixed pattern; only the output style
		// depends on format.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());

		SimpleDateFormat simpleDateFormat = null;
		// A format outside 1 to 5 leaves simpleDateFormat null. The later call on it then throws
		// inside the try, the catch below prints it, and the method returns "".
		switch (format) {
		case 1:// 日期 java.text.DateFormat.MEDIUM
			simpleDateFormat = (SimpleDateFormat) java.text.DateFormat
					.getDateInstance(java.text.DateFormat.MEDIUM,
							Locale.getDefault());
			break;
		case 2:// 时间 java.text.DateFormat.SHORT
			simpleDateFormat = (SimpleDateFormat) java.text.DateFormat
					.getTimeInstance(java.text.DateFormat.SHORT,
							Locale.getDefault());
			break;
		case 3:// 日期 java.text.DateFormat.FULL, 时间 java.text.DateFormat.SHORT
			simpleDateFormat = (SimpleDateFormat) java.text.DateFormat
					.getDateTimeInstance(java.text.DateFormat.FULL,
							java.text.DateFormat.SHORT, Locale.getDefault());
			break;
		case 4:// 日期 java.text.DateFormat.LONG, 时间 java.text.DateFormat.SHORT
			simpleDateFormat = (SimpleDateFormat) java.text.DateFormat
					.getDateTimeInstance(java.text.DateFormat.LONG,
							java.text.DateFormat.SHORT, Locale.getDefault());
			break;
		case 5:// 日期 java.text.DateFormat.SHORT
			simpleDateFormat = (SimpleDateFormat) java.text.DateFormat
					.getDateInstance(java.text.DateFormat.SHORT,
							Locale.getDefault());
			break;
		}
		try {
			Date date = sdf.parse(Time);
			if(android.text.format.DateFormat.is24HourFormat(context)){
				// On a 24-hour device the locale pattern is rebuilt without the am/pm field and
				// with h turned into H. For example, "h:mm a" becomes "H:mm ", so 15:05 prints as
				// "15:05 " instead of "3:05 PM".
				simpleDateFormat = new SimpleDateFormat(simpleDateFormat.toLocalizedPattern().replace("a", "").replace("h", "H"));
				timeString = simpleDateFormat.format(date);
			}else{
				timeString = simpleDateFormat.format(date);
				// For simplified Chinese on a 12-hour clock, the formatter's two day-half labels
				// are swapped for finer ones by hour: 0-4 get 凌晨, 5-8 get 早上, 12-13 get 中午 and
				// 18-23 get 晚上. Hours 9-11 and 14-17 keep the formatter's wording. At hour 0 the
				// first "12:" is also rewritten to "0:", so 12:30 in that hour reads 0:30.
				if(Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)){//处理中文时间
					switch (date.getHours()) {
					case 0:
						timeString = timeString.replace("上午", "凌晨").replaceFirst("12:", "0:");
						break;
					case 1:					
					case 2:
					case 3:
					case 4:
						timeString = timeString.replace("上午", "凌晨");
						break;
					case 5:					
					case 6:
					case 7:
					case 8:
						timeString = timeString.replace("上午", "早上");
						break;	
					case 9:					
					case 10:
					case 11:
						break;
					case 12:					
					case 13:
						timeString = timeString.replace("下午", "中午");
						break;
					case 14:					
					case 15:
					case 16:
					case 17:
						break;			
					case 18:					
					case 19:
					case 20:
					case 21:
					case 22:
					case 23:
						timeString = timeString.replace("下午", "晚上");
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeString;
	}

	/**
	 * 返回具体日期
	 * 
	 * @param dateString
	 *            1970-1-2
	 */
	public static Date stringToDate2(String dateString) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Returns null instead of throwing when the text does not parse; a parsed result is
		// midnight in the default zone.
		Date date = null;
		try {
			date = format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 返回具体日期
	 * 
	 * @param dateString
	 *            1970-1-2 00:00:00
	 */
	public static Date stringToDate(String dateString) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Null on a parse failure, like stringToDate2, but this form needs the time part as well.
		Date date = null;
		try {
			date = format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	
	/**
	 * 获取时间
	 * @param time
	 * @return
	 */
	public static String gettime(String time) {
		// Splits on the space, then on colons, and keeps hour and minute as written: "...
		// 08:05:09" gives "08:05". A string with no space throws ArrayIndexOutOfBoundsException.
		String arr[] = time.split(" ");

		return arr[1].split(":")[0] + ":" + arr[1].split(":")[1];
	}

	/**
	 * 按type格式化小数
	 * @param f
	 * @param type =1,最多保留一位小数
	 * @return string
	 */
	public static String ChangeFloat(double f, int type) {
		String returnString = null;
		// DecimalFormat built without a locale reads the default locale for its separators. The
		// default is therefore switched to US around each build to force '.' as the decimal point,
		// then restored.
		Locale oldLocale = Locale.getDefault();
		// Type 0 always shows one decimal (3 gives "3.0") and type 2 always shows two. Type 1
		// shows at most one decimal and type 3 at most two, both dropping trailing zeros: 3 gives
		// "3", and 2.25 gives "2.2" under the default half-even rounding of "#.#". Any type other
		// than 0-5 returns null.
		switch (type) {
		case 0:// 0.0
			Locale.setDefault(Locale.US);
			DecimalFormat fnum0 = new DecimalFormat("0.0");
			returnString = fnum0.format(f);
			Locale.setDefault(oldLocale);
			break;
		case 1:// .#
			Locale.setDefault(Locale.US);
			DecimalFormat fnum = new DecimalFormat("#.#");
			returnString = fnum.format(f);
			Locale.setDefault(oldLocale);
			break;
		case 2:// 0.00
			Locale.setDefault(Locale.US);
			DecimalFormat fnump2 = new DecimalFormat("0.00");
			returnString = fnump2.format(f);
			Locale.setDefault(oldLocale);
			break;
		case 3:// ###.##
			Locale.setDefault(Locale.US);
			DecimalFormat fnum3 = new DecimalFormat("###.##");
			returnString = fnum3.format(f);
			Locale.setDefault(oldLocale);
			break;
		case 4:// 最多两位小数，舍去
			Locale.setDefault(Locale.US);
			DecimalFormat fnum4 = new DecimalFormat();
			fnum4.setMaximumFractionDigits(2);
			// A grouping size of 0 turns off thousands separators. With DOWN, 1.239 gives "1.23";
			// type 5 uses UP, so 1.231 gives "1.24".
			fnum4.setGroupingSize(0);
			fnum4.setRoundingMode(RoundingMode.DOWN);
			returnString = fnum4.format(f);
			Locale.setDefault(oldLocale);
			break;
		case 5:// 最多两位小数，进位
			Locale.setDefault(Locale.US);
			DecimalFormat fnum5 = new DecimalFormat();
			fnum5.setMaximumFractionDigits(2);
			fnum5.setGroupingSize(0);
			fnum5.setRoundingMode(RoundingMode.UP);	
			returnString = fnum5.format(f);
			Locale.setDefault(oldLocale);
		default:
			break;
		}

		return returnString;
	}

	/**
	 * 获取年龄
	 * @param birthday
	 */
	@SuppressWarnings("deprecation")
	public static int getAge(long birthday) {
		// birthday is in seconds. The age is the year difference, lowered by one when the current
		// month is before the birth month, or when the months match and today's day is not after
		// the birth day. Example: born in month 05, checked in month 03 thirty years later, gives
		// 29. A year difference of 0 is left unchanged.
		String birth = TS2String(birthday);
		int age = 0;
		Date now = new Date();
		String birth_year = birth.substring(0, 4);
		String birth_month = birth.substring(5, 7);
		String birth_day = birth.substring(8, 10);
		String time = PublicMethod.getDateStr_yyMMdd(now);
		String now_year = time.substring(0, 4);
		String now_month = time.substring(5, 7);
		String now_day = time.substring(8, 10);
		
		age = Integer.parseInt(now_year) - Integer.parseInt(birth_year);
		if (age != 0) {
			if (Integer.parseInt(now_month) < Integer.parseInt(birth_month)) {
				age -= 1;
			} else if (Integer.parseInt(now_month) == Integer
					.parseInt(birth_month)) {
				if (Integer.parseInt(now_day) <= Integer.parseInt(birth_day)) {
					age -= 1;
				}
			}
		}

		return age;
	}

	/**
	 * 将时间进行格式化
	 */
	@SuppressWarnings("deprecation")
	public static String getDateStr_yyMMdd(java.util.Date time) {
		// Date only, in the default zone; getAge reads year, month and day at fixed positions of
		// this output.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(time);
	}

	/**
	 * 逢位补零
	 * <  10 ->  "01" ~ "09"
	 * >= 10 ->  "10" 
	 * */
	public static String getTwoLength(int data) {
		// Pads single digits: 7 gives "07", while 12 stays "12".
		if (data < 10) {
			return "0" + data;
		} else {
			return "" + data;
		}
	}

	/**
	 * 根据时间戳和年、月、日类型，显示成具体的年\月\日
	 * @param timestamp
	 * @return String
	 */
	public static String TS2StringYMD(Long timestamp, int type) {
		// timestamp is in seconds. Type 2 maps the 0-based Calendar month through intToString, so
		// index 0 gives "Jan" in any locale, and type 3 gives the day without padding. Type 4
		// joins the locale's short month name to the day with no separator, e.g. "Jan" and 5 give
		// "Jan5" in an English locale. Other types give "".
		Date curDate = new Date(timestamp * 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		String returnString = "";
		switch (type) {
		case 1:// 年
			returnString = "" + calendar.get(Calendar.YEAR);
			break;
		case 2:// 月
			returnString = intToString(calendar.get(Calendar.MONTH));
			break;
		case 3:// 日
			returnString = "" + calendar.get(Calendar.DAY_OF_MONTH);
			break;
		case 4:// Month+Day
			String[] months = DateFormatSymbols.getInstance().getShortMonths();
			returnString = months[calendar.get(Calendar.MONTH)]
					+ calendar.get(Calendar.DAY_OF_MONTH);
			break;
		}
		return returnString;
	}

	/**
	 * 一年的起始时间
	 * 
	 */
	public static long getOneYearAgo(long time) {
		// time is in seconds. The result is 00:00:00 on day 1 of the month after the same month
		// one year earlier, which starts a twelve-month span ending with the current month: month
		// 7 of year Y gives month 8 of Y-1.
		String ymd = TS2String(time);
		String[] yearSplit = ymd.split(" ");
		int currentMonth = Integer.parseInt(yearSplit[0].split("-")[1]);
		int currentYearTemp = Integer.parseInt(yearSplit[0].split("-")[0]);
		int currentMonthTemp = Integer.parseInt(yearSplit[0].split("-")[1]);
		String preYearTemp = "";
		String preMonthTemp = "";
		// December needs its own branch because month 13 does not exist; the span then starts in
		// January of the same year.
		if (currentMonth == 12) {
			preYearTemp = currentYearTemp + "";
			LogUtils.i(TAG, "当前月为12月，单独处理：新的年份 = " + preYearTemp);
			preMonthTemp = "1";
			LogUtils.i(TAG, "当前月为12月，单独处理：新的月份 = " + preMonthTemp);
		} else {
			preYearTemp = (currentYearTemp-1) + "";
			LogUtils.i(TAG, "当前月不为12月，统一处理：新的年份 = " + preYearTemp);
			preMonthTemp = (currentMonthTemp + 1) + "";
			LogUtils.i(TAG, "当前月不为12月，统一处理：新的月份 = " + preMonthTemp);
		}
		// The string is built without zero padding, e.g. "Y-8-1 00:00:00", which the parser in
		// String2TS accepts; a failed parse would give -1.
		String yesteryMd = preYearTemp + "-" + preMonthTemp + "-1 00:00:00";
		LogUtils.i(TAG, "新的日期 = " + yesteryMd);
		long preTS = String2TS(yesteryMd);
		LogUtils.i(TAG, "新的TS = " + preTS);
		return preTS;
	}

	/**
	 * 返回当前起始月份到某日期的月差值
	 */
	public static int getIndex(long dataTS, int addMonth) {

		// Returns the month position of dataTS inside the span that getOneYearAgo gives for the
		// current time, counting from 0 at the span's first month.
		String ymd = TS2String(dataTS);
		String[] yearSplit = ymd.split(" ");
		/** 传入数据的月份 */
		int dataMeasureMonth = Integer.valueOf(yearSplit[0].split("-")[1]);
		/** 传入数据的年份 */
		int dataMeasureYear = Integer.valueOf(yearSplit[0].split("-")[0]);

		long yearTrendsViewStartTS = getOneYearAgo(System.currentTimeMillis() / 1000);
		LogUtils.i(TAG, "getIndex:longOneYearAgoTime-" + yearTrendsViewStartTS);
		String yearTrendsViewStartYMD = TS2String(yearTrendsViewStartTS);
		LogUtils.i(TAG, "getIndex:strOneYearAgoTime-" + yearTrendsViewStartYMD);
		String[] oneYearAgoS = yearTrendsViewStartYMD.split(" ")[0].split("-");
		LogUtils.i(TAG, "getIndex:splitOneYearAgoTime:" + oneYearAgoS[0]
				+ oneYearAgoS[1] + oneYearAgoS[2]);
		/** 当前年视图的所代表的起始年份 */
		int yearTrendsViewStart = Integer.valueOf(oneYearAgoS[0]);
		/** 当前年视图的所代表的起始月份 */
		int monthTrendsViewStart = Integer.valueOf(oneYearAgoS[1]);

		LogUtils.i(TAG, "getIndex-----传入数据的 年份 dataMeasureYear = " +  dataMeasureYear);
		LogUtils.i(TAG, "getIndex-----传入数据的 月份 dataMeasureMonth = " + dataMeasureMonth);
		LogUtils.i(TAG, "getIndex-----年视图 的 起始年份 yearTrendsViewStart = " + yearTrendsViewStart);
		LogUtils.i(TAG, "getIndex-----年视图 的 起始月份 monthTrendsViewStart = " + monthTrendsViewStart);

		/** 月差值 */
		int mapIndex = -1;
		// When the data year differs from the span's start year, addMonth is added before
		// subtracting the start month. For a span starting at month 8 of Y-1 with addMonth 12,
		// data in month 3 of Y gives 3 + 12 - 8 = 7. Data in month 10 of Y-1 gives 10 - 8 = 2.
		if(yearTrendsViewStart != dataMeasureYear){
			mapIndex = (dataMeasureMonth + addMonth) - monthTrendsViewStart;
		}else{
			mapIndex = dataMeasureMonth-monthTrendsViewStart;
		}
		LogUtils.i(TAG, "相差getIndex----- mapIndex= " + mapIndex);
		return mapIndex;
	}

	/**
	 * 判断手机时区和语言是否马上WHO定义的语言区
	 */
	public static boolean isWHO() {
		// Returns false for English in Canada or the United States only when the default zone's
		// display name is one of the six listed names. It also returns false for French in Canada
		// in any zone, and true for every other locale. getDisplayName() returns the long
		// standard-time name, so a zone in daylight time still matches.
		Locale locale = Locale.getDefault();
		if (locale.getLanguage().equals("en")) {
			if (locale.getCountry().equals("CA")
					|| locale.getCountry().equals("US")) {
				String displayName = TimeZone.getDefault().getDisplayName();
				if (displayName.equals("Newfoundland Standard Time")
						|| displayName.equals("Atlantic Standard Time")
						|| displayName.equals("Pacific Standard Time")
						|| displayName.equals("Mountain Standard Time")
						|| displayName.equals("Central Standard Time")
						|| displayName.equals("Eastern Standard Time")) {
					return false;
				}
			}
		}else if (locale.getLanguage().equals("fr")) {
			if (locale.getCountry().equals("CA")) {
				return false; 
			}
		} 
		return true;
	}

	/**
	 * 摄氏度转华氏度
	 */
	public static double CelsiusToFahrenheit(double temperature) {
		// (t * 180 + 3200) / 10 equals ten times the Fahrenheit value, so flooring and dividing by
		// 10 keeps one decimal, cut downward. For 36.6 this is 978.8, floored to 978, giving 97.8
		// where the exact value is 97.88.
		return Math.floor((temperature * 180 + 3200) / 10) / 10;
	}

	/**
	 * 判断当前时间与日期上的记录时间（相等的时候也返回true）
	 */
	public static boolean isLowAndEqualNowTime(long recordTS, long currnetTs) {
		// Both arguments are milliseconds. Formatting to whole seconds and parsing back drops
		// milliseconds, so two instants in the same second count as equal. The result is true when
		// the current time is at or after the record time.
		Date recordDate = new Date(recordTS);
		Date currentDate = new Date(currnetTs);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentTime = df.format(currentDate);
		String recordTime = df.format(recordDate);
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(currentTime));
			c2.setTime(df.parse(recordTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int result = c1.compareTo(c2);
		if (result == 0) {
			LogUtils.e(TAG, "时间相等");
			return true;
		} else if (result > 0) {
			LogUtils.e(TAG, "当前时间大于日期上的时间");
			return true;
		} else {
			LogUtils.e(TAG, "当前时间小于日期上的时间");
			return false;
		}
	}

	/**
	 * 判断当前日期与日期上的记录日期(相等的时候返回true)
	 */
	public static boolean isEqualNowDate(long recordTS, long currnetTs) {
		// The same round trip with a date-only pattern, so any two instants on one calendar day in
		// the default zone return true.
		Date recordDate = new Date(recordTS);
		Date currentDate = new Date(currnetTs);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentTime = df.format(currentDate);
		String recordTime = df.format(recordDate);
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(currentTime));
			c2.setTime(df.parse(recordTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int result = c1.compareTo(c2);
		if (result == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
	 * */
	public static int compareVersion(String version1, String version2) {
		// A null on either side is treated as equal.
		if (version1 == null || version2 == null) {
			return 0;
		}
		if (version1.equals(version2)) {
			return 0;
		}
		String[] versionArr1 = version1.split("\\.");
		String[] versionArr2 = version2.split("\\.");
		int idx = 0;
		int minLength = Math.min(versionArr1.length, versionArr2.length);
		int diff = 0;
		// Compares dot-separated parts left to right, first by length and then as strings, with
		// diff keeping the first nonzero difference. Digit parts without leading zeros therefore
		// order like numbers: "1.10" against "1.9" gives 1 from the length step. If all shared
		// parts match, more parts wins: "1.2.0" against "1.2" gives 1.
		while (idx < minLength
				&& (diff = versionArr1[idx].length()
						- versionArr2[idx].length()) == 0
				&& (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {
			++idx;
		}
		diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
		return diff;
	}

	/**
	 * 获取当前系统版本号如4.3.0,不足补0,如4.2变为4.2.0,4补成4.0.0
	 */
	public static String getSystemVersion() {
		String version = Build.VERSION.RELEASE;
		// A release string with three or more parts is returned unchanged.
		String[] arr = version.split("\\.");
		if (arr.length == 1) {
			version = version + ".0" + ".0";
		} else if (arr.length == 2) {
			version = version + ".0";
		}
		return version;
	}

	/**
	 * 校验硬件版本
	 */
	public static int checkHWVersion(String checkHardwareVersion) {
		if (TextUtils.isEmpty(checkHardwareVersion)
				|| "null".equals(checkHardwareVersion))
			return -1;
		// find() accepts the pattern anywhere; the split uses the whole string, with non-digits
		// dropped from its first part: "1.2.3" or "V1.2.3" gives 1*100+2*10+3 = 123. Empty, null
		// or the text "null" give -1.
		Pattern p = Pattern.compile("\\d\\.\\d\\.\\d");
		Matcher m = p.matcher(checkHardwareVersion);
		if (m.find()) {
			String[] checkHWVersion = checkHardwareVersion.split("\\.");
			Log.i(TAG, "checkFirmware: " + checkHardwareVersion);
			int x = Integer.parseInt(checkHWVersion[0].replaceAll("\\D", "")) * 100
					+ Integer.parseInt(checkHWVersion[1]) * 10
					+ Integer.parseInt(checkHWVersion[2]);
			return x;
		} else {
			return -1;
		}
	}
	
	/**
	 * Get JN rang according SBP and DBP
	 * 
	 * @param sbp
	 * @param dbp
	 * @return The rang of JN
	 */
	public static int getJNCrang(int sbp, int dbp) {
		int rang = 0;
		// Branches run from band 4 down to 1 and the first match wins, so the worse of the two
		// readings decides. For example, 115/75 gives 4, 130/85 gives 3, 120/95 gives 2 through
		// its dbp, and 170/70 gives 1. Inputs that match no branch, such as sbp 0 with dbp 70,
		// leave 0.
		if ((sbp > 0 && sbp <= 120) && (dbp > 0 && dbp <= 80)) {
			rang = 4;
		} else if ((sbp > 120 && sbp <= 140 && dbp <= 90)
				|| (sbp > 0 && sbp <= 120 && dbp > 80 && dbp <= 90)) {
			rang = 3;
		} else if ((sbp > 140 && sbp <= 160 && dbp <= 100)
				|| (sbp > 0 && sbp <= 140 && dbp > 90 && dbp <= 100)) {
			rang = 2;
		} else if ((sbp > 160 && sbp > 0) || (sbp <= 160 && dbp > 100)) {
			rang = 1;
		}
		return rang;
	}

	public static String intToString(int i) {
		String month = "";
		// Maps a 0-based month index, as Calendar.MONTH returns it, to a fixed English
		// abbreviation; values outside 0-11 give "".
		switch (i) {
		case 0:
			month = "Jan";
			break;
		case 1:
			month = "Feb";
			break;
		case 2:
			month = "Mar";
			break;
		case 3:
			month = "Apr";
			break;
		case 4:
			month = "May";
			break;
		case 5:
			month = "Jun";
			break;
		case 6:
			month = "Jul";
			break;
		case 7:
			month = "Aug";
			break;
		case 8:
			month = "Sep";
			break;
		case 9:
			month = "Oct";
			break;
		case 10:
			month = "Nov";
			break;
		case 11:
			month = "Dec";
			break;
		}
		return month;
	}

	/**
	 * A "yyyy-MM-dd HH:mm:ss" time in the phone's own format: 1 date, 2 time, 3 date and time,
	 * 4 long date and time (see ShareTools).
	 */
	public static String getDefaultTimerStr(Context context, String timerStr, int formatIndex) {
		// Forwards all three arguments unchanged and returns ShareTools' result.
		return com.ellelor.share.utils.ShareTools.getDefaultTimerStr(context, timerStr, formatIndex);
	}
}
