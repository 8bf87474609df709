/*
 * Maps the alarm JSON onto nested beans for Gson. The outer class holds the list, each
 * AlarmclockdetailBean holds one alarm, and GetAlarmWeekBean holds its per-day flags. The beans
 * have getters only, so their values come solely from deserialization.
 */
package com.ellelor.test.am.bean;

import java.util.List;

/**
 * An activity tracker's alarms as the device layer reports them (message "get_alarminfo_am"),
 * read with Gson, e.g.
 * {"alarmclockdetail":[{"alarmid":1,"time":"7:30","isrepeat":true,"isOn":true,
 * "get_alarm_week":{"Sun":false,"Mon":true,"Tue":true,"Wed":true,"Thu":true,"Fri":true,"Sat":false}}]}
 */
public class AmAlarmDetail {
    /**
     * This is null when the JSON has no alarmclockdetail key, so callers must check before
     * iterating.
     */
    private List<AlarmclockdetailBean> alarmclockdetail;

    public List<AlarmclockdetailBean> getAlarmclockdetail() { return alarmclockdetail; }

    public static class AlarmclockdetailBean {
        private int alarmid;
        /**
         * The time stays the raw string, for example "7:30", and is not parsed here.
         */
        private String time;
        private boolean isrepeat;
        private boolean isOn;
        private GetAlarmWeekBean get_alarm_week;

        public int getAlarmid() { return alarmid; }
        public String getTime() { return time; }
        public boolean isIsrepeat() { return isrepeat; }
        public boolean isIsOn() { return isOn; }
        public GetAlarmWeekBean getGet_alarm_week() { return get_alarm_week; }

        public static class GetAlarmWeekBean {
            /**
             * The field names match the JSON keys exactly, so Gson fills each day by name, and a
             * missing day reads false.
             */
            private boolean Sun, Mon, Tue, Wed, Thu, Fri, Sat;

            public boolean isSun() { return Sun; }
            public boolean isMon() { return Mon; }
            public boolean isTue() { return Tue; }
            public boolean isWed() { return Wed; }
            public boolean isThu() { return Thu; }
            public boolean isFri() { return Fri; }
            public boolean isSat() { return Sat; }
        }
    }
}
