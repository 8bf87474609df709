/*
 * Sends the statistics entries stored as a JSON array string in the "StatisticsData" preferences
 * under "StatisticsDataKey" to ccAM.AmUserSituation_uploadload. After a successful upload it reads
 * the preference again and stores back only the entries beyond the count it sent. Entries appended
 * while the upload was running are therefore kept. It returns false when sync is off or the upload
 * fails.
 */
package com.ellelor.background.timer;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import org.json.JSONArray;
import org.json.JSONException;

public class UploadAMUserSituation {


    CommCloudAMV5 ccAM;
    String UN, token;
    Context context;

    public UploadAMUserSituation(CommCloudAMV5 cloud, String userName,
                                 String token, Context context) {
        ccAM = cloud;
        this.UN = userName;
        this.token = token;
        this.context = context;
    }

    private static final String TAG = "UploadAMUserSituation";

    public boolean upLoadAMSwimPlanData() {
        return upLoadAMSwimPlanValue(0);
    }

    /**
     * Return rules: false when sync is off, true when nothing is stored, otherwise true only when
     * the cloud answers 100.
     */
    public boolean upLoadAMSwimPlanValue(long changeTime) {
        boolean result = false;
        if (! AppsDeviceParameters.isNetSync) {
            return result;
        }

        SharedPreferences sp = context.getSharedPreferences("StatisticsData", Context.MODE_PRIVATE);
        String StatisticsDataJSONStr = sp.getString("StatisticsDataKey","");

        // On "" or unparsable text, ja stays empty, so jaLen is 0 and this returns true without an upload.
        JSONArray ja = new JSONArray();
        try{
            ja = new JSONArray(StatisticsDataJSONStr);
        }catch (JSONException e){
            e.printStackTrace();
        }
        int jaLen = ja.length();
        if(jaLen==0){
            return true;
        }
        try {
            //上传数据
            int code = ccAM.AmUserSituation_uploadload(UN,token,ja);
            if (code ==100) {
                result = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtils.v(TAG,"上传"+jaLen+"条AM Situation数据上传，是否成功 = "+result);
        // The preference is reread instead of reusing ja, because entries may have been appended
        // during the upload and must not be lost.
        if(result){
            sp = context.getSharedPreferences("StatisticsData", Context.MODE_PRIVATE);
            String StatisticsDataJSONStr2 = sp.getString("StatisticsDataKey","");
            JSONArray ja2  = new JSONArray();
            try{
                ja2 = new JSONArray(StatisticsDataJSONStr2);
            }catch (JSONException e){
                e.printStackTrace();
            }
            JSONArray jaLeft = new JSONArray();
            // The first jaLen entries are the ones just sent. Example: 3 were uploaded and 5 are
            // stored now, so indices 3 and 4 are kept.
            for(int i=jaLen;i<ja2.length();i++){
                try {
                    jaLeft.put(ja2.get(i));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            SharedPreferences.Editor editor = sp.edit();
            editor.putString("StatisticsDataKey", jaLeft.toString());
            // commit writes synchronously, so the trimmed array is saved before this method
            // returns.
            editor.commit();

            LogUtils.v(TAG,"上传了"+jaLen+"条AM Situation数据成功后，还剩余数据条数 = "+jaLeft.length());
        }
        return result;
    }
}
