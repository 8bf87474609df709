/*
 * Wraps a list of history records, each holding an ID, a measurement date and a value, all as
 * strings; it has the same shape as Hs4sOfflineDataListPojo.
 */
package com.ellelor.db.model.hs;

import java.util.List;

public class Hs2OfflineDataPojo {

    /**
     * There is no initializer, so getHistory_data returns null until setHistory_data runs; readers
     * must check before iterating.
     */
    private List<HistoryDataBean> history_data;

    public List<HistoryDataBean> getHistory_data() {
        return history_data;
    }

    public void setHistory_data(List<HistoryDataBean> history_data) {
        this.history_data = history_data;
    }

    public static class HistoryDataBean {

        private String dataID;
        private String measurement_date_hs;
        /**
         * value is kept as text, so any numeric use requires parsing it first.
         */
        private String value;

        public String getDataID() {
            return dataID;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }

        public String getMeasurement_date_hs() {
            return measurement_date_hs;
        }

        public void setMeasurement_date_hs(String measurement_date_hs) {
            this.measurement_date_hs = measurement_date_hs;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
