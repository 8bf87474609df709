// Stand-in for the Wi-Fi smartlink library (com.example.smartlinklib, not served by any registry):
// what a Wi-Fi module reports once it has joined the network.
package com.example.smartlinklib;

public class ModuleInfo {
    private final String mid;
    private final String mac;
    private final String moduleIP;

    public ModuleInfo(String mid, String mac, String moduleIP) {
        this.mid = mid;
        this.mac = mac;
        this.moduleIP = moduleIP;
    }

    public String getMid() {
        return mid;
    }

    public String getMac() {
        return mac;
    }

    public String getModuleIP() {
        return moduleIP;
    }
}
