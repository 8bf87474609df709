/*
 * Checks the trend helper's week view and its average against weight readings placed whole days
 * before now. Each reading is built at local noon on its day and given its time in seconds, so it
 * stays inside that calendar day whenever the test runs.
 */
package com.ellelor.utils;

import static org.junit.Assert.assertEquals;

import com.ellelor.db.bean.Data_TB_WeightonLineResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * The weight trend's week view: readings fall into one bucket a day (today last), each bucket
 * averages its day, the last bucket carries the week's extremes and the latest weight, and a
 * reading older than the week is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class HSTrendsToolsV2Test {

    private static Data_TB_WeightonLineResult weight(int daysAgo, float kg) {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.add(Calendar.DATE, -daysAgo);
        Data_TB_WeightonLineResult result = new Data_TB_WeightonLineResult();
        result.setMeasureTime(noon.getTimeInMillis() / 1000);
        result.setWeightValue(kg);
        return result;
    }

    @Test
    public void weekViewAveragesEachDayAndKeepsTheWeekExtremesOnTheLastDay() {
        ArrayList<Data_TB_WeightonLineResult> list = new ArrayList<>();
        list.add(weight(8, 90f)); // before the week
        list.add(weight(2, 70f));
        list.add(weight(2, 72f));
        list.add(weight(0, 68f));

        LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> week =
                HSTrendsToolsV2.dealWithForDay(RuntimeEnvironment.getApplication(), 1, list);

        assertEquals(7, week.size());
        // Key 6 is today, so key 4 is two days ago; its two readings give (70 + 72) / 2 = 71.
        assertEquals(71f, week.get(4).getWeight_Average(), 0.001f);
        assertEquals(2, week.get(4).getWeight_Num());
        assertEquals(0, week.get(5).getWeight_Num());
        assertEquals(68f, week.get(6).getWeight_Average(), 0.001f);
        // The 72 comes from two days ago, so the last bucket's maximum spans the week; had the 90
        // kg reading from eight days back counted, this would be 90.
        assertEquals(72f, week.get(6).getWeight_Max(), 0.001f);
        assertEquals(68f, week.get(6).getWeight_Min(), 0.001f);
        assertEquals(68f, week.get(6).getWeight_last(), 0.001f);
    }

    @Test
    public void averageLeavesOutReadingsWithoutAWeight() {
        ArrayList<Data_TB_WeightonLineResult> list = new ArrayList<>();
        list.add(weight(1, 70f));
        list.add(weight(1, 0f));
        list.add(weight(0, 72f));
        // (70 + 72) / 2 = 71; counting the 0 kg reading would give 142 / 3, about 47.3.
        assertEquals(71f, HSTrendsToolsV2.dealWithForAverage(RuntimeEnvironment.getApplication(), 1, list), 0.001f);
        // An empty list gives 0, checked with no tolerance.
        assertEquals(0f, HSTrendsToolsV2.dealWithForAverage(RuntimeEnvironment.getApplication(), 1,
                new ArrayList<Data_TB_WeightonLineResult>()), 0f);
    }
}
