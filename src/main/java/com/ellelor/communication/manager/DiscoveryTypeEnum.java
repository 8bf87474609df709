package com.ellelor.communication.manager;

/**
 * What a discovery looks for: each value names the device types it accepts; All accepts any.
 */
public enum DiscoveryTypeEnum {
    AM3("AM3"), AM3S("AM3S"), AM4("AM4"), AM5("AM5"), PO3("PO3"),
    HS2("HS2"), HS2S("HS2S"), HS3("HS3"), HS4("HS4"), HS4S("HS4S"), HS5_BT("HS5BT"), HS5_WIFI("HS5"),
    BP3L("BP3L"), BP3M("BP3M"), BP5("BP5"), BP5S("BP5S"), BP550BT("KN-550BT"), BP7("BP7"), BP7S("BP7S"),
    KD723("KD-723"), KD926("KD-926"), ABPM("ABPM"), FDIR_V3("FDIR-V3"), TS28B("TS28B"), ECG3("ECG3"),
    ECG3USB("ECG3USB"), All(null);

    private final String type;

    DiscoveryTypeEnum(String type) {
        this.type = type;
    }

    public boolean accepts(String deviceType) {
        return type == null || type.equals(deviceType);
    }
}
