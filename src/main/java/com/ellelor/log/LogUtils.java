/*
 * Static logging front end that forwards to android.util.Log when the level field mDebuggable is
 * at or above each method's level. Most string-message methods also append a timestamped line to a
 * log file. newLogFile picks a new timestamped file name under an "ALOG" directory once more than
 * 300 units of TimeUtil.getTS() have passed, and writeLogtoFile hands each line to a cached thread
 * pool. msgStartTime and elapsed share one timestamp to measure intervals.
 */
package com.ellelor.log;

import android.text.TextUtils;
import android.util.Log;

import com.ellelor.utils.FileUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.TimeUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LogUtils {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;

    /**
     * Suffix placed after the timestamp prefix when newLogFile builds a file name.
     */
    private static String MYLOGFILEName = "LogUtils.txt";// 设置文件保存名称
    /**
     * Formats both the file-name prefix and each line's timestamp; the colons it produces are why
     * writeLogtoFile replaces ':' with '-' in the path.
     */
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static String mTag = "ihealthLog";
    // 日志输出级别，0 为关闭
    private static int mDebuggable = 0;

    /**
     * Start point for elapsed; msgStartTime and elapsed both overwrite it.
     */
    private static long mTimestamp = 0;
    // ===========================================================
    // 写入日志文件
    public static long currentTime = 0;
    /**
     * Time of the last file-name change in TimeUtil.getTS() units; starting at 0 lets the first
     * newLogFile call choose a name.
     */
    public static long preTime = 0;
    /**
     * Null until newLogFile first sets it; writeLogtoFile calls newLogFile before reading it.
     */
    public static String fileName;
    private static final Object mLogLock = new Object();
    private static boolean writeLogEnable = true;
    // ===========================================================

    public static void v(String tag, String msg) {
        // A message is emitted when the configured level is at least the method's level: with
        // mDebuggable at 3, i, w and e pass while v and d do not.
        if (mDebuggable >= LEVEL_VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void v(String msg) {
        v(mTag, msg);
    }

    public static void d(String tag, String msg) {
        if (mDebuggable >= LEVEL_DEBUG) {
            Log.d(tag, msg);
            // The type column written to the file is the configured level, not this message's
            // level.
            writeLogtoFile(String.valueOf(LogUtils.mDebuggable), tag, msg);
        }
    }

    public static void d(String msg) {
        d(mTag, msg);
    }

    public static void i(String tag, String msg) {
        if (mDebuggable >= LEVEL_INFO) {
            Log.i(tag, msg);
            writeLogtoFile(String.valueOf(LogUtils.mDebuggable), tag, msg);
        }
    }

    public static void i(String msg) {
        i(mTag, msg);
    }

    public static void w(String tag, String msg) {
        if (mDebuggable >= LEVEL_WARN) {
            Log.w(tag, msg);
            writeLogtoFile(String.valueOf(LogUtils.mDebuggable), tag, msg);
        }
    }

    public static void w(String msg) {
        w(mTag, msg);
    }

    public static void w(Throwable tr) {
        // The Throwable-only variants go to logcat with an empty message and write no file line.
        if (mDebuggable >= LEVEL_WARN)
            Log.w(mTag, "", tr);
    }

    public static void w(String msg, Throwable tr) {
        // A null message skips both logcat and the file.
        if (mDebuggable >= LEVEL_WARN && msg != null) {
            Log.w(mTag, msg, tr);
            writeLogtoFile(String.valueOf(LogUtils.mDebuggable), mTag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mDebuggable >= LEVEL_ERROR) {
            Log.e(tag, msg);
            writeLogtoFile(String.valueOf(LogUtils.mDebuggable), tag, msg);
        }
    }

    public static void e(String msg) {
        e(mTag, msg);
    }

    public static void e(Throwable tr) {
        if (mDebuggable >= LEVEL_ERROR)
            Log.e(mTag, "", tr);
    }

    public static void e(String msg, Throwable tr) {
        // Unlike e(tag, msg), this variant writes nothing to the file.
        if (mDebuggable >= LEVEL_ERROR && msg != null) {
            Log.e(mTag, msg, tr);
        }
    }

    public static void e(Object tag, String msg) {
        if (mDebuggable >= LEVEL_ERROR) {
            // The tag is the simple name of the object's runtime class, so passing this tags a
            // line by its class.
            Log.e(tag.getClass().getSimpleName(), msg);
        }
    }

    public static void msgStartTime(String msg) {
        mTimestamp = System.currentTimeMillis();
        // An empty message only resets the timestamp without logging.
        if (!TextUtils.isEmpty(msg))
            e("[Started：" + mTimestamp + "]" + msg);
    }

    public static void elapsed(String msg) {
        long now = System.currentTimeMillis();
        // Example: msgStartTime at 1000 ms and elapsed at 1250 ms logs 250, then the next elapsed
        // measures from 1250.
        long elapsed = now - mTimestamp;
        mTimestamp = now;
        e("[Elapsed：" + elapsed + "]" + msg);
    }

    public static <T> void printList(List<T> list) {
        // A null or empty list prints nothing, not even the begin and end markers.
        if (list == null || list.size() < 1)
            return;
        int size = list.size();
        i("---begin---");
        for (int i = 0; i < size; i++)
            i(i + ":" + list.get(i).toString());
        i("---end---");
    }

    public static <T> void printArray(T[] array) {
        if (array == null || array.length < 1)
            return;
        int size = array.length;
        i("---begin---");
        for (int i = 0; i < size; i++) {
            i(i + ":" + array[i].toString());
        }
        i("---end---");
    }

    // 根据时间新建文件
    public static void newLogFile() {
        LogUtils.currentTime = TimeUtil.getTS();
        // A new name is chosen only when more than 5 × 60 = 300 getTS units have passed since the
        // last one; calls in between keep appending to the same file.
        if (LogUtils.currentTime - LogUtils.preTime > 5 * 60) {
            LogUtils.preTime = LogUtils.currentTime;
            StringBuilder builder = new StringBuilder();
            builder.append(FileUtils.getInstance().createImageSaveDirectory());
            builder.append(File.separator);
            builder.append("ALOG");
            builder.append(File.separator);
            File dirFile = new File(builder.toString());
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                dirFile.mkdirs();
            }
            Date date = new Date();
            String strLogTime = myLogSdf.format(date);
            String header = strLogTime + "_";
            // The name has the form <dir>/ALOG/yyyy-MM-dd HH:mm:ss_LogUtils.txt until
            // writeLogtoFile swaps the colons.
            fileName = builder.toString() + header + LogUtils.MYLOGFILEName;
        }
    }

    // 将日志写入到本地文件
    private static void writeLogtoFile(final String mylogtype, final String text1, final String text2) {
        // newFile name
        LogUtils.newLogFile();
        // The lock covers only queuing the task; the write itself runs later on a pool thread
        // outside it.
        synchronized (LogUtils.mLogLock) {
            ThreadManager.getCachedThreadPool().execute(() -> {
                // The timestamp and fileName are read when the task runs, not when it was queued,
                // so a rename in between sends the line to the newer file.
                Date nowtime = new Date();
                String needWriteFiel = myLogSdf.format(nowtime);
                String needWriteMessage = needWriteFiel + " " + mylogtype + " " + text1 + " " + text2;
                File file = new File(LogUtils.fileName.replace(":", "-"));
                FileWriter filerWriter = null;
                BufferedWriter bufWriter = null;
                // Append mode keeps earlier lines; each task opens the file, writes one line and
                // closes it.
                boolean isAppend = true;
                try {
                    filerWriter = new FileWriter(file, isAppend);
                    bufWriter = new BufferedWriter(filerWriter);
                    bufWriter.write(needWriteMessage);
                    bufWriter.newLine();
                    bufWriter.close();
                    filerWriter.close();
                } catch (IOException e) {
                    // Write failures are printed and dropped, and the caller is never told.
                    e.printStackTrace();
                }
            });
        }
    }
}
