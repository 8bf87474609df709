package com.ellelor.device.guide.bp.manager.BPM1.bean;

import java.io.Serializable;

/**
 * A Wi-Fi router a BPM1 found (message "action_routers_bpm1"), and, once chosen, the password,
 * push url and pid the app sends back with it.
 */
public class RouterBean implements Serializable {
    private String SSID;
    private String channel;
    private String security;
    private String RSSI;
    private String psd;
    private String url;
    private String pid;

    public String getSSID() { return SSID; }
    public void setSSID(String SSID) { this.SSID = SSID; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getSecurity() { return security; }
    public void setSecurity(String security) { this.security = security; }
    public String getRSSI() { return RSSI; }
    public void setRSSI(String RSSI) { this.RSSI = RSSI; }
    public String getPsd() { return psd; }
    public void setPsd(String psd) { this.psd = psd; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
}
