package com.ellelor.device.utils.bpm1.bean;

/**
 * A Wi-Fi network a BPM1 sees or is to join: SSID, security, channel, signal, and the cloud url, device id and password it gets with it.
 */
public class RouterBean implements java.io.Serializable {
    private String SSID;
    private String security;
    private String channel;
    private String RSSI;
    private String url;
    private String pid;
    private String psd;

    public String getSSID() { return SSID; }
    public void setSSID(String SSID) { this.SSID = SSID; }
    public String getSecurity() { return security; }
    public void setSecurity(String security) { this.security = security; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getRSSI() { return RSSI; }
    public void setRSSI(String RSSI) { this.RSSI = RSSI; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getPsd() { return psd; }
    public void setPsd(String psd) { this.psd = psd; }
}
