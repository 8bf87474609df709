/* Stand-in for the Samsung Health SDK's HealthData (see HealthDataStore). */
package com.samsung.android.sdk.healthdata;

import java.util.LinkedHashMap;
import java.util.Map;

/** One record: named values and the device that made it. */
public class HealthData {

    final Map<String, Object> values = new LinkedHashMap<>();
    private String sourceDevice;

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public float getFloat(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    public void setSourceDevice(String deviceUuid) {
        this.sourceDevice = deviceUuid;
    }

    public String getSourceDevice() {
        return sourceDevice;
    }
}
