/*
 * Stores and reads a per-user integer flag in the private "uploadflag" preferences file, keyed by
 * "flag" plus the current user name, so each user name gets its own flag; the reader reports true
 * only when the stored value is 1.
 */
package com.ellelor.test.bp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ellelor.main.AppsDeviceParameters;

/**
 * 此类专门用来保存一些离线数据信息。
 * */
public class BPTestOfflineTools {

    /** 设置是否read offline 数据 */
    public void setUploadFlag(Context context, int flag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("uploadflag",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("flag" + AppsDeviceParameters.CurrentUser_Name, flag);
        Log.i("poflag", "put--->i = " + flag);
        // commit() writes synchronously, so an isUploadFlag call made right after this one sees
        // the new value.
        editor.commit();
    }

    /**
     * @Title: isUploadFlag
     * @Description: 查询是否已经read offline 数据
     */
    public boolean isUploadFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("uploadflag",
                Context.MODE_PRIVATE);
        // A user with nothing stored gets the default 2, so the reader returns false until exactly
        // 1 has been written; any value other than 1 also reads as false.
        int i = sharedPreferences.getInt("flag" + AppsDeviceParameters.CurrentUser_Name, 2);
        Log.i("poflag", "get--->i = " + i);
        if (1 == i) {
            return true;
        } else
            return false;
    }

}
