/*
 * Builds fixed sample health records (activity, sleep and heart rate) dated in February 2020,
 * served from one lazily created shared instance. Each getter builds new objects on every call,
 * and only the activity and heart-rate getters take the day from the caller. The totals in each
 * record agree with its item lists, so code that sums the items gets the same values as the
 * totals.
 */
package com.ellelor.test.am.dataparse;

import com.ellelor.db.model.am.Am5HealthHeartRateData;
import com.ellelor.db.model.am.Am5HealthSleepData;
import com.ellelor.db.model.am.Am5HealthSportData;

import java.util.ArrayList;
import java.util.List;

public class fakeDataUtils {

    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * built instance.
     */
    private volatile static fakeDataUtils mInstance = null;

    private fakeDataUtils() {
    }

    public static fakeDataUtils getInstance() {
        if (mInstance == null) {
            synchronized (fakeDataUtils.class) {
                // This second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (mInstance == null) {
                    mInstance = new fakeDataUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 假设总步数为8640步
     * 消耗卡路里为8640卡路里
     */
    public Am5HealthSportData getActivityData(int day) {
        Am5HealthSportData data = new Am5HealthSportData();
        data.setTotalCalory(8640);
        data.setTotalStepCount(8640);

        List<Am5HealthSportData.ItemsBean> list = new ArrayList<>();
        // 96 items of 90 steps and 90 calories sum to 8640, matching the totals set above.
        for (int i = 0; i < 96; i++) {
            Am5HealthSportData.ItemsBean itemsBean = new Am5HealthSportData.ItemsBean();
            itemsBean.setCalory(90);
            itemsBean.setStepCount(90);

            // Month and year are fixed, so the day argument is the only part of the date that
            // varies.
            itemsBean.setMonth(2);
            itemsBean.setYear(2020);
            itemsBean.setDay(day);
            list.add(itemsBean);
        }
        data.setItems(list);

        return data;
    }

    /**
     * 睡眠数据，2月22日18:45醒来，一共232分钟
     */
    public Am5HealthSleepData getSleepData() {
        Am5HealthSleepData data = new Am5HealthSleepData();
        data.setDeepSleepCount(1);
        data.setDeepSleepMinutes(90);

        data.setSleepEndedTimeH(18);
        data.setSleepEndedTimeM(45);

        data.setAwakeCount(2);

        data.setLightSleepCount(2);
        data.setLightSleepMinutes(80);

        data.setMonth(2);
        data.setDay(22);
        data.setYear(2020);

        // Deep (90) plus light (80) minutes make 170, which is less than this total of 232. The
        // five item offsets below, 4 + 55 + 90 + 25 + 58, add up to exactly 232.
        data.setTotalSleepMinutes(232);

        List<Am5HealthSleepData.ItemsBean> list = new ArrayList<>();
        Am5HealthSleepData.ItemsBean itemsBean1 = new Am5HealthSleepData.ItemsBean();
        itemsBean1.setSleepStatus(1);
        itemsBean1.setOffsetMinute(4);
        list.add(itemsBean1);

        Am5HealthSleepData.ItemsBean itemsBean2 = new Am5HealthSleepData.ItemsBean();
        itemsBean2.setSleepStatus(2);
        itemsBean2.setOffsetMinute(55);
        list.add(itemsBean2);

        Am5HealthSleepData.ItemsBean itemsBean3 = new Am5HealthSleepData.ItemsBean();
        itemsBean3.setSleepStatus(3);
        itemsBean3.setOffsetMinute(90);
        list.add(itemsBean3);

        Am5HealthSleepData.ItemsBean itemsBean4 = new Am5HealthSleepData.ItemsBean();
        itemsBean4.setSleepStatus(2);
        itemsBean4.setOffsetMinute(25);
        list.add(itemsBean4);

        Am5HealthSleepData.ItemsBean itemsBean5 = new Am5HealthSleepData.ItemsBean();
        itemsBean5.setSleepStatus(1);
        itemsBean5.setOffsetMinute(58);
        list.add(itemsBean5);

        data.setItems(list);

        return data;
    }

    /**
     * 假设一直在测量心率，间隔为5分钟
     */
    public Am5HealthHeartRateData getHeartData(int day) {
        Am5HealthHeartRateData data = new Am5HealthHeartRateData();

        List<Am5HealthHeartRateData.ItemsBean> list = new ArrayList<>();
        // Offsets start at 5 and grow by 5 per item, so 300 items cover offsets 5 through 1500,
        // all with a constant value of 60.
        int time = 5;
        for (int i = 0; i < 300; i++) {
            Am5HealthHeartRateData.ItemsBean itemsBean = new Am5HealthHeartRateData.ItemsBean();
            itemsBean.setMonth(2);
            itemsBean.setYear(2020);
            itemsBean.setDay(day);
            itemsBean.setOffsetMinute(time);
            time = time + 5;
            itemsBean.setHeartRaveValue(60);
            list.add(itemsBean);
        }
        data.setItems(list);

        return data;

    }

}
