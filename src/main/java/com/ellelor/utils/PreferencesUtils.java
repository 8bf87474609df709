/*
 * Wraps Android SharedPreferences behind a lazily created singleton. Each typed save/get pair
 * works either on the default file "sp_name" or on a file named by the caller, always in private
 * mode. Most methods take their context from UIUtils. Every write uses commit, so it completes on
 * the calling thread. Serializable objects are stored as Base64 text through the string methods.
 * Only the string methods that take spName (getPreferenceString, and savePreferenceString apart
 * from its key-only form) strip punctuation from the file name. All other spName methods use the
 * name exactly as given, so a name containing punctuation maps to different files depending on
 * which method is used.
 */
package com.ellelor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreferencesUtils {

    /**
     * volatile ensures that threads passing the unlocked null check in getInstance see a fully
     * constructed object.
     */
    private volatile static PreferencesUtils mInstance;

    private static final String APPLICATION_PREFERENCE_NAME = "sp_name";

    public static final String SHOW_BP5S_NO_DATA_PAGE = "is_never_show_bp5s_no_data_dialog";
    public static final String SELECT_USER_FOR_GOOGLE_FIT = "select_user_for_google_fit";

    public static final String IS_OPEN_GOOGLE_FIT_SWITCH = "is_open_google_fit_switch"; // 是否开启了google fit同步开关(ui上, 不代表已授权)

    public static final String IS_GOOGLE_FIT_AUTHORIZED = "is_google_fit_authorized"; // 是否真的授权了

    public static final String IS_KD723_USER1_SELECTED = "is_kd723_user1_selected";
    public static final String IS_KD723_USER2_SELECTED = "is_kd723_user2_selected";
    public static final String DEVICE_TYPE_BY_CLICK_ITEM_ON_SCAN_DIALOG = "device_type_by_click_item_on_scan_dialog";
    public static final String IS_CLICK_ITEM_DEVICE_IN_SCAN_DIALOG = "is_click_item_device_in_scan_dialog";

    public static final String IS_CLICK_SYNC_BUTTON = "is_click_sync_button";
    public static final String IS_CHECK_CONNECTED_DEVICE_NUM = "isCheckConnectedDeviceNum";

    private PreferencesUtils() {
    }

    public static PreferencesUtils getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two racing threads from each creating one.
        if (mInstance == null) {
            synchronized (PreferencesUtils.class) {
                if (mInstance == null)
                    mInstance = new PreferencesUtils();
            }
        }
        return mInstance;
    }

    private SharedPreferences getApplicationPreference(Context context) {
        return context.getSharedPreferences(APPLICATION_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences getApplicationPreference(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Resolves the same default file as the one-argument getApplicationPreference.
     */
    private SharedPreferences.Editor getEditor(Context context) {
        return getApplicationPreference(context, APPLICATION_PREFERENCE_NAME).edit();
    }

    private SharedPreferences.Editor getEditor(Context context, String spName) {
        return getApplicationPreference(context, spName).edit();
    }



    /**
     * commit writes synchronously; its success flag is not returned to the caller.
     */
    public void savePreferenceInt(String spName, String key, int value) {
        getEditor(UIUtils.getContext(), spName).putInt(key, value).commit();
    }

    public void savePreferenceInt(String key, int value) {
        getEditor(UIUtils.getContext()).putInt(key, value).commit();
    }

    public int getPreferenceInt(String key, int defaultValue) {
        return getApplicationPreference(UIUtils.getContext()).getInt(key, defaultValue);
    }

    public int getPreferenceInt(String spName, String key, int defaultValue) {
        return getApplicationPreference(UIUtils.getContext(), spName).getInt(key, defaultValue);
    }



    public void savePreferenceBoolean(String key, boolean value) {
        getEditor(UIUtils.getContext()).putBoolean(key, value).commit();
    }

    public void savePreferenceBoolean(String spName, String key, boolean value) {
        getEditor(UIUtils.getContext(), spName).putBoolean(key, value).commit();
    }

    public boolean getPreferenceBoolean(String key, boolean defaultValue) {
        return getApplicationPreference(UIUtils.getContext()).getBoolean(key, defaultValue);
    }

    public boolean getPreferenceBoolean(String spName, String key, boolean defaultValue) {
        return getApplicationPreference(UIUtils.getContext(), spName).getBoolean(key, defaultValue);
    }

    /**
     * The only boolean getter that takes an explicit context instead of UIUtils.getContext().
     */
    public boolean getPreferenceBoolean(Context context, String spName, String key, boolean defaultValue) {
        return getApplicationPreference(context, spName).getBoolean(key, defaultValue);
    }



    public void savePreferenceString(String key, String value) {
        getEditor(UIUtils.getContext()).putString(key, value).commit();
    }

    public void savePreferenceString(String spName, String key, String value) {
        // Delegates so that the file name is cleaned exactly as the string getters clean it.
        savePreferenceString(UIUtils.getContext(), spName, key, value);
    }

    /** Saves in the file the string getters read: spName stripped of punctuation and trimmed, as they do. */
    public void savePreferenceString(Context context, String spName, String key, String value) {
        String sp = spName.replaceAll("[`~!#$%^&*()+=|{}':;',\\[\\].<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]", "").trim();
        getEditor(context, sp).putString(key, value).commit();
    }

    public String getPreferenceString(String key) {
        // A missing key yields an empty string, never null.
        return getApplicationPreference(UIUtils.getContext()).getString(key, "");
    }

    public String getPreferenceString(String spName, String key) {
        // Compiles the same character class as savePreferenceString on every call. The cleaned
        // name is what selects the file, so "user.name!" reads file "username".
        Pattern p = Pattern.compile("[`~!#$%^&*()+=|{}':;',\\[\\].<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(spName);
        String sp = m.replaceAll("").trim();
        return getApplicationPreference(UIUtils.getContext(), sp).getString(key, "");
    }

    public String getPreferenceString(Context context, String spName, String key) {
        Pattern p = Pattern.compile("[`~!#$%^&*()+=|{}':;',\\[\\].<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(spName);
        String sp = m.replaceAll("").trim();
        return getApplicationPreference(context, sp).getString(key, "");
    }

    public String getPreferenceStringWithDefault(String key, String defaultStr) {
        return getApplicationPreference(UIUtils.getContext()).getString(key, defaultStr);
    }

    /**
     * Uses spName unmodified, unlike getPreferenceString(spName, key).
     */
    public String getPreferenceStringWithDefault(String spName, String key, String defaultStr) {
        return getApplicationPreference(UIUtils.getContext(), spName).getString(key, defaultStr);
    }



    public void savePreferenceLong(String key, long value) {
        getEditor(UIUtils.getContext()).putLong(key, value).commit();
    }

    public void savePreferenceLong(String spName, String key, long value) {
        getEditor(UIUtils.getContext(), spName).putLong(key, value).commit();
    }

    public long getPreferenceLong(String key, long defaultValue) {
        return getApplicationPreference(UIUtils.getContext()).getLong(key, defaultValue);
    }

    public long getPreferenceLong(String spName, String key, long defaultValue) {
        return getApplicationPreference(UIUtils.getContext(), spName).getLong(key, defaultValue);
    }



    public void savePreferenceFloat(String key, float value) {
        getEditor(UIUtils.getContext()).putFloat(key, value).commit();
    }

    public void savePreferenceFloat(String spName, String key, float value) {
        getEditor(UIUtils.getContext(), spName).putFloat(key, value).commit();
    }

    public float getPreferenceFloat(String key, float defaultValue) {
        return getApplicationPreference(UIUtils.getContext()).getFloat(key, defaultValue);
    }

    public float getPreferenceFloat(String spName, String key, float defaultValue) {
        return getApplicationPreference(UIUtils.getContext(), spName).getFloat(key, defaultValue);
    }



    /**
     * deleteKey and clearSp also use spName unmodified.
     */
    public void deleteKey(String spName, String key) {
        getEditor(UIUtils.getContext(), spName).remove(key).commit();
    }

    public void deleteKey(String key) {
        getEditor(UIUtils.getContext()).remove(key).commit();
    }

    /**
     * Removes every key in that file in one commit.
     */
    public void clearSp(String spName) {
        getEditor(UIUtils.getContext(), spName).clear().commit();
    }



    /**
     * Null also fails the instanceof test, so it throws before anything is written.
     */
    public void savePreferencesBean(String spName, String key, Object object) {
        if (!(object instanceof Serializable)) {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }

        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;

        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Serialized bytes are Base64-encoded and saved through savePreferenceString(spName,
            // ...), so the file name is cleaned the same way getPreferencesBean cleans it.
            String object_base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            savePreferenceString(spName, key, object_base64);
            oos.close();
            baos.close();
        } catch (IOException e) {
            // On an IOException nothing is stored and the caller is not told.
            e.printStackTrace();
        }
    }

    public Object getPreferencesBean(String spName, String key) {
        Object obj = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;

        try {
            // A missing key gives an empty string, which returns null before any decoding.
            String objectBase64 = getPreferenceString(spName, key);

            if (TextUtils.isEmpty(objectBase64)) {
                return null;
            }

            byte[] base64 = Base64.decode(objectBase64.getBytes(), Base64.NO_PADDING);
            bais = new ByteArrayInputStream(base64);
            ois = new ObjectInputStream(bais);
            // Any decoding or deserialisation failure is caught below and returns null. Callers
            // must cast the result to the expected type.
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
