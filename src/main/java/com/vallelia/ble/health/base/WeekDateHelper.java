/*
 * Computes Date bounds for weeks and months. A start is midnight of the chosen day and an end is
 * 23:59:59, each made by formatting a yyyy-MM-dd HH:mm:ss string and parsing it back in the
 * default time zone. Week bounds count back whole weeks from today, and month bounds take a
 * 1-based month. Subclasses also get the DAO session from the DatabaseManager singleton.
 */
package com.vallelia.ble.health.base;

import com.vallelia.ble.storage.db.DatabaseManager;
import com.vallelia.ble.data.manage.database.DaoSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeekDateHelper {
    /**
     * true gives 00:00:00 and false gives 23:59:59, with every field zero-padded, so (7, 3, 5,
     * true) yields 0007-03-05 00:00:00.
     */
    private String formatDateTime(int year, int month, int day, boolean monOrNot) {
        String dateTime = "";
        Integer hour = 0, minute = 0, second = 0;
        if (monOrNot) {
            dateTime = String.format("%04d", year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
        } else {
            hour = 23;
            minute = 59;
            second = 59;
            dateTime = String.format("%04d", year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
        }
        return dateTime;
    }

    protected Date getWeekStart(int weekOffset, int asp) {
        // Only the magnitude counts: -1 and 1 both mean one week back.
        int p = Math.abs(weekOffset);
        //获取 p 周前的周起始日期
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. With asp 1 a Wednesday gives 3, and the
        // step below moves back 2 days to Monday; asp 0 makes weeks start on Sunday.
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK) - asp;//今天周几减去周起始偏移
        // Zero marks the week's last day, such as Sunday with asp 1; using 7 then moves back 6
        // days to that week's Monday.
        if (dayWeek == 0) {
            dayWeek = 7;
        }
        cal.add(Calendar.DATE, -dayWeek + 1 - p * 7);
        return parseStartOfDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    protected Date parseStartOfDay(int year, int month, int day) {
        Date date = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = dateFormat.parse(formatDateTime(year, month, day, true));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    protected DaoSession getDaoSession() {
        return DatabaseManager.getInstance().getDaoSession();
    }

    protected Date getWeekEnd(int weekOffset, int asp) {
        int p = Math.abs(weekOffset);
        //获取 p 周前的周起始日期
        Calendar cal = Calendar.getInstance();
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK) - asp;//今天周几减去周起始偏移
        if (dayWeek == 0) {
            dayWeek = 7;
        }
        cal.add(Calendar.DATE, -dayWeek + 1 - p * 7);
        // cs is the same object as cal, so adding 6 days to the week start gives the week's last
        // day.
        Calendar cs = cal;
        cs.add(Calendar.DAY_OF_MONTH, 6);
        return parseEndOfDay(cs.get(Calendar.YEAR), cs.get(Calendar.MONTH) + 1, cs.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns midnight of the first day of the month; month is 1-based.
     */
    protected Date getMonthStart(int year, int month) {
        return parseStartOfDay(year, month, 1);
    }

    /**
     * Returns 23:59:59 of the last day of the month; month is 1-based.
     */
    protected Date getMonthEnd(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // With day 1 set, getActualMaximum gives the month's length, for example 29 for a
        // leap-year February.
        cal.set(year, month - 1, 1);
        return parseEndOfDay(year, month, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    protected Date parseEndOfDay(int year, int month, int day) {
        Date date = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = dateFormat.parse(formatDateTime(year, month, day, false));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
