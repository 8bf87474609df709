/*
 * Runs cloud-to-local downloads for several device data types on a cached thread pool, with one
 * pull method per type. pullAM, pullHS and pullPO each block overlapping runs with a boolean flag
 * kept in a private SharedPreferences file. The flag is set before the task is queued and cleared
 * when the task ends, either normally or through an unchecked throwable. Every task cancels
 * LoopControl's timer loop while it downloads, restarts it afterwards, and then reports through
 * Callback. init must be called with a Context before any pull, because both the preferences and
 * the cloud clients need it.
 */
package com.ellelor.background.timer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudBOV5;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.ThreadManager;

public class DownLoadManager {

    /**
     * Receives one overall success flag. It is called on the pool thread, not the caller's thread.
     */
    public interface Callback {
        void OnResult(boolean success);
    }

    private static final String TAG = DownLoadManager.class.getSimpleName();

    /**
     * Lazily created singleton. volatile lets the double-checked locking in getInstance publish a
     * fully built instance.
     */
    private static volatile DownLoadManager INSTANCE = null;
    private Context context = null;

    private static final String SP_PULL_DATA_FILE_NAME = "pull_data_file_name";
    private static final String SP_PULL_DATA_AM = "pull_data_am";
    private static final String SP_PULL_DATA_BP = "pull_data_bp";
    private static final String SP_PULL_DATA_HS = "pull_data_hs";
    private static final String SP_PULL_DATA_PO = "pull_data_po";

    /**
     * Static and created once on first use by initSp, with the same double-checked locking as
     * INSTANCE.
     */
    private static volatile SharedPreferences sp = null;

    public static DownLoadManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DownLoadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownLoadManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only the first call stores the Context; later calls change nothing, so the flags are reset
     * once per instance.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
            // A flag left true by a process that ended mid-pull would block every later pull.
            put(SP_PULL_DATA_AM, false);
            put(SP_PULL_DATA_HS, false);
            put(SP_PULL_DATA_PO, false);
        }
    }

    /**
     * Runs three downloads in a fixed order: AM swim, then WO, then AM data. Each gets its own
     * CommCloudAMV5 and is passed true.
     */
    public void pullAM(final String userName, final String token, final Callback callback) {
        LogUtils.v(TAG, "pullAM ---> AM");

        // A true flag means a pull is already running, so this call returns at once and its
        // callback is never invoked.
        boolean isPulling = getBoolean(SP_PULL_DATA_AM, false);
        if (isPulling) {
            return;
        } else {
            // The flag is committed on the caller's thread before the task is queued, so a later
            // call sees it as soon as this method returns.
            put(SP_PULL_DATA_AM, true);
        }

        ThreadManager.getCachedThreadPool().execute(() -> {
            boolean[] amSwimSuccess;
            boolean wSuccess;
            boolean[] downLoadResult;
            try {
            // The timer loop stays cancelled for the whole download. It is restarted on both the
            // normal path and the throwing path.
            LoopControl.getInstance().cancelTimerLoop();

            DownLoadAMSwim amSwim = new DownLoadAMSwim(new CommCloudAMV5(context), userName, token);
            amSwimSuccess = amSwim.downLoadAMSwimData(true);
            LogUtils.e(TAG, "pullAM ---> DownLoadAMSwim: " + amSwimSuccess[0] + " " + amSwimSuccess[1]);

            DownLoadWO wo = new DownLoadWO(new CommCloudAMV5(context), userName, token);
            // 获取WO数据
            wSuccess = wo.downLoadWOData(true);
            LogUtils.e(TAG, "pullAM ---> DownLoadWO: " + wSuccess);

            // 获取AM数据
            DownLoadAM downLoadAM = new DownLoadAM(new CommCloudAMV5(context), userName, token);
            downLoadResult = downLoadAM.downLoadAMData(true, context);
            LogUtils.e(TAG,
                       "pullAM ---> DownLoadAM: " + downLoadResult[0] + " - " + downLoadResult[1] + " - " + downLoadResult[2] + " - " + downLoadResult[3] + " - "
                               + downLoadResult[4]);
            } catch (RuntimeException | Error e) {
                // On an unchecked throwable the loop is restarted and the flag cleared before
                // rethrowing, so later pulls are not blocked. Checked exceptions cannot occur
                // here, because the task is a Runnable.
                LoopControl.getInstance().startTimerLoop();
                put(SP_PULL_DATA_AM, false);
                throw e;
            }

            LoopControl.getInstance().startTimerLoop();

            put(SP_PULL_DATA_AM, false);

            if (callback != null) {
                // Success needs all eight flags to be true: two from the swim download, one from
                // WO and five from the AM download. For example, a failed WO pull alone makes the
                // result false.
                boolean isSuccess = amSwimSuccess[0] && amSwimSuccess[1]
                        && wSuccess
                        && downLoadResult[0] && downLoadResult[1] && downLoadResult[2] && downLoadResult[3] && downLoadResult[4];

                callback.OnResult(isSuccess);
            }
        });
    }

    /**
     * Unlike the other pulls, pullBP keeps no in-progress flag, so two calls made close together
     * each start their own download.
     */
    public void pullBP(final String userName, final String token, final Callback callback) {
        ThreadManager.getCachedThreadPool().execute(() -> {
            LoopControl.getInstance().cancelTimerLoop();

            DownLoadBp bp = new DownLoadBp(new CommCloudBPV5(context), userName, token, context);
            // 下载BP数据
            boolean bpDownload = bp.downLoadBpData(true);
            LogUtils.e(TAG, "bpDownload = " + bpDownload);

            LoopControl.getInstance().startTimerLoop();

            if (callback != null) {
                callback.OnResult(bpDownload);
            }
        });
    }

    /**
     * Follows the same guarded pattern as pullAM, using the HS flag for the single WT download.
     */
    public void pullHS(final String userName, final String token, final Callback callback) {
        boolean isPulling = getBoolean(SP_PULL_DATA_HS, false);
        if (isPulling) {
            return;
        } else {
            put(SP_PULL_DATA_HS, true);
        }

        ThreadManager.getCachedThreadPool().execute(() -> {
            boolean wtDownload;
            try {
            LoopControl.getInstance().cancelTimerLoop();

            DownLoadWt downLoadWt = new DownLoadWt(new CommCloudWTV5(context), userName, token);
            // 下载WT数据
            wtDownload = downLoadWt.downLoadWtData(true, context);
            LogUtils.e(TAG, "wtDownload = " + wtDownload);
            } catch (RuntimeException | Error e) {
                LoopControl.getInstance().startTimerLoop();
                put(SP_PULL_DATA_HS, false);
                throw e;
            }

            LoopControl.getInstance().startTimerLoop();

            put(SP_PULL_DATA_HS, false);

            if (callback != null) {
                callback.OnResult(wtDownload);
            }
        });
    }

    /**
     * Follows the same guarded pattern, using the PO flag for the BO download.
     */
    public void pullPO(final String userName, final String token, final Callback callback) {
        boolean isPulling = getBoolean(SP_PULL_DATA_PO, false);
        if (isPulling) {
            return;
        } else {
            put(SP_PULL_DATA_PO, true);
        }
        ThreadManager.getCachedThreadPool().execute(() -> {
            boolean boDownload;
            try {
            LoopControl.getInstance().cancelTimerLoop();

            // 下载BO数据
            boDownload = new DownLoadBo(new CommCloudBOV5(context), userName, token).downLoadBoData(true);
            LogUtils.e(TAG, "boDownload = " + boDownload);
            } catch (RuntimeException | Error e) {
                LoopControl.getInstance().startTimerLoop();
                put(SP_PULL_DATA_PO, false);
                throw e;
            }

            LoopControl.getInstance().startTimerLoop();

            put(SP_PULL_DATA_PO, false);

            if (callback != null) {
                callback.OnResult(boDownload);
            }
        });
    }

    /**
     * Requires init to have stored context first, since the preferences file is opened from it.
     */
    private SharedPreferences initSp() {
        if (null == sp) {
            synchronized (DownLoadManager.class) {
                if (null == sp) {
                    sp = context.getSharedPreferences(SP_PULL_DATA_FILE_NAME, Activity.MODE_PRIVATE);
                }
            }
        }

        return sp;
    }

    /**
     * Writes one typed value and commits it synchronously, returning the result of commit. A null
     * value or an unsupported type throws.
     */
    private final boolean put(String key, Object value) {
        SharedPreferences preferences = initSp();

        Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            throw new RuntimeException("unSupported type:" + value.getClass().getName());
        }

        return editor.commit();
    }

    /**
     * A missing key yields defValue. Callers pass false, so a flag that was never written means no
     * pull is running.
     */
    private final Boolean getBoolean(String key, Boolean defValue) {
        return initSp().getBoolean(key, defValue);
    }

}
