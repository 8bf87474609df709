/*
 * Holds a fixed set of language choices for a BPM1 device and uploads the chosen one, optionally
 * with a volume, to the cloud. getLanguageCodes and getLanguageNames return parallel lists, so a
 * position picked from the names maps to the code at the same position. setLanguage writes the
 * choice into the caller's SystemSetModel, then a background task stamps the model, sends it and
 * reports through the listener set with setBpm1LanguageListener. mac is read only when the upload
 * runs, so setMac must be called before setLanguage.
 */
package com.ellelor.mydevice.bp.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.cloud.dao.BPM1.SystemSetModel;
import com.ellelor.cloud.tools.CommCloudBPM1V5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.mydevice.bp.callback.BPM1LanguageListener;
import com.ellelor.utils.Method;

import java.util.ArrayList;
import java.util.List;

public class BPM1LanguageController extends BaseController {

    private BPM1LanguageListener bpm1LanguageListener;
    private List<String> language_codes;
    private List<String> language_names;
    private String mac;
    private CommCloudBPM1V5 commCloudBPM1V5;
    private Context context;

    public BPM1LanguageController(Context context) {
        super(context);
        this.context = context;
        commCloudBPM1V5 = new CommCloudBPM1V5(context);
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setBpm1LanguageListener(BPM1LanguageListener bpm1LanguageListener) {
        this.bpm1LanguageListener = bpm1LanguageListener;
    }

    @Override
    protected void init() {

    }

    /**
     * Builds a new list on every call, and its order must match getLanguageNames: position 1 is
     * "fr" here and "Français" there.
     */
    public List<String> getLanguageCodes() {
        language_codes = new ArrayList<>();
        language_codes.add("en");
        language_codes.add("fr");
        language_codes.add("de");
        language_codes.add("it");
        language_codes.add("es");
        language_codes.add("pt");
        language_codes.add("nl");
        language_codes.add("el");
        return language_codes;
    }

    /**
     * Display names in the same order as the codes; the adapter's selected index is a position in
     * this list.
     */
    public List<String> getLanguageNames() {
        language_names = new ArrayList<>();
        language_names.add("English");
        language_names.add("Français");
        language_names.add("Deutsch");
        language_names.add("Italiano");
        language_names.add("Español");
        language_names.add("Português");
        language_names.add("Nederlandse");
        language_names.add("Ελληνικά");
        return language_names;
    }

    /**
     * volume is written into the model first, but if isReached is true the background step
     * overwrites it with 50.
     */
    public void setLanguage(SystemSetModel systemSetModel, String language, int volume, boolean isReached) {
        // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queueing it
        // behind them on the default serial executor.
        new BPM1SetConfig(systemSetModel, language, volume, isReached).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Leaves the model's current volume as it is, unless isReached forces it to 50.
     */
    public void setLanguage(SystemSetModel systemSetModel, String language, boolean isReached) {
        new BPM1SetConfig(systemSetModel, language, isReached).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The constructors change the caller's SystemSetModel directly, so the model keeps the new
     * language even if the upload fails.
     */
    class BPM1SetConfig extends AsyncTask<Void, Integer, Integer> {

        private SystemSetModel systemSetModel;
        private boolean isWantToOpenSpeech;
        /**
         * Volume sent whenever the caller asks for speech to be turned on.
         */
        private static final int VOLUME_DEFAULT = 50;

        public BPM1SetConfig(SystemSetModel systemSetModel, String language, boolean isWantToOpenSpeech) {
            this.systemSetModel = systemSetModel;
            systemSetModel.setLanguage(language);
            this.isWantToOpenSpeech = isWantToOpenSpeech;
        }

        public BPM1SetConfig(SystemSetModel systemSetModel, String language, int volume, boolean isWantToOpenSpeech) {
            this.systemSetModel = systemSetModel;
            systemSetModel.setLanguage(language);
            systemSetModel.setVolume(volume);
            this.isWantToOpenSpeech = isWantToOpenSpeech;
        }

        @Override
        protected void onPreExecute() {
            if (bpm1LanguageListener != null) {
                bpm1LanguageListener.showDialog();
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            // Stays 0 if anything in the try block throws, and onPostExecute then reports
            // onError(0).
            int code = 0;
            try {
                // The config timestamp is refreshed on every attempt, so a retry never sends a
                // stale stamp.
                systemSetModel.setSysTS(Method.getTS());
                if (isWantToOpenSpeech) {
                    systemSetModel.setVolume(VOLUME_DEFAULT);
                }
                // Sends the model under the current user's name and that user's stored access
                // token, with the device type fixed as "BPM1".
                code = commCloudBPM1V5.setDeviceConfigSys(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), mac, "BPM1", systemSetModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return code;
        }

        @Override
        protected void onPostExecute(Integer code) {
            // The dialog opened in onPreExecute is closed before any outcome is reported.
            if (bpm1LanguageListener != null) {
                bpm1LanguageListener.closeDialog();
            }
            // 100 is success; 101, 102 and every other code end in onError with that same code, so
            // the separate branches behave exactly like the final else.
            if (code == 100) {
                if (bpm1LanguageListener != null) {
                    bpm1LanguageListener.onDeviceConfigResult();
                }
            } else if (code == 101) {
                if (bpm1LanguageListener != null) {
                    bpm1LanguageListener.onError(101);
                }
            } else if (code == 102) {
                if (bpm1LanguageListener != null) {
                    bpm1LanguageListener.onError(102);
                }
            } else {
                if (bpm1LanguageListener != null) {
                    bpm1LanguageListener.onError(code);
                }
            }
            super.onPostExecute(code);
        }
    }

}
