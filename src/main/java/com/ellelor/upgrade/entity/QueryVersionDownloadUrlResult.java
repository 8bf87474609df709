package com.ellelor.upgrade.entity;

/**
 * The firmware server's answer to a version query: code 0 with the newest firmware's data, or
 * another code; msg holds the release notes.
 */
public class QueryVersionDownloadUrlResult {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int id;
        private String firmware_version;
        private int forced;
        /** the firmware image */
        private String url;
        /** the firmware's header file */
        private String file_url;

        public int getId() { return id; }
        public String getFirmware_version() { return firmware_version; }
        public int getForced() { return forced; }
        public String getUrl() { return url; }
        public String getFile_url() { return file_url; }
    }
}
