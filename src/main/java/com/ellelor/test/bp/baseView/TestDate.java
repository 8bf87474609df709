/*
 * Converts between Date objects, Calendar values and date-time strings in several fixed patterns,
 * and measures gaps between dates and times in days, months, hours or short "time ago" labels.
 * Most methods are static and build their own SimpleDateFormat on each call, so they share no
 * state with each other. The instance part holds strings formatted once from now in the
 * constructor, and getDatestr2(Date) and getNow later overwrite dateTimeText and now. dateTag
 * splits "yyyy-MM-dd HH:mm:ss" text into six ints, and strTostr, strTostr2, compareTime and
 * compareFilterTimeIsDisplay build on its output.
 */
package com.ellelor.test.bp.baseView;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TestDate {


    /**
     * Days per month from January to December, with February fixed at 28 as in a non-leap year.
     */
    public static int[] month_day={31,28,31,30,31,30,31,31,30,31,30,31};


    public static boolean show=true;


    /** 只有日期 */
    String dateText = "";
    /** 长 日月年 加时间 */
    String dateTimeText = "";

    /** 只有时间 */
    String timeText = "";

    /** 短格式 日期加时间 */
    String instanceText = "";
    /** 有 年月日 时间 带点 */
    String mediumDateTimeText = "";

    /** 当前时间 */
    Date now = new Date();

    /**
     * Each text field is formatted once from now in the default locale's styles, so getDatestr2()
     * and getDatestr8() return these snapshots and not the current time, unless getDatestr2(Date)
     * has since replaced dateTimeText.
     */
    public TestDate() {
        Calendar calendar = Calendar.getInstance();
        dateText = DateFormat.getDateInstance().format(now);
        dateTimeText = DateFormat.getDateTimeInstance().format(now);
        timeText = DateFormat.getTimeInstance().format(now);
        instanceText = DateFormat.getInstance().format(now);

        String shortDateTimeText = DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT).format(now);
        String longDateTimeText = DateFormat.getDateTimeInstance(
                DateFormat.LONG, DateFormat.LONG).format(now);
        String fullDateTimeText = DateFormat.getDateTimeInstance(
                DateFormat.FULL, DateFormat.FULL).format(now);
        mediumDateTimeText = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.MEDIUM).format(now);

    }

    public Date getDate(){
        return now;
    }

    /**
     * Uses Date.toString, so the text follows that method's own pattern and the default time zone,
     * not yyyy-MM-dd.
     */
    public String getDate(Date date) {
        return "" + date.toString();
    }

    public String getDatestr2() {
        return dateTimeText;
    }

    /**
     * Reformats the date in the locale's default date-time style and rebuilds it with a 24-hour
     * hour. The text must have the date before the first space, a marker between that space and
     * the hour, and a two-digit hour right before the first colon, or parseInt throws. For example
     * "2015-3-10 下午05:05:09" splits into "2015-3-10", "下午" and "05", and the marker adds 12,
     * giving "2015-3-10 17:05:09". The result also replaces dateTimeText, so the no-argument
     * getDatestr2 returns it afterwards.
     */
    public String getDatestr2(Date date) {
        // 时间格式
        dateTimeText = DateFormat.getDateTimeInstance().format(date);
        String strYY_mm_dd = dateTimeText.substring(0,dateTimeText.indexOf(' '));
        String strHour = dateTimeText.substring(dateTimeText.indexOf(':')-2,dateTimeText.indexOf(':'));
        String ss = dateTimeText.substring(dateTimeText.indexOf(' ')+1,dateTimeText.indexOf(':')-2);
        String strMinuts = dateTimeText.substring(dateTimeText.indexOf(':')+1,dateTimeText.length());
        int strinthour = Integer.parseInt(strHour);
        int fullhour = (ss.equals("下午"))?12:0;
        strinthour+=fullhour;
        Log.e("时间分解",strYY_mm_dd+"="+strHour+"="+ss+"=ss1");
        dateTimeText = strYY_mm_dd+" "+strinthour+":"+strMinuts ;
        return dateTimeText;
    }


    public static void main(String[] args) {
        Date d = new Date();

        System.out.print(d.toString()+"----------");

    }



    // 转换 时间 成字符串 YY-mm-dd
    public String getDatestrYYMMDD(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The formatted text is cut at its first space, so only the date part such as "2015-03-10"
        // is returned.
        String ctime = formatter.format(date);
        // 年月日
        DateFormat dateFormat = DateFormat.getDateInstance();
        dateFormat.format(date);
        // 破解出年月日
        String strYY_mm_dd = ctime.substring(0, ctime.indexOf(' '));

        return strYY_mm_dd;
    }

    // 转换 时间 成字符串 HHmmss
    public String getDatestrHHMMSS(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ctime = formatter.format(date);
        // Everything after the space is kept, giving the 24-hour time with seconds, such as
        // "17:05:09".
        String strHHMMSS = ctime
                .substring(ctime.indexOf(' ') + 1, ctime.length());
        return strHHMMSS;
    }

    // 转换 时间 成字符串 HHmm
    public String getDatestrHHmm(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateFormat dateFormat = DateFormat.getTimeInstance();
        String ctime = formatter.format(date);
        // The same split on a pattern without seconds gives hour and minute only, such as "17:05".
        String strLocale = ctime
                .substring(ctime.indexOf(' ') + 1, ctime.length());
        return strLocale;

    }
    public String getDatestr8() {
        // Returns the medium-style snapshot taken in the constructor.
        return "" + mediumDateTimeText;
    }

    /*
     * 日期转换为可按字典顺序排序的字符串 yyyy-MM-dd HH:mm:ss
     */
    public String getDatestrSimple(Date date) {
        /*
         * 格式字符串格式 yyyy：四位数年 MM：月，为两位时补零 dd：日，为两位时补零 HH 二十四小时的小时
         * mm分钟 ss秒数
         */
        String datestrSimple = "";

        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");

            // If formatting throws, the stack trace is printed and the empty string is returned.
            datestrSimple = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datestrSimple;
    }

    /**
     * Hours are 24-hour and minutes zero-padded in the default time zone, so 5:05 PM gives
     * "17:05".
     */
    public static String getDateStr_HHmm(Date date) {
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
        //返回的只是时间 不包含时区...
        return sdf.format(date);
    }

    public static String getDateStr_yyMMdd(Date date) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        //返回的只是时间 不包含时区...
        return sdf.format(date);
    }

    public static String getDateStr_HHmmss(Date date) {
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
        //返回的只是时间 不包含时区...
        return sdf.format(date);
    }
    public  String  getDatestrtoM(Date date){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");
        //返回的只是时间 不包含时区...
        return sdf.format(date);

    }

    /**
     * compareDateHour and compareDateHour1 use this for the current hour when no end time is
     * given, in the same yyyy-MM-dd HH pattern they parse.
     */
    public static String getDatestrtoH(Date date){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH");
        //返回的只是时间 不包含时区...
        return sdf.format(date);

    }

    public static String strTostr(String timestr)
    {
        Log.e("转换str", timestr);
        String timestr0="";
        // dateTag needs the full pattern here: once minutes are present a seconds field must
        // follow. Index 3 holds the hour and index 4 the minute used below.
        int[] timecol=dateTag(timestr);
        String ss = "AM";
        // Hours 13–23 become 1–11 PM, 12 stays 12 with PM, and 0 stays as it is with AM. Minutes
        // are padded and seconds are always 00, so "2015-03-10 17:05:09" gives "<month> 10,2015
        // 5:05:00 PM".
        if (timecol[3]>12) {
            timecol[3]-=12;
            ss = "PM";
        } else if (timecol[3]==12) {
            ss = "PM";
        }

        // The month number at index 1 goes to MethodBP.intToString, then the day, year, hour and
        // padded minute follow; the input seconds are dropped and written as "00".
        timestr0=MethodBP.intToString(timecol[1])+" "+timecol[2]+","+timecol[0]+" "+timecol[3]+":"+(timecol[4]>9?timecol[4]:"0"+timecol[4])+":"+"00"+" "+ss;
        return timestr0;

    }

    /**
     *将 时间的  H:m:s 转到 h:m:s p <br/>
     * 5:00:00 PM
     * @param timestr  时:分:秒
     * @return
     */
    public static String strTostr1(String timestr)
    {
        int[] timecol=new int[3];
        // Splits on the first colon twice, so all three fields are needed: "17:05" has no second
        // colon and substring(0, -1) throws.
        timecol[0] =Integer.parseInt( timestr.substring(0, timestr.indexOf(':')));
        timestr=timestr.substring(timestr.indexOf(':')+1,timestr.length());
        //
        timecol[1] =Integer.parseInt( timestr.substring(0, timestr.indexOf(':')));
        timestr=timestr.substring(timestr.indexOf(':')+1,timestr.length());
        //
        timecol[2] =Integer.parseInt( timestr);

        String timestr0="";
        // Hours above 12 lose 12 and get PM; 12 stays 12 with PM; below 12 keep their value with
        // AM. Minutes and seconds are padded, so "17:05:09" gives "5:05:09 PM".
        timestr0=(timecol[0]>12?timecol[0]-12:timecol[0])+":"+(timecol[1]>9?timecol[1]:"0"+timecol[1])+":"+(timecol[2]>9?timecol[2]:"0"+timecol[2])+" "+(timecol[0]>=12?"PM":"AM");

        return timestr0;




    }


    public static String strTostr2(String timestr)//YYYY-MM-DD HH:mm:ss
    {
        String timestr0="";
        String datestr = timestr.substring(0, timestr.indexOf(' '));//first get yyyy-mm-dd
        //change yyyy-mm-dd to mm d,yyyy HH:mm:ss p   03/10 .....
        int[] timecol = dateTag(timestr);//year mounth day hour min second
        // Logs each of the six parsed fields before formatting.
        for (int i = 0; i < timecol.length; i++) {
            Log.e("转换str", ""+timecol[i]);
        }
        // Hours 13–23 get PM and 0–12 get AM, the 24-hour number is kept and the marker comes
        // before it, and single-digit hours get a leading zero. So "2015-03-10 17:05:09" gives
        // "<month> 10,2015 PM 17:05:00", and 08:30 gives "AM 08:30:00".
        String ss = "AM "+timecol[3];
        if (timecol[3]>9){
            ss = (timecol[3]<=12)?"AM "+timecol[3]:"PM "+timecol[3];
        }else {
            ss = "AM 0"+timecol[3];
        }
        timestr0=MethodBP.intToString(timecol[1])+" "+timecol[2]+","+timecol[0]+" "+ss+":"+(timecol[4]>9?timecol[4]:"0"+timecol[4])+":"+"00";

        return timestr0;

    }



    public static Date stringToDate(String strtime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;

        try {
            // When the text does not start with the yyyy-MM-dd HH:mm:ss pattern, the stack trace
            // is printed and null is returned; any text after a match is ignored.
            date = format.parse(strtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }


    /**
     * 将 yyyy-MM-dd HH:mm:ss 转换为 MM-dd-yyyy HH:mm:ss
     */
    public static String DbStringToCloudString(String strtime) {
        // dbstringtime格式为 yyyy-MM-dd HH:mm:ss
        // 而本地格式为MM-dd-yyyy HH:mm:ss


        String ret = "";
        String timestr = "";
        String dbstrr = "";
        String[] timecol;
        // The input needs a date of three dash-separated fields, then a space and a time, or an
        // index goes out of range; "2015-03-10 17:05:09" becomes "03-10-2015 17:05:09", the form
        // CloudStringToDate parses.
        timecol = strtime.split(" ");
        timestr = timecol[0];
        dbstrr = timecol[1];
        String[] datecol = timestr.split("-");

        ret = datecol[1] + "-" + datecol[2] + "-" + datecol[0] + " " + dbstrr;

        return ret;

    }





    /* string 转成 date */
    public static Date CloudStringToDate(String hourstr) {
        // date

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        Date date = null;
        try {
            // Returns null, after printing the stack trace, when the text is not in month-day-year
            // order with a time.
            date = sdf.parse(hourstr);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return date;

    }



    // 字符串转换为日期
    // flag 0带秒 1带小时 2年月日 3年月 4年
    public static Date stringToDate2(String dateStr, int flag) {
        String strstring = "yyyy-MM-dd HH:mm:ss";
        // Flags outside 0–4 keep the full pattern with seconds. Fields missing from the shorter
        // patterns take their lowest value, so "2015-03" with flag 3 gives 1 March 2015 at
        // midnight, and a failed parse returns null.
        switch (flag) {
            case 0:
                strstring = "yyyy-MM-dd HH:mm:ss";
                break;
            case 1:
                strstring = "yyyy-MM-dd HH";
                break;
            case 2:
                strstring = "yyyy-MM-dd";
                break;
            case 3:
                strstring = "yyyy-MM";
                break;
            case 4:
                strstring = "yyyy";
                break;

            default:
                break;

        }
        SimpleDateFormat formatter = new SimpleDateFormat(strstring);
        Date date = null;

        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /** 日期加上 dayflag 天 */
    public static Date dateMethod(Date date, boolean bl, int dayflag) {
        int[] timecol = new int[3];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The calendar from getInstance is lenient, so a day past the month's end, or below 1,
        // rolls into the next or previous month: 2015-01-30 plus 3 gives 2015-02-02, and a
        // negative dayflag moves back. The time of day is kept.
        calendar.set(calendar.DAY_OF_MONTH,
                calendar.get(calendar.DAY_OF_MONTH) + dayflag);

        // 年月日
        timecol[0] = calendar.get(calendar.YEAR);
        timecol[1] = calendar.get(calendar.MONTH) + 1;
        timecol[2] = calendar.get(calendar.DAY_OF_MONTH);

        date = calendar.getTime();
        return date;
    }

    // 计算起始时间间隔的天数
    public long getDateNum(String startTime, String endTime) {
        Date date1 = null;
        Date date2 = null;
        // Adding 1,000,000 ms before whole-day division lets a gap slightly short of a full day
        // still count as one: 2015-03-01 to 2015-03-03 is 172,800,000 ms, and 173,800,000 /
        // 86,400,000 gives 2, so 3 is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 格式化对象
        try {
            date1 = sdf.parse(startTime);
            // If either text fails to parse, the stack trace is printed and the null Date makes
            // the subtraction throw NullPointerException.
            date2 = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // +1是为了包含当天
        return (date2.getTime() - date1.getTime() + 1000000)
                / (60 * 60 * 24 * 1000) + 1;
    }

    /**
     * time 日期
     *
     * @param timestr
     * @return 返回 日期的 年月日时分秒
     */
    public static int[] dateTag(String timestr)
    {
        // Fills year, month, day, hour, minute and second in that order, and any field not present
        // stays 0: "2015" gives [2015,0,0,0,0,0] and "2015-03-10 17" gives [2015,3,10,17,0,0].
        int[] timecol=new int[6];
        int a=timestr.length(), b;
        if (timestr.indexOf('-')!=-1) { //分解 年
            a=timestr.indexOf('-');
        }

        // Year, month, hour, minute and second are parsed with no catch, so non-numeric text there
        // throws NumberFormatException; only the day falls back to 0.
        timecol[0] =Integer.parseInt( timestr.substring(0, a));
        if (timestr.indexOf("-")==-1) {
            timecol[1]=0;
            timecol[2]=0;
            timecol[3]=0;
            timecol[4]=0;
        } else {
            // 分解 月
            timestr=timestr.substring(a+1, timestr.length());
            b=timestr.length();
            if (timestr.indexOf('-')!=-1) {
                b=timestr.indexOf('-');
            }
            timecol[1] =Integer.parseInt( timestr.substring(0,b));
            if (timestr.indexOf("-")==-1) {
                timecol[2]=0;
                timecol[3]=0;
                timecol[4]=0;
            } else {
                // 分解 日
                b++;
                timestr=timestr.substring(b,timestr.length());
                int c = timestr.length();
                if (timestr.indexOf(' ')!=-1) {
                    c=timestr.indexOf(' ');
                }
                int d = 0;
                try {
                    d = Integer.parseInt( timestr.substring(0, c));
                } catch (NumberFormatException e) {
                    // 日无法解析时保持为 0
                }

                if (timestr.indexOf(" ")==-1) {
                    timecol[2]=d;
                    timecol[3]=0;
                    timecol[4]=0;
                }else {
                    c++;
                    timestr=timestr.substring(c,timestr.length());
                    // 获取  时
                    int e = timestr.length();
                    if (timestr.indexOf(':')!=-1) {
                        e=timestr.indexOf(':');
                    }

                    int ee =Integer.parseInt( timestr.substring(0, e));

                    if (timestr.indexOf(':')==-1) {//不包含分、秒
                        timecol[2]=d;
                        timecol[3]=ee;
                        timecol[4]=0;
                    }else{
                        // 获取 分
                        e++;
                        // After the minute the cursor moves one past its end to reach the seconds,
                        // so "17:05" with no seconds makes substring throw, while "17:05:09"
                        // yields minute 5 and second 9.
                        timestr=timestr.substring(e,timestr.length());
                        int ff = timestr.length();
                        if (timestr.indexOf(':')!=-1) {
                            ff=timestr.indexOf(':');
                        }
                        if (ff==-1||ff>timestr.length()) {
                            ff=timestr.length();
                        }
                        int f =Integer.parseInt( timestr.substring(0, ff));

                        //获取 秒s
                        ff++;
                        timestr=timestr.substring(ff,timestr.length());
                        int gg = timestr.length();
                        if (timestr.indexOf(':')!=-1) {
                            gg=timestr.indexOf(':');
                        }
                        if (gg==-1||gg>timestr.length()) {
                            gg=timestr.length();
                        }
                        int g =Integer.parseInt( timestr.substring(0, gg));

                        timecol[2]=d;
                        timecol[3]=ee;
                        timecol[4]=f;
                        timecol[5]=g;
                    }

                }
            }
        }
        return timecol;
    }



    /**
     * Refreshes now, so getDate() afterwards returns this moment, but the text fields formatted in
     * the constructor keep their old values.
     */
    public  String getNow() {
        now = new Date();
        return DateFormat.getDateInstance().format(now);
    }

    /**
     * 获取两个日期间的天数
     *
     * @param c1
     *            日历日期
     * @param c2
     *            日历日期
     * @return 两个日期间的天数
     */
    public int getDaysBetween(Calendar c1, Calendar c2) {
        // 如果c1不晚于c2，则互换
        if (!c1.after(c2)) {
            // After the swap c1 is the later calendar; equal calendars also swap, which changes
            // nothing.
            Calendar tempc = c2;
            c2 = c1;
            c1 = tempc;
        }
        // Starts from the day-of-year difference and adds the full length of each year from c2's
        // year up to c1's: 2014-12-30 to 2015-01-02 gives 2 - 364 = -362, plus 365 for 2014, so 3.
        // The time of day is ignored.
        int days = c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR);
        int year = c1.get(Calendar.YEAR);
        if (c2.get(Calendar.YEAR) != year) {
            // Cloned so that adding years leaves the caller's calendar unchanged.
            c2 = (Calendar) c2.clone();
            do {
                days += c2.getActualMaximum(Calendar.DAY_OF_YEAR);
                c2.add(Calendar.YEAR, 1);
            } while (c2.get(Calendar.YEAR) != year);
        }
        return days;
    }

    /**
     * 获取两个日期间的月数
     *
     * @param c1
     *            日历日期
     * @param c2
     *            日历日期
     * @return 两个日期间的月数
     */
    public int getMonthBetween(Calendar c1, Calendar c2){
        // 如果c1不晚于c2，则互换
        if (!c1.after(c2)) {
            Calendar tempc = c2;
            c2 = c1;
            c1 = tempc;
        }
        // Uses the day-count method with 12 months added per year: November 2014 to February 2015
        // gives 1 - 10 + 12 = 3. Days within the month are ignored.
        int months = c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
        int year = c1.get(Calendar.YEAR);
        if (c2.get(Calendar.YEAR) != year) {
            c2 = (Calendar) c2.clone();
            do {
                // MONTH 从 0 开始，最大值加一才是一年的月数
                months += c2.getActualMaximum(Calendar.MONTH) + 1;
                c2.add(Calendar.YEAR, 1);
            } while (c2.get(Calendar.YEAR) != year);
        }
        return months;
    }

    /**
     * 获取两个时间间的小时数
     *
     * @param c1
     *            日历日期
     * @param c2
     *            日历日期
     * @return 两个日期间的小时数
     */
    public int getHourBetween(Calendar c1, Calendar c2){
        // 如果c1不晚于c2，则互换
        if (!c1.after(c2)) {
            Calendar tempc = c2;
            c2 = c1;
            c1 = tempc;
        }
        // Whole days times 24 plus the hour-of-day difference, with minutes ignored: 2014-12-31
        // 22:00 to 2015-01-01 01:00 gives (1 - 365) * 24 + 1 - 22 = -8757, plus 365 * 24 for 2014,
        // so 3.
        int hours = (c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR)) * 24 + c1.get(Calendar.HOUR_OF_DAY) - c2.get(Calendar.HOUR_OF_DAY);
        int year = c1.get(Calendar.YEAR);
        if (c2.get(Calendar.YEAR) != year) {
            c2 = (Calendar) c2.clone();
            do {
                hours += c2.getActualMaximum(Calendar.DAY_OF_YEAR) * 24;
                c2.add(Calendar.YEAR, 1);
            } while (c2.get(Calendar.YEAR) != year);
        }
        return hours;
    }

    // 计算两个时间的时间差：10秒内为“刚刚”，24小时内以小时为单位，
    // 其余按分钟、秒计算，否则返回 yyyy-MM-dd HH:mm 格式的开始时间
    public String getInterval(String s1, String s2)
    {
        long h = 0;
        long m = 0;
        long s = 0;
        String new_time = "";
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        // Parsing with a ParsePosition returns null instead of throwing on bad text, so an
        // unparsable s1 or s2 makes getTime throw NullPointerException.
        Date d1 = sd.parse(s1, pos);
        Date d2 = sd.parse(s2, new ParsePosition(0));
        long diff = d2.getTime() - d1.getTime();
        h = diff / (60 * 60 * 1000);
        m = diff / (60 * 1000);
        s = diff / 1000;

        // Checks run in this order. 0–9 s gives "刚刚". From 1 h to just under 24 h the difference
        // is reported in whole hours, so 150 minutes gives "2小时前"; shorter differences fall to
        // minutes or seconds, so 5 minutes gives "5分钟前".
        if (s < 10 && s >= 0) {
            new_time = "刚刚";
            return new_time;
        } else if (h < 24 && h > 0) {
            int hour = (int) h;
            new_time = hour + "小时前";
            return new_time;
        } else

        if (m < 60 && m > 0) {
            // h is 0 in this branch, so the remainder by an hour equals m: 5 minutes 30 seconds
            // gives 5.
            int min = (int) (diff % (60 * 60 * 1000) / (60 * 1000));
            new_time = min + "分钟前";
            return new_time;
        } else {
            if (s < 60 && s > 0) {
                // Here s is 10–59, so the remainder by a minute equals s.
                int second = (int) (diff % (60 * 1000) / 1000);
                new_time = second + "秒前";
                return new_time;
            } else {
                // Reached for gaps of 24 hours or more, and for negative gaps where s2 is before
                // s1; s1 is then returned without seconds.
                SimpleDateFormat shortsd = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                Date shortd = shortsd.parse(s1, new ParsePosition(0));
                new_time = shortsd.format(shortd);
                return new_time;
            }
        }
    }

    /**
     * compareDate:根据type不同比较日期的差异，目前仅支持yyyy-MM 、yyyy-MM-dd两种格式日期差异计算 <br/>
     * 注意：e为空，则就是按照现在的时间来算
     *
     * @param s
     *            开始时间，type类型的格式类型
     * @param e
     *            结束时间，type类型的格式类型
     * @param type
     *            0:天 1:月 2:年
     * @return 返回差了多少个 天或月或年
     */
    public static int compareDate(String s, String e,int type) {
        // type chooses the label in type1 as well as the step, so a value outside 0–2 makes the
        // print line throw ArrayIndexOutOfBoundsException.
        int all = 0;
        String type1[] = {"天","月","年"};
        /* 添加了年份 */
        String fm = "yyyy-MM-dd" ;
        if (type == 1) {
            fm = "yyyy-MM";
            // 转换时，会补全为 为yyyy-MM-01 的格式
            // 所以在计算时 避免这个0值扰乱 所以这里才将事件加一个月的方式
        }
        // 记住这一块的用法 date calendar simpledate format 这三者的用法和联系
        if (e==null) {
            e = getCurrentDate();
        }
        DateFormat df = new SimpleDateFormat(fm);
        Calendar ed = Calendar.getInstance();
        Calendar bd = Calendar.getInstance();
        try {

            // If parsing fails the error is only logged, and the calendar keeps the current time.
            ed.setTime(df.parse(s));
            bd.setTime(df.parse(e));
        } catch(Exception exception) {
            Log.e("LL", "wrong occured");
        }
        // Counts steps from s until the cursor passes e, then subtracts one: "2015-03-01" to
        // "2015-03-04" takes 4 steps and gives 3, and "2015-01" to "2015-03" with type 1 gives 2.
        // When s is after e the loop never runs and -1 is returned. For type 2 the day count is
        // divided by 365, with no leap days.
        while (!ed.after(bd)) {
            // ed 不晚于 bd 时继续累加
            all =all+1;
            if (type == 1) {
                ed.add(Calendar.MONTH,1);
            }else {
                ed.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        //ed 必须在 bd之后 ，否则bd在ed后（即转换的时间大于此时的时间），时间差则为1
        all--;
        if (type == 2) all/=365;// 减一之后，才能 将 all 除以 365
        System.out.println(s + " -- " + e + " 相差多少" + type1[type] + ":" + all);
        return all;
    }

    /**
     * compareDate:根据type不同比较日期的差异，目前仅支持yyyy-MM 、yyyy-MM-dd两种格式日期差异计算 <br/>
     * 注意：e为空，则就是按照现在的时间来算
     *
     * @param s
     *            开始时间，type类型的格式类型
     * @param e
     *            结束时间，type类型的格式类型
     * @param type
     *            0:天 1:月 2:年
     * @return 返回差了多少个 天或月或年
     */
    public static int compareDate1(String s, String e, int type) {
        int all = 0;
        String type1[] = { "天", "月", "年" };
        /* 添加了年份 */
        String fm = "yyyy-MM-dd";
        if (type == 1) {
            fm = "yyyy-MM"; // 转换时，会补全为 为yyyy-MM-01 的格式
            // 所以在计算时 避免这个0值扰乱 所以这里才将事件加一个月的方式
        }
        // 记住这一块的用法 date calendar simpledate format 这三者的用法和联系
        if (e == null) {
            e = getCurrentDate();
        }
        DateFormat df = new SimpleDateFormat(fm);
        Calendar c = Calendar.getInstance();
        Calendar c1 = Calendar.getInstance();

        try {
            c.setTime(df.parse(s));
            c1.setTime(df.parse(e));
        } catch (Exception ee) {
            System.out.println("wrong occured");
        }
        // The loop also runs until at least 31 steps are taken, so a day or month result is never
        // below 30, even when s is after e: "2015-03-01" to "2015-03-04" gives 30.
        while (!c.after(c1) || all < 31) { // 至少累加 31 次
            all = all + 1;
            if (type == 1) {
                c.add(Calendar.MONTH, 1);
            } else {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        all--;
        if (type == 2)
            all /= 365;// 减一之后，才能 将 all 除以 365
        return all;
    }

    /**
     * getCurrentDate:获取当前日期 yyyy-MM-dd
     *
     * @return
     */
    public static String getCurrentDate() {
        // SimpleDateFormat 是线程不安全的
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");

        Calendar c = Calendar.getInstance(); // 日历类
        Date currentTime = c.getTime();
        String dateString = formatter.format(currentTime);

        return dateString;
    }

    /**
     * compareDate:计算两个 yyyy-MM-dd HH 时间相差的小时数
     *
     * @param s
     *            开始时间
     * @param e
     *            结束时间
     * @param type
     *            0:天 1:月 2:年
     * @return 差距数
     */
    public static int compareDateHour(String s, String e,
                                      int type) {
        int all = 0;
        String type1[] = { "天", "月", "年" };
        /* 添加了年份 */
        String fm = "yyyy-MM-dd HH";

        // 记住这一块的用法 date calendar simpledate format 这三者的用法和联系
        if (e == null) {
            e = getDatestrtoH(new Date());
        }
        Date ee = null ;
        Date ss = null ;
        DateFormat df = new SimpleDateFormat(fm);
        Calendar c = Calendar.getInstance();
        Calendar c1 = Calendar.getInstance();
        try {
            ss = df.parse(s);
            ee = df.parse(e);
            c.setTime(df.parse(s));
            c1.setTime(df.parse(e));
        } catch (Exception exception) {
            Log.e("LL", "wrong occured");
        }
        // If either text fails to parse, ss or ee stays null and this subtraction throws
        // NullPointerException.
        long diff = ee.getTime() - ss.getTime();
        while (!c.after(c1)) {
            // c 不晚于 c1 时按小时累加
            all =all+1;
            c.add(Calendar.HOUR_OF_DAY, 1);
        }
        // For a gap of zero or more, the loop count is replaced by whole hours before one is
        // subtracted: "2015-03-10 08" to "2015-03-10 11" gives 3 - 1 = 2, and equal times give -1.
        // For a negative gap the loop never ran, so -1 is returned.
        if (diff / (60 * 60 * 1000) >= 0) {
            all = (int) (diff / (60 * 60 * 1000));
        }
        all--;
        System.out.println(s + " -- " + e + " 相差多少小时:" + all );
        return all;
    }

    /**
     * compareDate:同compareDateHour，但不打印结果 ,yyyy-MM-dd HH格式
     *
     * @param s
     *            开始时间
     * @param e
     *            结束时间
     * @param type
     *            0:天 1:月 2:年
     * @return 差距数
     */
    public static int compareDateHour1(String s, String e,
                                       int type) {
        int all = 0;
        String type1[] = { "天", "月", "年" };
        /* 添加了年份 */
        String fm = "yyyy-MM-dd HH";
        // 记住这一块的用法 date calendar simpledate format 这三者的用法和联系
        if (e == null) {
            e = getDatestrtoH(new Date());
        }
        Date ee = null ;
        Date ss = null ;
        DateFormat df = new SimpleDateFormat(fm);
        Calendar c = Calendar.getInstance();
        Calendar c1 = Calendar.getInstance();
        try {
            ss = (df.parse(s));
            ee = (df.parse(e));
            c.setTime(df.parse(s));
            c1.setTime(df.parse(e));
        } catch (Exception ee1) {
            System.out.println("wrong occured");
        }
        long diff = ee.getTime()-ss.getTime();
        // Negative gaps become 0 before the decrement, so any end not after the start gives -1,
        // while "2015-03-10 08" to "2015-03-10 11" gives 2.
        if (diff / (60 * 60 * 1000) >= 0) {
            all = (int) (diff / (60 * 60 * 1000));
        } else {
            all = 0;
        }
        all--;
        return all;
    }

    /**
     * compareDate:判断两个时间精确到秒是否相同
     *
     * @param firstDate
     *            与secondDate 判断
     * @param secondDate
     *            被判断的
     * @return true firstDate 是否是secondDate
     */
    public static Boolean compareDate(Date firstDate, Date secondDate) {
        // 两个时间相差1天时，若只用年月日格式会误判为相同，所以精确到s。
        boolean bl = false;
        String prDate = ""; // 当前日期的字符串 2012-04-01 精确到s
        String nextDate = ""; // 下一天日期的字符串 2012-04-01 精确到s
        String fm = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(fm);
        prDate = formatter.format(firstDate); // 当前日期
        nextDate = formatter.format(secondDate); // 服务器上一条数据的日期

        // Milliseconds are not in the pattern, so two dates within the same second compare equal.
        if (prDate.equals(nextDate)) {
            bl = true;
        } else {
            bl = false;
        }
        return bl;
    }

    /**
     * intToString:根据月份序号从数组中取出月份名称
     *
     * @param i
     *            月份
     * @param months
     *            月份的数组
     * @return String 月份
     */
    public static String intToString(int i,String [] months) {
        // 0-12，0 与 1 都对应第一个月
        String timestrr = "";
        // Values 1–12 map to months[i-1], 0 also maps to months[0], and anything else gives the
        // empty string; when i is 12, months needs at least 12 entries.
        switch (i) {
            case 0:
                timestrr = months[0];
                break;
            case 1:
                timestrr = months[0];
                break;
            case 2:
                timestrr = months[1];
                break;
            case 3:
                timestrr = months[2];
                break;
            case 4:
                timestrr = months[3];
                break;
            case 5:
                timestrr = months[4];
                break;
            case 6:
                timestrr = months[5];
                break;
            case 7:
                timestrr = months[6];
                break;
            case 8:
                timestrr = months[7];
                break;
            case 9:
                timestrr = months[8];
                break;
            case 10:
                timestrr = months[9];
                break;
            case 11:
                timestrr = months[10];
                break;
            case 12:
                timestrr = months[11];
                break;

            default:
                break;
        }

        return timestrr;
    }

    /**
     * @param i
     * @param months 月份的数组
     * @return 月份的数组中的月份序号
     */
    public static int StringToint(String i,String [] months) {
        // 0-11
        int timestrr = 0;
        //
        if (i.equals(months[0])) {
            timestrr = 0;
        }
        if (i.equals(months[1])) {
            timestrr = 1;
        }
        if (i.equals(months[2])) {
            timestrr = 2;
        }
        if (i.equals(months[3])) {
            timestrr = 3;
        }
        if (i.equals(months[4])) {
            timestrr = 4;
        }
        if (i.equals(months[5])) {
            timestrr = 5;
        }
        if (i.equals(months[6])) {
            timestrr = 6;
        }
        if (i.equals(months[7])) {
            timestrr = 7;
        }
        if (i.equals(months[8])) {
            timestrr = 8;
        }
        if (i.equals(months[9])) {
            timestrr = 9;
        }
        if (i.equals(months[10])) {
            timestrr = 10;
        }
        if (i.equals(months[11])) {
            timestrr = 11;

        }
        // Every check runs, so a name listed twice yields its last index, and a name not found
        // yields 0, the same as the first month.
        return timestrr;
    }

    /**
     *
     * @param s 即开始时间
     * @param e 即结束时间
     * @return   1时间段全对 2在2个时间内 3第一个时间大于第二个时间
     */
    public static int compareTime(String s,String e){
        int a=1;
        // Only hour and minute from dateTag count, so dates and seconds are ignored, and both
        // strings must be full yyyy-MM-dd HH:mm:ss text.
        int fh=dateTag(s)[3],fm = dateTag(s)[4];
        int lh=dateTag(e)[3],lm=dateTag(e)[4];

        // Returns 2 when hour and minute match, 3 when s is later and 1 when s is earlier: s at
        // 09:30 and e at 09:15 gives 3.
        if (fh==lh&&fm==lm) {
            a=2;
            return a;
        }else if (fh>=lh) {
            if (fh>lh) {
                a=3;
                return a;
            }else if (fh==lh) {
                if (fm>lm) {
                    a=3;
                    return a;
                }
            }
        }
        return a;
    }

    /**
     *
     * @param c 比较的time
     * @param s start time
     * @param e end time
     * @return 如果 s e之间  返回true
     */
    public static boolean compareFilterTimeIsDisplay(String c, String s,String e){
        // compareTime(c, s) is 1 only when c is before s, and compareTime(c, e) is 3 only when c
        // is after e, so true means s ≤ c ≤ e by hour and minute: with s 09:00 and e 17:00, c at
        // 17:00 gives true and 17:01 gives false.
        int fh=compareTime(c,s),sh = compareTime(c,e);
        if(fh==1 || sh == 3) {
            return false;
        }
        if (fh!=1&&sh!=3) {
            return true;
        }
        return false;
    }
}
