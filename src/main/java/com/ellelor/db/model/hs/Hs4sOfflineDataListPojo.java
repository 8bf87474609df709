package com.ellelor.db.model.hs;

import java.util.List;

/**
 * Same shape as Hs2OfflineDataPojo but a separate type, so the two can change independently.
 * Values and dates arrive as Strings, and history_data is null until set.
 */
public class Hs4sOfflineDataListPojo {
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
