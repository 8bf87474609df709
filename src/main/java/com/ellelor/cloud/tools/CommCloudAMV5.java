/*
 * Wraps cloud endpoints for activity, daily activity, sleep, sleep reports, heart rate, workouts,
 * plans, swim records, swim targets and device binding in blocking methods that return an int
 * status. Every public method builds a form map of header fields plus Un, VerifyToken and either
 * UploadData or PageSize and TS, then posts it through one of two HTTPS helpers chosen by the
 * user's region flag. Parsed results are not returned; they are left in public fields for the
 * caller to read afterwards: result, TS, TSD, resultMessage, queueNum, LeftNumber, OwnerId and one
 * list per download. Most methods answer codes 212, 221 and 232 by renewing the token through
 * CommCloudCenter and calling themselves once more, guarded by the shared renewing flag.
 */
package com.ellelor.cloud.tools;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.cloud.tools.eu.EuropeHttpsPost;
import com.ellelor.cloud.tools.eu.MethodGetOTPand03Cert;
import com.ellelor.crash.LogTool;
import com.ellelor.crash.httpsPost;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.TBGoalActive;
import com.ellelor.db.ormlite.ormbean.TBGoalActiveUp;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRate;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRateUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBSwim;
import com.ellelor.db.ormlite.ormbean.am.TBSwimGoal;
import com.ellelor.db.ormlite.ormbean.am.TBSwimGoalUp;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSection;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSectionUp;
import com.ellelor.db.ormlite.ormbean.am.TBSwimUp;
import com.ellelor.db.ormlite.ormbean.am.TBWorkOutUp;
import com.ellelor.db.ormlite.ormbean.am.TBWorkout;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AppIDFactory;
import com.ellelor.utils.Method;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Keeps no connection between calls. A call's outcome lives only in the public fields it
 * overwrites, so after a second call on the same instance those fields show the second call's
 * values, while fields that call does not touch keep older ones.
 */
public class CommCloudAMV5 {

    private static final String TAG = "CommCloudAMV5";
    public static final LogTool logTools = new LogTool();
    /**
     * Filled by ambinding with Status and iHealthID from a reply whose ResultMessage is 100. It is
     * replaced with an empty object at the start of every ambinding call, including the repeat
     * after a renewal, so it holds Status 0 whenever the call ends before that branch.
     */
    ambindingReturn ambinding_return;
    /**
     * The same holder type, used by amunbinding for its Status and iHealthID.
     */
    ambindingReturn amunbinding_return;
    /**
     * Raw body of the most recent response from either post helper. An empty body makes the
     * calling method return 999, and a body of exactly three characters is turned into the status
     * code itself without JSON parsing.
     */
    public String messageReturn = "";
    /**
     * Result field of the last reply that parsed as JSON. No method here branches on it; the
     * decisions are made on resultMessage.
     */
    public int result = 0;
    /**
     * Server TS from the last call that stores it in this field: the uploads other than
     * amplanrevise_upload and the two swim record uploads, amsearch, the binding calls,
     * workout_download, amplanrevise_download, the swim record downloads and swimTarget_download.
     * The five fitness downloads write TSD instead. amplanrevise_download, swimActivity_download
     * and swimReport_download zero it before sending, so it reads 0 after an early return from
     * them.
     */
    public long TS = 0;
    /**
     * One server TS slot per fitness download: index 0 for amsport_download, 1 for
     * amsportdaily_download, 2 for amsleep_download, 3 for amsleepperiodreport_download and 4 for
     * amheartrate_download. A slot is written as soon as the reply body parses, before
     * ResultMessage is checked, so it also changes on 212, 221, 232 and other server codes; a call
     * that fails before parsing leaves the old value.
     */
    public long TSD[] = new long[] {0,0,0,0,0};
    /**
     * ResultMessage of the last parsed reply. It is read with getString and converted with
     * Integer.parseInt, so the server may send it as a number or as a numeric string. Every method
     * takes 100 as its success branch.
     */
    public int resultMessage = 0;
    /**
     * QueueNum echoed in the reply, stored by most methods after each parse.
     */
    public int queueNum = 0;
    /**
     * Reset to 0 at the start of each download and then copied from the LeftNumber inside
     * ReturnValue, so it stays 0 whenever a download fails before reading the reply body.
     */
    public int LeftNumber = 0;
    /**
     * Copied from ReturnValue's OwnerId by several downloads and never reset.
     * amsleepperiodreport_download, amplanrevise_download, swimActivity_download and
     * swimReport_download do not read it, so after those calls it can still hold a value from an
     * earlier download.
     */
    public int OwnerId = 0;
    /**
     * Each download replaces its own list with a fresh empty one before sending and then appends
     * one record per usable Data item. After a call that fails early the list is empty rather than
     * holding the previous page. When an item fails halfway, the records already appended remain
     * even though the call returns 999.
     */
    public ArrayList<TBAMSResult> amsArrReturn;
    public ArrayList<TBAMAResult> amaArrReturn;
    public ArrayList<TBAM5HeartRate> amHeartRateReturn;
    public ArrayList<TBAMALResult> amalArrReturn;
    public ArrayList<TBAMSLResult> amscArrReturn;
    /**
     * Replaced by amsearch at the start of each call; after a reply with ResultMessage 100 it
     * holds the iHealthID and one mac string per Data item.
     */
    public amSearchReturn amsearch_return;
    /**
     * Filled by workout_download, one TBWorkout per Data object.
     */
    public ArrayList<TBWorkout> workOutReturn;
    /**
     * Filled by amplanrevise_download, one TBGoalActive per Data object, each tagged with the
     * requesting account.
     */
    public ArrayList<TBGoalActive> AMPlanReturnArr;
    public ArrayList<TBSwim> swimReturnArr;
    public ArrayList<TBSwimSection> swimSectionReturnArr;
    /**
     * Replaced by swimTarget_download; when the reply succeeds Gson rebuilds it wholesale from the
     * Data array instead of appending to it.
     */
    public ArrayList<TBSwimGoal> amSwimPlanModels;
    /**
     * Passed to CommCloudCenter during token renewal and to AppIDFactory when the AppGuid and
     * PhoneID header values are built for every request.
     */
    Context context;
    /** Set while a call repeats after a token renewal; a further 212, 221 or 232 then goes back to the caller. */
    private boolean renewing = false;
    //ACT SV码
    public final static String SV_ambinding = "YOUR_SV_AMBINDING";
    /**
     * Each request puts its own sv constant into the map under the key sv, next to the fixed sc
     * value; the values are sent exactly as they stand here.
     */
    public final static String SV_amunbinding = "YOUR_SV_AMUNBINDING";
    public final static String SV_amsearch = "YOUR_SV_AMSEARCH";
    //AM Fitness下载上传SV码
    public final static String SV_amsport_upload = "YOUR_SV_AMSPORT_UPLOAD";
    /**
     * The fitness upload and download pairs below each send their own sv value, so a new endpoint
     * needs its own constant rather than reusing a neighbour's.
     */
    public final static String SV_amsport_download = "YOUR_SV_AMSPORT_DOWNLOAD";
    public final static String SV_amsportdaily_upload = "YOUR_SV_AMSPORTDAILY_UPLOAD";
    public final static String SV_amsportdaily_download = "YOUR_SV_AMSPORTDAILY_DOWNLOAD";
    public final static String SV_amsleep_upload = "YOUR_SV_AMSLEEP_UPLOAD";
    public final static String SV_amsleep_download = "YOUR_SV_AMSLEEP_DOWNLOAD";
    public final static String SV_amheartrate_upload = "YOUR_SV_AMHEARTRATE_UPLOAD";
    public final static String SV_amheartrate_download = "YOUR_SV_AMHEARTRATE_DOWNLOAD";
    public final static String SV_amsleepperiodreport_upload = "YOUR_SV_AMSLEEPPERIODREPORT_UPLOAD";
    public final static String SV_amsleepperiodreport_download = "YOUR_SV_AMSLEEPPERIODREPORT_DOWNLOAD";

    public final static String SV_workout_download = "YOUR_SV_WORKOUT_DOWNLOAD";
    public final static String SV_workout_upload = "YOUR_SV_WORKOUT_UPLOAD";

    public final static String Sv_amplanrevise_upload = "YOUR_SV_AMPLANREVISE_UPLOAD";
    public final static String Sv_amplanrevise_download = "YOUR_SV_AMPLANREVISE_DOWNLOAD";

    public final static String Sv_swimActivity_upload = "YOUR_SV_SWIMACTIVITY_UPLOAD"; // 游泳活动上传
    public final static String Sv_swimActivity_download = "YOUR_SV_SWIMACTIVITY_DOWNLOAD"; // 游泳活动下载
    public final static String Sv_swimReport_upload = "YOUR_SV_SWIMREPORT_UPLOAD"; // 游泳报告上传
    public final static String Sv_swimReport_download = "YOUR_SV_SWIMREPORT_DOWNLOAD"; // 游泳报告下载

    /**
     * These two and SV_AmUserSituation_uploadload are package-private instance fields instead of
     * static constants, and they reach the request only through getHeaderParams.
     */
    String SV_swimTarget_upload = "YOUR_SV_SWIMTARGET_UPLOAD";
    String SV_swimTarget_download = "YOUR_SV_SWIMTARGET_DOWNLOAD";

    String SV_AmUserSituation_uploadload = "YOUR_SV_AMUSERSITUATION_UPLOAD";



    /**
     * Stores the context only; nothing is sent until one of the methods below runs.
     */
    public CommCloudAMV5(Context context) {
        this.context = context;
    }
    //region AM运动数据下载上传

    public int amsport_upload(String un,
                              String vtoken,
                              ArrayList<TBAMAResultUp> amaup_arr) {
        // Builds the header shared by the requests in this class. QueueNum is "1" for this call,
        // and Token is always sent empty while the caller's access token goes in VerifyToken
        // further down.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_amsport_upload);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        // Converts each TBAMAResultUp into one JSON object and writes it at index i, so the array
        // keeps the order of the caller's list.
        JSONArray arrUploadData = new JSONArray();
        try {
            // A JSONException from any put, for example a NaN or infinite Lat or Lon that org.json
            // refuses, leaves the loop early. Objects built before it are still sent and the rest
            // of the batch is dropped from this request.
            for (int i = 0; i < amaup_arr.size(); i++) {
                JSONObject obja = new JSONObject();
                obja.put("ChangeType", amaup_arr.get(i).getAmaChangeType());
                obja.put("LastChangeTime", amaup_arr.get(i).getAmaLastChangeTime());
                obja.put("PhoneCreateTime", amaup_arr.get(i).getAmaPhoneCreateTime());
                obja.put("PhoneDataID", amaup_arr.get(i).getAmaPhoneDataID());
                obja.put("Lat", amaup_arr.get(i).getAmaLat());
                obja.put("Lon", amaup_arr.get(i).getAmaLon());
                obja.put("TimeZone", amaup_arr.get(i).getAmaTimeZone());
                obja.put("Calories", amaup_arr.get(i).getAmaCalories());
                obja.put("StepLength", amaup_arr.get(i).getAmaStepLength());
                obja.put("Steps", amaup_arr.get(i).getAmaSteps());
                obja.put("SunCalories", amaup_arr.get(i).getAmaSunCalories());
                obja.put("SunSteps", amaup_arr.get(i).getAmaSunSteps());
                obja.put("MeasureTime", amaup_arr.get(i).getAmaMeasureTime());
                obja.put("MechineType", amaup_arr.get(i).getMechineType());
                obja.put("MechineDeviceID", amaup_arr.get(i).getMechineDeviceID());
                arrUploadData.put(i, obja);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Un and VerifyToken identify the user. The whole batch travels as a single JSON array
        // string in the UploadData form field, so an empty list sends "[]".
        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("UploadData", arrUploadData.toString());

        // The host comes from SpCloudUtil per user, so users stored with different regions reach
        // different servers while the path stays the same.
        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/amsport_upload.htm";
        LogUtils.d(TAG, "AMA数据上传 = " + params.toString());
        JSONObject jsonObject;
        try {

            // Region flag 2 takes a separate path. The user is first made online through
            // MethodGetOTPand03Cert when SpCloudUtil reports otherwise, and any non-zero state
            // code ends the call with 999 before anything is sent. Every other flag value posts
            // directly with httpsPost.
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }

        } catch (UnknownHostException e) {
            // Only these two exceptions are turned into local codes: 101 for a host that cannot be
            // resolved and 102 for a socket timeout.
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }


        // An empty body from either helper is reported as 999, the same code used for parse
        // failures.
        if (messageReturn.length() == 0) {
            return 999;
        }
        // A body of exactly three characters is taken as a bare status code and returned without
        // JSON parsing; for example a body of "500" makes the method return 500.
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            // The body must parse to a JSON object holding Result, TS, ResultMessage and QueueNum.
            // Any missing key throws JSONException, which is caught below and gives 999.
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // TS is read as text and parsed to a long, overwriting the TS value left by any
            // earlier call on this instance.
            TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            // 212 renews the token with the stored refresh token, while 221 and 232 sign in again
            // with the stored password. Either way the new pair is saved, and the upload repeats
            // with the access token SpCloudUtil then holds rather than vtoken. A further 212,
            // 221 or 232 on the repeated call goes back to the caller.
            if (resultMessage == 100) {
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    return amsport_upload(un, SpCloudUtil.getAccessToken(un), amaup_arr);
                } finally {
                    renewing = false;
                }
            } else {
                // Any other ResultMessage is returned unchanged, so server codes share the return
                // range with the local 101, 102 and 999.
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after the JSON parse failed, because every branch inside the try returns.
        return 999;
    }

    /**
     * Downloads one page of activity records newer than the given TS into amaArrReturn and returns
     * 100 on success, with the server's TS in TSD[0] and LeftNumber and OwnerId copied from
     * ReturnValue.
     */
    public int amsport_download(String un,
                                String vtoken,
                                int pagesize, long TS) {
        // The list and LeftNumber are cleared before anything is sent, so an early return leaves
        // an empty page and a count of 0 instead of stale data.
        amaArrReturn = new ArrayList<TBAMAResult>();
        LeftNumber = 0;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_amsport_download);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        // This download sends QueueNum "111111" where most other calls send "1"; the value goes
        // out as it stands.
        params.put("QueueNum", "111111");
        params.put("Token", "");

        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        // PageSize and TS travel as decimal strings, so pagesize 50 and TS 0 become "50" and "0".
        // The parameter TS hides the field of the same name, so this method sends the caller's
        // value and never writes the field TS.
        params.put("PageSize", pagesize + "");
        params.put("TS", TS + "");


        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/amsport_download.htm";
        LogUtils.d(TAG, "AMA数据下载 = " + params.toString());
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // The server's TS goes into slot 0 of TSD rather than the shared TS field.
            TSD[0] = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            if (resultMessage == 100) {
                // ReturnValue is read with getString and parsed a second time, which works whether
                // the server sends it as a nested object or as a string holding JSON text.
                JSONTokener mJsonTokenere = new JSONTokener(
                        jsonObject.getString("ReturnValue"));
                JSONObject returnValueobj = (JSONObject) mJsonTokenere.nextValue();
                LeftNumber = returnValueobj.getInt("LeftNumber");
                LogUtils.e(TAG, "AMA this.LeftNumber = " + LeftNumber);
                OwnerId = returnValueobj.getInt("OwnerId");
                // A reply with ResultMessage 100 but no Data array throws here and ends in 999,
                // with LeftNumber and OwnerId already updated.
                JSONArray jsonAmaArr = returnValueobj.getJSONArray("Data");
                int arrSize = jsonAmaArr.length();
                LogUtils.i(TAG, "返回AMAarr 长度 = " + arrSize);

                // An empty Data array still returns 100 with an empty amaArrReturn.
                if (arrSize != 0) {
                    for (int i = 0; i < arrSize; i++) {
                        TBAMAResult amaResult = new TBAMAResult();

                        // optJSONObject yields null for items that are not JSON objects; those are
                        // skipped, so the list can be shorter than Data.
                        JSONObject jsonAmaItemOb = jsonAmaArr.optJSONObject(i);
                        if (jsonAmaItemOb == null) {
                            LogUtils.i("返回血氧 条目 ", "jsonAmaItemOb == null");
                            continue;
                        }

                        // Calories is read as text and parsed to a float, so it may arrive as a
                        // number or as a quoted number.
                        amaResult.setAmaCalories(Float.parseFloat(jsonAmaItemOb.getString("Calories")));

                        int cType = jsonAmaItemOb.getInt("ChangeType");
                        amaResult.setAmaChangeType(cType);

                        int sCal = jsonAmaItemOb.getInt("SunCalories");
                        amaResult.setAmaSunCalories(sCal);

                        int Steps = jsonAmaItemOb.getInt("Steps");
                        amaResult.setAmaSteps(Steps);

                        int SunSteps = jsonAmaItemOb.getInt("SunSteps");
                        amaResult.setAmaSunSteps(SunSteps);

                        int stepLen = jsonAmaItemOb.getInt("StepLength");
                        amaResult.setAmaStepLength(stepLen);

                        // TimeZone is read as text and parsed to a double so that fractional zones
                        // keep their fraction until the cast below.
                        double dTimeZone = Double.parseDouble(jsonAmaItemOb.getString("TimeZone"));
                        long dchangeTime = jsonAmaItemOb.getLong("LastChangeTime");
                        long dMeasureTime = jsonAmaItemOb.getLong("MeasureTime");

                        // 判断时区
                        if (dTimeZone == 9.9999999E07) {
                            // When the server sends exactly 9.9999999E07 as the zone, the phone's
                            // own zone from Method.getTimeZone() replaces it and both times are
                            // moved back by that many hours counted in seconds. With a local zone
                            // of 8, a LastChangeTime of 1500000000 becomes 1500000000 - 28800 =
                            // 1499971200; the cast to long drops any fraction.
                            dTimeZone = Method.getTimeZone();
                            dchangeTime = (long) (dchangeTime - dTimeZone * 60 * 60);
                            dMeasureTime = (long) (dMeasureTime - dTimeZone * 60 * 60);
                        }

                        amaResult.setAmaLastChangeTime(dchangeTime);

                        // PhoneCreateTime is stored as sent; only LastChangeTime and MeasureTime
                        // receive the zone shift above.
                        amaResult.setAmaPhoneCreateTime(jsonAmaItemOb.getLong("PhoneCreateTime"));

                        String GUID = jsonAmaItemOb.getString("PhoneDataID");
                        amaResult.setAmaPhoneDataID(GUID);

                        double strLat = jsonAmaItemOb.getDouble("Lat");
                        amaResult.setAmaLat(strLat);

                        double strLon = jsonAmaItemOb.getDouble("Lon");
                        amaResult.setAmaLon(strLon);

                        // The stored zone is the phone's zone when the shift ran and the server's
                        // value otherwise, narrowed to float.
                        amaResult.setAmaTimeZone((float)dTimeZone);

                        amaResult.setAmaMeasureTime(dMeasureTime);

                        String MechineType = jsonAmaItemOb.getString("MechineType");
                        amaResult.setMechineType(MechineType);

                        String MechineDeviceID = jsonAmaItemOb.getString("MechineDeviceID");
                        amaResult.setMechineDeviceID(MechineDeviceID);

                        // Each record is tagged with the account name un that made the request.
                        amaResult.setiHealthCloud(un);

                        amaArrReturn.add(amaResult);
                    }
                }

                // Success does not depend on how many items were usable; a page where every item
                // was skipped still returns 100.
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                // Renewal and the single repeat work as in amsport_upload. The repeated call
                // clears amaArrReturn and LeftNumber again at its start, so only the repeated
                // call's page remains.
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else {
                    // Inside this branch every code other than 212, that is 221 or 232, signs in
                    // again with the stored password.
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    return amsport_download(un, SpCloudUtil.getAccessToken(un), pagesize, TS);
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    /**
     * Uploads daily activity summaries. Besides the counts that amsport_upload sends, each item
     * carries plan targets, a city, a combined weather string, a nested Comment object and the
     * daily Mood, Activity, OutDoorRatio, currentBmr and stepCalories values.
     */
    public int amsportdaily_upload(String un,
                                   String vtoken,
                                   ArrayList<TBAMALResultUp> amalup_arr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_amsportdaily_upload);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        JSONArray arrUploadData = new JSONArray();
        try {
            LogUtils.e(TAG, "" + amalup_arr.size());
            for (int i = 0; i < amalup_arr.size(); i++) {
                JSONObject obja = new JSONObject();
                obja.put("ChangeType", amalup_arr.get(i).getAmalChangeType());
                obja.put("LastChangeTime", amalup_arr.get(i).getAmalLastChangeTime());
                obja.put("PhoneCreateTime", amalup_arr.get(i).getAmalPhoneCreateTime());
                obja.put("PhoneDataID", amalup_arr.get(i).getAmalPhoneDataID());
                obja.put("Lat", amalup_arr.get(i).getAmalLat());
                obja.put("Lon", amalup_arr.get(i).getAmalLon());
                obja.put("TimeZone", amalup_arr.get(i).getAmalTimeZone());
                obja.put("Calories", amalup_arr.get(i).getAmalCalories());
                obja.put("StepLength", amalup_arr.get(i).getAmalStepLength());
                obja.put("Steps", amalup_arr.get(i).getAmalSteps());
                obja.put("PlanSteps", amalup_arr.get(i).getAmalPlanSteps());
                obja.put("PlanCalories", amalup_arr.get(i).getAmalPlanCalories());
                obja.put("City", amalup_arr.get(i).getAmalCity());
                // Weather is flattened into "temp,humidity,visibility,weather" joined with commas,
                // so values 25, 60, 10 and 32 give "25,60,10,32"; amsportdaily_download splits the
                // text back on the same commas into the same four fields.
                obja.put("Weather", amalup_arr.get(i).getAmalTemp() + "," + amalup_arr.get(i).getAmalHumidity() +
                        "," + amalup_arr.get(i).getAmalVisibility() + "," + amalup_arr.get(i).getAmalWeather());
                // Comment is sent as a nested JSON object with Note, NoteTS and Pic. A failure
                // while filling it is caught here, so the item is still sent with whichever of the
                // three keys were set.
                JSONObject objb = new JSONObject();
                try {
                    objb.put("Note", amalup_arr.get(i).getAmalComment());
                    objb.put("NoteTS", amalup_arr.get(i).getAmalCommentTS());
                    objb.put("Pic", amalup_arr.get(i).getAmalCommentPic());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                obja.put("Comment", objb);
                obja.put("MeasureTime", amalup_arr.get(i).getAmalMeasureTime());
                obja.put("MechineType", amalup_arr.get(i).getAmalMechineType());
                obja.put("MechineDeviceID", amalup_arr.get(i).getAmalMechineDeviceID());
                obja.put("Mood", amalup_arr.get(i).getAmalMood());
                obja.put("Activity", amalup_arr.get(i).getAmalActivity());
                // The local comLocation value goes out under the key OutDoorRatio, and
                // amsportdaily_download maps that key back to the same field.
                obja.put("OutDoorRatio", amalup_arr.get(i).getAmalComLocation());
                // currentBmr and stepCalories use lower-case keys, matching the keys
                // amsportdaily_download reads.
                obja.put("currentBmr", amalup_arr.get(i).getAmalCurrentBMR());
                obja.put("stepCalories", amalup_arr.get(i).getAmalStepCalories());
                arrUploadData.put(i, obja);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("UploadData", arrUploadData.toString());

        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/amsportdaily_upload.htm";
        JSONObject jsonObject;
        try {
            // Region choice and the online check follow amsport_upload: flag 2 uses
            // EuropeHttpsPost after the user is online, other flags use httpsPost.
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        // Same three-character shortcut as in amsport_upload, checked before any JSON parsing.
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            if (resultMessage == 100) {
                LogUtils.e(TAG, "return true");
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                // A repeated call that gets 212, 221 or 232 again returns that code here instead
                // of renewing a second time.
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    return amsportdaily_upload(un, SpCloudUtil.getAccessToken(un), amalup_arr);
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    /**
     * Downloads one page of daily activity summaries into amalArrReturn, with the server's TS in
     * TSD[1] and LeftNumber and OwnerId from ReturnValue. Besides the shared keys, each item must
     * carry plan values, City, Comment, Mood, Activity, OutDoorRatio, currentBmr and stepCalories.
     */
    public int amsportdaily_download(String un,
                                     String vtoken,
                                     int pagesize, long TS) {
        // Cleared first so a failed call leaves an empty page and a LeftNumber of 0.
        amalArrReturn = new ArrayList<TBAMALResult>();
        LeftNumber = 0;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_amsportdaily_download);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        // The parameter TS hides the field of the same name, so the field TS is not written by
        // this method.
        params.put("PageSize", pagesize + "");
        params.put("TS", TS + "");


        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/amsportdaily_download.htm";
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        // A three-character body is returned as the code before the JSON parse, so no TSD slot
        // changes for it.
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // The server's TS goes into slot 1 of TSD.
            TSD[1] = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            if (resultMessage == 100) {
                JSONTokener mJsonTokenere = new JSONTokener(
                        jsonObject.getString("ReturnValue"));
                JSONObject returnValueobj = (JSONObject) mJsonTokenere.nextValue();
                LeftNumber = returnValueobj.getInt("LeftNumber");
                LogUtils.e(TAG, "AMAL this.LeftNumber = " + LeftNumber);
                OwnerId = returnValueobj.getInt("OwnerId");
                JSONArray jsonAmaArr = returnValueobj.getJSONArray("Data");
                int arrSize = jsonAmaArr.length();

                if (arrSize != 0) {
                    for (int i = 0; i < arrSize; i++) {
                        TBAMALResult amalResult = new TBAMALResult();

                        JSONObject jsonAmalItemOb = jsonAmaArr.optJSONObject(i);
                        if (jsonAmalItemOb == null) {
                            LogUtils.i("返回AMALarr 条目 ", "jsonAmalItemOb == null");
                            continue;
                        }

                        // The zone is parsed from text to double before the sentinel check below.
                        double dTimeZone = Double.parseDouble(jsonAmalItemOb.getString("TimeZone"));
                        long dchangeTime = jsonAmalItemOb.getLong("LastChangeTime");
                        long dMeasureTime = jsonAmalItemOb.getLong("MeasureTime");

                        // 判断时区
                        if (dTimeZone == 9.9999999E07)
                        {
                            // The raw and substituted zones are logged, and the shift that follows
                            // is the same one amsport_download applies to LastChangeTime and
                            // MeasureTime.
                            LogUtils.e("TimeZone","云端返回原始数据TimeZone = " + dTimeZone);
                            dTimeZone = Method.getTimeZone();
                            LogUtils.e("TimeZone","本地化处理后TimeZone = " + dTimeZone);
                            dchangeTime = (long) (dchangeTime - dTimeZone * 60 * 60);
                            dMeasureTime = (long) (dMeasureTime - dTimeZone * 60 * 60);
                        }

                        amalResult.setAmalChangeType(jsonAmalItemOb.getInt("ChangeType"));

                        amalResult.setAmalLastChangeTime(dchangeTime);

                        amalResult.setAmalPhoneCreateTime(jsonAmalItemOb.getLong("PhoneCreateTime"));

                        amalResult.setAmalPhoneDataID(jsonAmalItemOb.getString("PhoneDataID"));

                        amalResult.setAmalLat(jsonAmalItemOb.getDouble("Lat"));

                        amalResult.setAmalLon(jsonAmalItemOb.getDouble("Lon"));

                        amalResult.setAmalTimeZone((float)dTimeZone);

                        // Calories and, below, PlanCalories are read as text and parsed to float,
                        // while StepLength, Steps and PlanSteps must be integers.
                        amalResult.setAmalCalories(Float.parseFloat(jsonAmalItemOb.getString("Calories")));

                        amalResult.setAmalStepLength(jsonAmalItemOb.getInt("StepLength"));

                        amalResult.setAmalSteps(jsonAmalItemOb.getInt("Steps"));


                        amalResult.setAmalPlanSteps(jsonAmalItemOb.getInt("PlanSteps"));

                        amalResult.setAmalPlanCalories(Float.parseFloat(jsonAmalItemOb.getString("PlanCalories")));

                        amalResult.setAmalCity(jsonAmalItemOb.getString("City"));

                        // The Weather parse sits in its own try, so a missing Weather key leaves
                        // the four weather fields unset without losing the record or the page.
                        try {
                            String weather = jsonAmalItemOb.getString("Weather");
                            String[] weatherArray = weather.split(",");
                            // Fewer than four comma parts means not every field can be filled, so
                            // fixed defaults are used: "0" for temperature, humidity and
                            // visibility and "3200" for the weather value. For example "25,60"
                            // gives two parts and takes the defaults, while "25,60,10,32" fills
                            // all four; parts after the fourth are ignored.
                            if (weatherArray.length < 4) {//数据不成功，赋初始值，防止切割异常
                                amalResult.setAmalTemp("0");
                                amalResult.setAmalHumidity("0");
                                amalResult.setAmalVisibility("0");
                                amalResult.setAmalWeather("3200");
                            } else {
                                amalResult.setAmalTemp(weatherArray[0]);
                                amalResult.setAmalHumidity(weatherArray[1]);
                                amalResult.setAmalVisibility(weatherArray[2]);
                                amalResult.setAmalWeather(weatherArray[3]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Comment arrives as text holding a JSON object and is parsed here. A
                        // missing Comment, Note, NoteTS or Pic throws JSONException, which ends
                        // the whole call with 999 while records appended before this item stay in
                        // amalArrReturn.
                        JSONObject objb = new JSONObject(jsonAmalItemOb.getString("Comment"));
                        amalResult.setAmalComment(objb.getString("Note"));

                        amalResult.setAmalCommentTS(objb.getLong("NoteTS"));

                        amalResult.setAmalCommentPic(objb.getString("Pic"));

                        amalResult.setAmalMeasureTime(dMeasureTime);

                        String MechineType = jsonAmalItemOb.getString("MechineType");
                        amalResult.setAmalMechineType(MechineType);

                        // Colons are stripped from the device ID only in this download, so
                        // "AA:BB:CC" is stored as "AABBCC"; the other downloads keep the ID as
                        // sent.
                        String MechineDeviceID = jsonAmalItemOb.getString("MechineDeviceID").replace(":","");
                        amalResult.setAmalMechineDeviceID(MechineDeviceID);

                        amalResult.setAmalMood(jsonAmalItemOb.getInt("Mood"));
                        amalResult.setAmalActivity(jsonAmalItemOb.getInt("Activity"));
                        amalResult.setAmalComLocation(jsonAmalItemOb.getInt("OutDoorRatio"));
                        // currentBmr and stepCalories must be integers; both are read a second
                        // time only for the log line below.
                        amalResult.setAmalCurrentBMR(jsonAmalItemOb.getInt("currentBmr"));
                        amalResult.setAmalStepCalories(jsonAmalItemOb.getInt("stepCalories"));
                        LogUtils.i(TAG,"cloud currentBmr-" + jsonAmalItemOb.getInt("currentBmr")
                                + ",cloud stepCalories-" + jsonAmalItemOb.getInt("stepCalories"));

                        amalResult.setiHealthCloud(un);

                        amalArrReturn.add(amalResult);
                    }
                }
                LogUtils.e(TAG, "return true");
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                // On a repeat after renewal, a second 212, 221 or 232 is returned to the caller;
                // the repeat clears amalArrReturn again at its start.
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {
                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));
                } else {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    return amsportdaily_download(un, SpCloudUtil.getAccessToken(un), pagesize, TS);
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    /**
     * Uploads sleep-level samples, each with its SleepLevel and TimeSectionID plus the shared
     * time, place and device keys, and handles the reply and renewal the same way as
     * amsport_upload.
     */
    public int amsleep_upload(String un,
                              String vtoken,
                              ArrayList<TBAMSResultUp> amsup_arr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_amsleep_upload);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        JSONArray arrUploadData = new JSONArray();
        try {
            // Items are written at index i in list order; a JSONException stops the loop and only
            // the objects built so far are sent.
            for (int i = 0; i < amsup_arr.size(); i++) {
                JSONObject obja = new JSONObject();
                obja.put("ChangeType", amsup_arr.get(i).getAmsChangeType());
                obja.put("LastChangeTime", amsup_arr.get(i).getAmsLastChangeTime());
                obja.put("PhoneCreateTime", amsup_arr.get(i).getAmsPhoneCreateTime());
                obja.put("PhoneDataID", amsup_arr.get(i).getAmsPhoneDataID());
                obja.put("Lat", amsup_arr.get(i).getAmsLat());
                obja.put("Lon", amsup_arr.get(i).getAmsLon());
                obja.put("TimeZone", amsup_arr.get(i).getAmsTimeZone());
                obja.put("SleepLevel", amsup_arr.get(i).getAmsSleepLevel());
                obja.put("TimeSectionID", amsup_arr.get(i).getAmsTimeSectionID());
                obja.put("MeasureTime", amsup_arr.get(i).getAmsMeasureTime());
                obja.put("MechineType", amsup_arr.get(i).getAmsMechineType());
                obja.put("MechineDeviceID", amsup_arr.get(i).getAmsMechineDeviceID());
                arrUploadData.put(i, obja);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("UploadData", arrUploadData.toString());

        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/amsleep_upload.htm";
        LogUtils.d(TAG, "AMS数据上传 = " + params.toString());
        JSONObject jsonObject;
        try {
            // Region flag 2 again needs the user online before EuropeHttpsPost runs; a non-zero
            // state code returns 999 with nothing sent.
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // The shared TS field is overwritten with this reply's TS even when ResultMessage is
            // not 100.
            TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            if (resultMessage == 100) {
                LogUtils.e(TAG, "return true");
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);

                // The repeat uses the access token SpCloudUtil holds after the renewal, not the
                // vtoken this call received.
                renewing = true;
                try {
                    return amsleep_upload(un, SpCloudUtil.getAccessToken(un), amsup_arr);
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    /**
     * Downloads one page of sleep-level samples into amsArrReturn, with the server's TS in TSD[2]
     * and LeftNumber and OwnerId from ReturnValue.
     */
    public int amsleep_download(String un,
                                String vtoken,
                                int pagesize, long TS) {
        // Cleared before sending so an early return leaves no stale samples and a count of 0.
        amsArrReturn = new ArrayList<TBAMSResult>();
        LeftNumber = 0;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_amsleep_download);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("PageSize", pagesize + "");
        // The TS parameter is sent as given; it hides the field TS, which this method does not
        // write.
        params.put("TS", TS + "");


        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/amsleep_download.htm";
        LogUtils.d(TAG, "AMS数据下载 = " + params.toString());
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // The server's TS goes into slot 2 of TSD.
            TSD[2] = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            if (resultMessage == 100) {
                JSONTokener mJsonTokenere = new JSONTokener(
                        jsonObject.getString("ReturnValue"));
                // As in the other downloads, ReturnValue is read as text and parsed again, so both
                // a nested object and a string of JSON are accepted.
                JSONObject returnValueobj = (JSONObject) mJsonTokenere.nextValue();
                LeftNumber = returnValueobj.getInt("LeftNumber");
                LogUtils.e(TAG, "AMS this.LeftNumber = " + LeftNumber);
                OwnerId = returnValueobj.getInt("OwnerId");
                JSONArray jsonAmsArr = returnValueobj.getJSONArray("Data");
                int arrSize = jsonAmsArr.length();

                if (arrSize != 0) {
                    for (int i = 0; i < arrSize; i++) {
                        TBAMSResult bulkResult = new TBAMSResult();

                        // Items that are not JSON objects are skipped and the loop goes on with
                        // the next index.
                        JSONObject jsonWtItemOb = jsonAmsArr.optJSONObject(i);
                        if (jsonWtItemOb == null) {
                            LogUtils.i("返回体重 条目 ", "jsonWtItemOb == null");
                            continue;
                        }

                        double dTimeZone = Double.parseDouble(jsonWtItemOb.getString("TimeZone"));
                        long dchangeTime = jsonWtItemOb.getLong("LastChangeTime");
                        long dMeasureTime = jsonWtItemOb.getLong("MeasureTime");

                        // 判断时区
                        if (dTimeZone == 9.9999999E07) {
                            // The shift moves LastChangeTime and MeasureTime back by the phone's
                            // zone in seconds; with a local zone of -5, 1500000000 becomes
                            // 1500000000 - (-18000) = 1500018000.
                            LogUtils.e("TimeZone","云端返回原始数据TimeZone = " + dTimeZone);
                            dTimeZone = Method.getTimeZone();
                            LogUtils.e("TimeZone","本地化处理后TimeZone = " + dTimeZone);
                            dchangeTime = (long) (dchangeTime - dTimeZone * 60 * 60);
                            dMeasureTime = (long) (dMeasureTime - dTimeZone * 60 * 60);
                        }

                        bulkResult.setAmsChangeType(jsonWtItemOb.getInt("ChangeType"));

                        bulkResult.setAmsLastChangeTime(dchangeTime);

                        bulkResult.setAmsPhoneCreateTime(jsonWtItemOb.getLong("PhoneCreateTime"));

                        bulkResult.setAmsPhoneDataID(jsonWtItemOb.getString("PhoneDataID"));

                        bulkResult.setAmsLat(jsonWtItemOb.getDouble("Lat"));

                        bulkResult.setAmsLon(jsonWtItemOb.getDouble("Lon"));

                        bulkResult.setAmsTimeZone((float)dTimeZone);

                        // SleepLevel must be an integer, and TimeSectionID is kept as a string
                        // exactly as the server sends it.
                        bulkResult.setAmsSleepLevel(jsonWtItemOb.getInt("SleepLevel"));

                        bulkResult.setAmsTimeSectionID(jsonWtItemOb.getString("TimeSectionID"));

                        bulkResult.setAmsMeasureTime(dMeasureTime);

                        bulkResult.setAmsMechineType(jsonWtItemOb.getString("MechineType"));

                        // The device ID is stored as sent, without the colon stripping that
                        // amsportdaily_download applies.
                        bulkResult.setAmsMechineDeviceID(jsonWtItemOb.getString("MechineDeviceID"));

                        bulkResult.setiHealthCloud(un);

                        amsArrReturn.add(bulkResult);
                    }
                }
                LogUtils.e(TAG, "return true");
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                // A second 212, 221 or 232 on the repeated call is handed back without another
                // renewal.
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }

                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);

                renewing = true;
                try {
                    return amsleep_download(un, SpCloudUtil.getAccessToken(un), pagesize, TS);
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    // AM 心率数据下载
    public int amheartrate_download(String un,
                                    String vtoken,
                                    int pagesize, long TS){
        // Logs the requested TS on entry. The flow below follows amsport_download, with heart-rate
        // fields, the TSD[4] slot and renewal split into three branches.
        LogUtils.v("CommCloudAMV5", "amheartrate_download ---> " + TS);
        // Cleared before sending, together with LeftNumber, so a failed call leaves no stale
        // samples.
        amHeartRateReturn = new ArrayList<TBAM5HeartRate>();
        LeftNumber = 0;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_amheartrate_download);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("PageSize", pagesize + "");
        params.put("TS", TS + "");


        // The path is heartrate_download.htm, without the am prefix used by the other fitness
        // paths.
        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/heartrate_download.htm";
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
                // The raw body is logged right after the post on both region paths.
                LogUtils.v("CommCloudAMV5", "amheartrate_download ---> " + messageReturn);
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
                LogUtils.v("CommCloudAMV5", "amheartrate_download ---> " + messageReturn);
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // The server's TS goes into slot 4 of TSD.
            TSD[4] = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            if (resultMessage == 100) {
                JSONTokener mJsonTokenere = new JSONTokener(
                        jsonObject.getString("ReturnValue"));
                JSONObject returnValueobj = (JSONObject) mJsonTokenere.nextValue();
                LeftNumber = returnValueobj.getInt("LeftNumber");
                OwnerId = returnValueobj.getInt("OwnerId");
                JSONArray jsonAmsArr = returnValueobj.getJSONArray("Data");
                LogUtils.v("CommCloudAMV5", "amheartrate_download ---> jsonAmsArr.size: " + jsonAmsArr.length());
                int arrSize = jsonAmsArr.length();

                if (arrSize != 0){
                    for (int i = 0; i < arrSize; i++){
                        TBAM5HeartRate bulkResult = new TBAM5HeartRate();

                        JSONObject amHeartRateItemOb = jsonAmsArr.optJSONObject(i);
                        // Non-object items are skipped silently here, without the log line the
                        // other downloads write.
                        if (amHeartRateItemOb == null) {
                            continue;
                        }

                        double dTimeZone = Double.parseDouble(amHeartRateItemOb.getString("TimeZone"));
                        long dchangeTime = amHeartRateItemOb.getLong("LastChangeTime");
                        long dMeasureTime = amHeartRateItemOb.getLong("MeasureTime");

                        // 判断时区
                        if (dTimeZone == 9.9999999E07) {

                            // The phone's zone replaces the server's value and both times move
                            // back by zone times 3600, as in amsport_download.
                            dTimeZone = Method.getTimeZone();
                            dchangeTime = (long) (dchangeTime - dTimeZone * 60 * 60);
                            dMeasureTime = (long) (dMeasureTime - dTimeZone * 60 * 60);

                        }

                        bulkResult.setChangeType(amHeartRateItemOb.getInt("ChangeType"));

                        bulkResult.setLastChangeTime(dchangeTime);

                        bulkResult.setPhoneCreateTime(amHeartRateItemOb.getLong("PhoneCreateTime"));

                        bulkResult.setPhoneDataID(amHeartRateItemOb.getString("PhoneDataID"));

                        bulkResult.setLat(amHeartRateItemOb.getDouble("Lat"));

                        bulkResult.setLon(amHeartRateItemOb.getDouble("Lon"));

                        // The zone is narrowed to int here, while the other downloads keep a
                        // float, so a zone of 5.5 is stored as 5.
                        bulkResult.setTimeZone((int) dTimeZone);

                        // HeartRate must be an integer; a missing key throws and ends the call
                        // with 999.
                        bulkResult.setHeartRate(amHeartRateItemOb.getInt("HeartRate"));

                        bulkResult.setMeasureTime(dMeasureTime);

                        bulkResult.setMechineType(amHeartRateItemOb.getString("MechineType"));

                        bulkResult.setMechineDeviceID(amHeartRateItemOb.getString("MechineDeviceID"));

                        // The owner field comes from AppsDeviceParameters.CurrentUser_Name, not
                        // from the un argument that the other downloads store.
                        bulkResult.setiHealthID(AppsDeviceParameters.CurrentUser_Name);

                        amHeartRateReturn.add(bulkResult);

                    }
                }
                return 100;
            }else if (resultMessage == 212) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);

                renewing = true;
                try {
                    return amheartrate_download(un, SpCloudUtil.getAccessToken(un), pagesize, TS);
                } finally {
                    renewing = false;
                }
            } else if (resultMessage == 221) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    return amheartrate_download(un, SpCloudUtil.getAccessToken(un), pagesize, TS);
                } finally {
                    renewing = false;
                }
            } else if (resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    return amheartrate_download(un, SpCloudUtil.getAccessToken(un), pagesize, TS);
                } finally {
                    renewing = false;
                }
            }else {
                // Any other server code is returned unchanged.
                return resultMessage;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 999;
    }

    // AM 心率数据上传
    public int amheartrate_upload(String un,
                                  String vtoken,
                                  ArrayList<TBAM5HeartRateUp> mHeartRateUp_arr ){
        // Uploads heart-rate samples with the same header, reply handling and renewal as
        // amsport_upload; each item adds HeartRate to the shared time, place and device keys.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_amheartrate_upload);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        JSONArray arrUploadData = new JSONArray();
        try {
            // Items are written at index i, so the array follows list order; a JSONException stops
            // the loop and sends the objects already built.
            for (int i = 0; i < mHeartRateUp_arr.size(); i++){
                JSONObject obja = new JSONObject();

                obja.put("ChangeType", mHeartRateUp_arr.get(i).getChangeType());
                obja.put("LastChangeTime", mHeartRateUp_arr.get(i).getLastChangeTime());
                obja.put("PhoneCreateTime", mHeartRateUp_arr.get(i).getPhoneCreateTime());
                obja.put("PhoneDataID", mHeartRateUp_arr.get(i).getPhoneDataID());
                obja.put("Lat", mHeartRateUp_arr.get(i).getLat());
                obja.put("Lon", mHeartRateUp_arr.get(i).getLon());
                obja.put("TimeZone", mHeartRateUp_arr.get(i).getTimeZone());
                obja.put("HeartRate", mHeartRateUp_arr.get(i).getHeartRate());
                obja.put("MeasureTime", mHeartRateUp_arr.get(i).getMeasureTime());
                obja.put("MechineType", mHeartRateUp_arr.get(i).getMechineType());
                obja.put("MechineDeviceID", mHeartRateUp_arr.get(i).getMechineDeviceID());
                arrUploadData.put(i, obja);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("UploadData", arrUploadData.toString());

        // Posts to heartrate_upload.htm, matching the path used by amheartrate_download.
        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/heartrate_upload.htm";
        LogUtils.d(TAG, "am heartrate upload = " + params.toString());
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            }else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // The shared TS field takes this reply's TS whatever the ResultMessage.
            TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            if (resultMessage == 100) {
                LogUtils.e(TAG, "return true");
                return 100;
            }else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);

                renewing = true;
                try {
                    // The repeat resends the same list with the token stored by the renewal.
                    return amheartrate_upload(un, SpCloudUtil.getAccessToken(un), mHeartRateUp_arr);
                } finally {
                    renewing = false;
                }
            }else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    /**
     * Uploads whole-night sleep reports: Awake, DeepSleep, FallSleep and Sleep totals,
     * AwakenTimes, SleepStartTime and SleepEndTime, TimeSectionID, Nap, city, a weather string and
     * a nested Comment, plus Mood and Activity.
     */
    public int amsleepperiodreport_upload(String un,
                                          String vtoken,
                                          ArrayList<TBAMSLResultUp> amslup_arr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_amsleepperiodreport_upload);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        JSONArray arrUploadData = new JSONArray();
        try {
            for (int i = 0; i < amslup_arr.size(); i++) {
                JSONObject obja = new JSONObject();
                obja.put("ChangeType", amslup_arr.get(i).getAmslChangeType());
                obja.put("LastChangeTime", amslup_arr.get(i).getAmslLastChangeTime());
                obja.put("PhoneCreateTime", amslup_arr.get(i).getAmslPhoneCreateTime());
                obja.put("PhoneDataID", amslup_arr.get(i).getAmslPhoneDataID());
                obja.put("Lat", amslup_arr.get(i).getAmslLat());
                obja.put("Lon", amslup_arr.get(i).getAmslLon());
                obja.put("TimeZone", amslup_arr.get(i).getAmslTimeZone());
                obja.put("Awake", amslup_arr.get(i).getAmslAwake());
                obja.put("DeepSleep", amslup_arr.get(i).getAmslDeepSleep());
                obja.put("FallSleep", amslup_arr.get(i).getAmslFallSleep());
                obja.put("Sleep", amslup_arr.get(i).getAmslSleep());
                obja.put("City", amslup_arr.get(i).getAmslCity());
                obja.put("AwakenTimes", amslup_arr.get(i).getAmslAwakenTimes());
                obja.put("SleepStartTime", amslup_arr.get(i).getAmslSleepStartTime());
                obja.put("SleepEndTime", amslup_arr.get(i).getAmslSleepEndTime());
                obja.put("TimeSectionID", amslup_arr.get(i).getAmslTimeSectionID());
                obja.put("Nap", amslup_arr.get(i).getAmslNap());
                // Weather is joined into four comma-separated parts the way amsportdaily_upload
                // does it, and amsleepperiodreport_download splits it back the same way.
                obja.put("Weather", amslup_arr.get(i).getAmslTemp() + "," + amslup_arr.get(i).getAmslHumidity() +
                        "," + amslup_arr.get(i).getAmslVisibility() + "," + amslup_arr.get(i).getAmslWeather());
                // The nested Comment has its own catch, so a failure there still sends the item
                // with whatever keys were set.
                JSONObject objb = new JSONObject();
                try {
                    objb.put("Note", amslup_arr.get(i).getAmslComment());
                    objb.put("NoteTS", amslup_arr.get(i).getAmslCommentTS());
                    objb.put("Pic", amslup_arr.get(i).getAmslCommentPic());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                obja.put("Comment", objb);
                obja.put("MeasureTime", amslup_arr.get(i).getAmslMeasureTime());
                obja.put("MechineType", amslup_arr.get(i).getAmslMechineType());
                obja.put("MechineDeviceID", amslup_arr.get(i).getAmslMechineDeviceID());
                obja.put("Mood", amslup_arr.get(i).getAmslMood());
                obja.put("Activity", amslup_arr.get(i).getAmslActivity());
                // Each report is written at index i; an exception while building any item stops
                // the loop but the earlier items are still posted.
                arrUploadData.put(i, obja);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("UploadData", arrUploadData.toString());

        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/amsleepperiodreport_upload.htm";
        LogUtils.d(TAG, "AMSC数据上传 = " + params.toString());
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // TS from this reply replaces the shared TS field.
            TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            if (resultMessage == 100) {
                LogUtils.e(TAG, "return true");
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);

                renewing = true;
                try {
                    // The repeat sends the same report list with the renewed token.
                    return amsleepperiodreport_upload(un, SpCloudUtil.getAccessToken(un), amslup_arr);
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    /**
     * Downloads one page of sleep reports into amscArrReturn, with the server's TS in TSD[3] and
     * LeftNumber from ReturnValue.
     */
    public int amsleepperiodreport_download(String un,
                                            String vtoken,
                                            int pagesize, long TS) {
        // Cleared before sending, along with LeftNumber.
        amscArrReturn = new ArrayList<TBAMSLResult>();
        LeftNumber = 0;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_amsleepperiodreport_download);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("PageSize", pagesize + "");
        params.put("TS", TS + "");


        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/amsleepperiodreport_download.htm";
        LogUtils.d(TAG, "AMSC数据下载 = " + params.toString());
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // The server's TS goes into slot 3 of TSD.
            TSD[3] = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            if (resultMessage == 100) {
                JSONTokener mJsonTokenere = new JSONTokener(
                        jsonObject.getString("ReturnValue"));
                JSONObject returnValueobj = (JSONObject) mJsonTokenere.nextValue();
                // This download reads LeftNumber but not OwnerId, so OwnerId keeps the value from
                // an earlier call.
                LeftNumber = returnValueobj.getInt("LeftNumber");
                LogUtils.e(TAG, "AMSC this.LeftNumber = " + LeftNumber);
                JSONArray jsonAmscArr = returnValueobj.getJSONArray("Data");
                int arrSize = jsonAmscArr.length();
                LogUtils.i(TAG, "返回AMSCarr 长度 = " + arrSize);

                if (arrSize != 0) {
                    for (int i = 0; i < arrSize; i++) {
                        TBAMSLResult amscResult = new TBAMSLResult();

                        JSONObject jsonAmscItemOb = jsonAmscArr.optJSONObject(i);
                        if (jsonAmscItemOb == null) {
                            LogUtils.i("返回AMSCarr 条目 ", "jsonAmscItemOb == null");
                            continue;
                        }

                        double dTimeZone = Double.parseDouble(jsonAmscItemOb.getString("TimeZone"));
                        long dchangeTime = jsonAmscItemOb.getLong("LastChangeTime");
                        long dMeasureTime = jsonAmscItemOb.getLong("MeasureTime");

                        // 判断时区
                        if (dTimeZone == 9.9999999E07)
                        {
                            // The zone shift applies to LastChangeTime and MeasureTime only; with
                            // a local zone of 8 both move back 28800.
                            LogUtils.e("TimeZone","云端返回原始数据TimeZone = " + dTimeZone);
                            dTimeZone = Method.getTimeZone();
                            LogUtils.e("TimeZone","本地化处理后TimeZone = " + dTimeZone);
                            dchangeTime = (long) (dchangeTime - dTimeZone * 60 * 60);
                            dMeasureTime = (long) (dMeasureTime - dTimeZone * 60 * 60);
                        }

                        amscResult.setAmslChangeType(jsonAmscItemOb.getInt("ChangeType"));

                        amscResult.setAmslLastChangeTime(dchangeTime);

                        amscResult.setAmslPhoneCreateTime(jsonAmscItemOb.getLong("PhoneCreateTime"));

                        amscResult.setAmslPhoneDataID(jsonAmscItemOb.getString("PhoneDataID"));

                        amscResult.setAmslLat(jsonAmscItemOb.getDouble("Lat"));

                        amscResult.setAmslLon(jsonAmscItemOb.getDouble("Lon"));

                        amscResult.setAmslTimeZone((float)dTimeZone);

                        // Awake, DeepSleep, FallSleep, Sleep, AwakenTimes and Nap must all be
                        // integers; any missing key ends the call with 999.
                        amscResult.setAmslAwake(jsonAmscItemOb.getInt("Awake"));

                        amscResult.setAmslDeepSleep(jsonAmscItemOb.getInt("DeepSleep"));

                        amscResult.setAmslFallSleep(jsonAmscItemOb.getInt("FallSleep"));

                        amscResult.setAmslSleep(jsonAmscItemOb.getInt("Sleep"));

                        amscResult.setAmslCity(jsonAmscItemOb.getString("City"));

                        amscResult.setAmslAwakenTimes(jsonAmscItemOb.getInt("AwakenTimes"));

                        // SleepStartTime and SleepEndTime are stored as sent and do not receive
                        // the zone shift applied above.
                        amscResult.setAmslSleepStartTime(jsonAmscItemOb.getLong("SleepStartTime"));

                        amscResult.setAmslSleepEndTime(jsonAmscItemOb.getLong("SleepEndTime"));

                        amscResult.setAmslTimeSectionID(jsonAmscItemOb.getString("TimeSectionID"));

                        amscResult.setAmslNap(jsonAmscItemOb.getInt("Nap"));

                        // Same weather split and defaults as amsportdaily_download: fewer than
                        // four parts gives "0", "0", "0" and "3200", and a missing Weather key
                        // leaves the fields unset without losing the record.
                        try {
                            String weather = jsonAmscItemOb.getString("Weather");
                            String[] weatherArray = weather.split(",");
                            if (weatherArray.length < 4) {
                                amscResult.setAmslTemp("0");
                                amscResult.setAmslHumidity("0");
                                amscResult.setAmslVisibility("0");
                                amscResult.setAmslWeather("3200");
                            } else {
                                amscResult.setAmslTemp(weatherArray[0]);
                                amscResult.setAmslHumidity(weatherArray[1]);
                                amscResult.setAmslVisibility(weatherArray[2]);
                                amscResult.setAmslWeather(weatherArray[3]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Comment must be text holding a JSON object with Note, NoteTS and Pic; a
                        // failure here ends the call with 999 and keeps records already added.
                        JSONObject objb =  new JSONObject( jsonAmscItemOb.getString("Comment"));
                        amscResult.setAmslComment(objb.getString("Note"));

                        amscResult.setAmslCommentTS(objb.getLong("NoteTS"));

                        amscResult.setAmslCommentPic(objb.getString("Pic"));

                        amscResult.setAmslMeasureTime(dMeasureTime);

                        amscResult.setAmslMechineType(jsonAmscItemOb.getString("MechineType"));

                        amscResult.setAmslMechineDeviceID(jsonAmscItemOb.getString("MechineDeviceID"));

                        amscResult.setAmslMood(jsonAmscItemOb.getInt("Mood"));

                        amscResult.setAmslActivity(jsonAmscItemOb.getInt("Activity"));

                        amscResult.setiHealthCloud(un);

                        amscArrReturn.add(amscResult);
                    }
                }
                LogUtils.e(TAG, "return true");
                // Returns 100 even when every Data item was skipped.
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);

                renewing = true;
                try {
                    // The repeat clears amscArrReturn and LeftNumber again before it downloads.
                    return amsleepperiodreport_download(un, SpCloudUtil.getAccessToken(un), pagesize, TS);
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    //endregion

    //region AM绑定、解绑、查询

    public int amsearch(String un,
                        String vtoken) throws ConnectTimeoutException, SocketTimeoutException {

        // amsearch_return is replaced first, so after any early return it holds an empty iHealthID
        // and a null mac array.
        amsearch_return = new amSearchReturn();
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_amsearch);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");
        params.put("Un", un);
        params.put("VerifyToken", vtoken);

        // The search sends no UploadData or paging fields, only the header, Un and VerifyToken.
        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/amsearch.htm";
        LogUtils.d(TAG, "AM设备查询 = " + params.toString());
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            if (resultMessage == 100) {
                // Unlike the downloads, which read ReturnValue with getString and parse it again,
                // this reads it with getJSONObject.
                JSONObject returnValueobj = jsonObject.getJSONObject("ReturnValue");
                JSONArray returnValueDataArr = returnValueobj.getJSONArray("Data");
                // iHealthID is stored before Data is examined, so it is set even when Data is
                // empty and the call returns 999.
                amsearch_return.iHealthID = returnValueobj.getString("iHealthID");
                int arrSize = returnValueDataArr.length();
                if (arrSize != 0) {
                    // The mac array has one slot per Data item; an item that is not a JSON object
                    // leaves its slot null.
                    amsearch_return.mac = new String[arrSize];
                    for (int i = 0; i < arrSize; i++) {
                        JSONObject jsonAmsearchItemOb = returnValueDataArr.optJSONObject(i);
                        if (jsonAmsearchItemOb == null) {
                            LogUtils.i("返回AMsearchArr 条目 ", "jsonAmscItemOb == null");
                            continue;
                        }
                        String mac = jsonAmsearchItemOb.getString("mac");
                        // A mac of "0" is stored as an empty string, so the array holds ""
                        // wherever the server sent "0".
                        if (mac.equals("0"))
                            mac = "";
                        amsearch_return.mac[i] = mac;
                        LogUtils.v(TAG, "mac====" + amsearch_return.mac[i]);
                    }
                    LogUtils.v(TAG, "iHealthID====" + amsearch_return.iHealthID);

                    // Success depends only on slot 0. With Data [{"mac":"0"},{"mac":"X"}] the
                    // array becomes ["", "X"] and the call returns 100; if the first item is not
                    // an object, slot 0 stays null and the call returns 999 even when later slots
                    // are filled.
                    if (amsearch_return.mac[0] != null) {
                        LogUtils.e(TAG, "return true");
                        return 100;
                    }
                    LogUtils.e(TAG, "return false");
                }
                // An empty Data array and a null first slot both end here with 999, although
                // ResultMessage was 100.
                return 999;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);

                renewing = true;
                try {
                    // The repeat makes a fresh amsearch_return before sending again.
                    return amsearch(un, SpCloudUtil.getAccessToken(un));
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    /**
     * Binds the given MAC strings to the user's account and returns 100 only when the reply's
     * Status is 1; any other Status gives 999, with Status and iHealthID still kept in
     * ambinding_return.
     */
    public int ambinding(String un, String[] arrMAC, String vtoken) throws ConnectTimeoutException, SocketTimeoutException {
        ambinding_return = new ambindingReturn();
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_ambinding);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        // PhoneOS here is "android" followed by the release number, while every other request in
        // this class sends the release alone.
        params.put("PhoneOS", "android" + Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        JSONArray arrUploadData = new JSONArray();
        try {
            // Each MAC becomes {"mac": value} at its own index, and an empty arrMAC sends "[]". A
            // null arrMAC throws inside this try; the catch takes any exception, so the request
            // goes out with an empty array.
            for (int i = 0, length = arrMAC.length; i < length; i++) {
                JSONObject objb = new JSONObject();
                objb.put("mac", arrMAC[i]);
                arrUploadData.put(i, objb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("UploadData", arrUploadData.toString());

        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/ambinding.htm";
        JSONObject jsonObject;
        try {
            LogUtils.e(TAG, "" + SpCloudUtil.getRegionFlag(un));
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }

        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {

            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");


            if (resultMessage == 100) {
                JSONTokener mJsonTokenere = new JSONTokener(
                        jsonObject.getString("ReturnValue"));
                JSONObject returnValueobj = (JSONObject) mJsonTokenere.nextValue();

                // Status and iHealthID must both be present in ReturnValue; a missing one throws
                // and the call returns 999.
                ambinding_return.Status = returnValueobj.getInt("Status");
                ambinding_return.iHealthID = returnValueobj.getString("iHealthID");

                // Status 1 is the only value that yields 100.
                if (ambinding_return.Status == 1) {
                    LogUtils.e(TAG, "return true");
                    return 100;
                }
                LogUtils.e(TAG, "return false");
                return 999;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    // The repeat sends the same arrMAC and builds a new ambinding_return.
                    return ambinding(un, arrMAC, SpCloudUtil.getAccessToken(un));
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    /**
     * Mirrors ambinding with the unbinding sv and path and fills amunbinding_return; Status 1
     * gives 100 and any other Status 999.
     */
    public int amunbinding(String un,
                           String[] arrMAC, String vtoken) throws ConnectTimeoutException, SocketTimeoutException {
        // Replaced at the start of each call, so after an early return Status reads 0.
        amunbinding_return = new ambindingReturn();
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_amunbinding);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        // Sends the bare release as PhoneOS, unlike ambinding.
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        JSONArray arrUploadData = new JSONArray();
        try {
            // Builds the same {"mac": value} array as ambinding; any exception while building it
            // is absorbed and the request is still sent.
            for (int i = 0, length = arrMAC.length; i < length; i++) {
                JSONObject objb = new JSONObject();
                objb.put("mac", arrMAC[i]);
                arrUploadData.put(i, objb);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("UploadData", arrUploadData.toString());

        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/amunbinding.htm";
        LogUtils.d(TAG, "AM设备解绑 = " + params.toString());
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }

        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {

            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();
            result = jsonObject.getInt("Result");
            TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");


            if (resultMessage == 100) {
                JSONTokener mJsonTokenere = new JSONTokener(
                        jsonObject.getString("ReturnValue"));
                JSONObject returnValueobj = (JSONObject) mJsonTokenere.nextValue();

                amunbinding_return.Status = returnValueobj.getInt("Status");
                amunbinding_return.iHealthID = returnValueobj.getString("iHealthID");

                // Status and iHealthID are kept even when Status is not 1 and the call returns
                // 999.
                if (amunbinding_return.Status == 1) {
                    LogUtils.e(TAG, "return true");
                    return 100;
                }
                LogUtils.e(TAG, "return false");
                return 999;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }

                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    // The repeat unbinds the same MACs with the renewed token.
                    return amunbinding(un, arrMAC, SpCloudUtil.getAccessToken(un));
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    //endregion

    //region 运动记录上传下载

    public int workout_upload(String un,
                              String vtoken,
                              ArrayList<TBWorkOutUp> tbWorkoutUps) throws ConnectTimeoutException, SocketTimeoutException {
        // Builds the same header as the other uploads for the workout_upload sv.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_workout_upload);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        JSONArray arrUploadData = new JSONArray();
        try {
            LogUtils.e(TAG, "" + tbWorkoutUps.size());
            // Each workout item carries SpendMinutes, Steps, Distance, Calories, City, a weather
            // string and a nested Comment, with no MeasureTime key; items are written at index i.
            for (int i = 0; i < tbWorkoutUps.size(); i++) {
                JSONObject obja = new JSONObject();
                obja.put("ChangeType", tbWorkoutUps.get(i).getChangeType());
                obja.put("LastChangeTime", tbWorkoutUps.get(i).getLastChangeTime());
                obja.put("PhoneCreateTime", tbWorkoutUps.get(i).getPhoneCreateTime());
                obja.put("PhoneDataID", tbWorkoutUps.get(i).getPhoneDataId());
                obja.put("Lat", tbWorkoutUps.get(i).getLat());
                obja.put("Lon", tbWorkoutUps.get(i).getLon());
                obja.put("TimeZone", tbWorkoutUps.get(i).getTimezone());
                obja.put("SpendMinutes", tbWorkoutUps.get(i).getSpendMinutes());
                obja.put("Steps", tbWorkoutUps.get(i).getSteps());
                obja.put("Distance", tbWorkoutUps.get(i).getDistance());
                obja.put("Calories", tbWorkoutUps.get(i).getCalories());
                obja.put("City", tbWorkoutUps.get(i).getCity());
                // Weather is joined from temperature, humidity, atmosphere and weather code with
                // commas; workout_download splits it back into the same four fields.
                obja.put("Weather", tbWorkoutUps.get(i).getTemperature() + "," + tbWorkoutUps.get(i).getHumidity() +
                        "," + tbWorkoutUps.get(i).getAtmosphere() + "," + tbWorkoutUps.get(i).getWeatherCode());
                // The nested Comment has its own catch, so a failure there still sends the item
                // without the missing keys.
                JSONObject objb = new JSONObject();
                try {
                    objb.put("Note", tbWorkoutUps.get(i).getCommentNote());
                    objb.put("NoteTS", tbWorkoutUps.get(i).getCommentTs());
                    objb.put("Pic", tbWorkoutUps.get(i).getCommentPic());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                obja.put("Comment", objb);
                obja.put("MechineType", tbWorkoutUps.get(i).getMechineType());
                obja.put("MechineDeviceID", tbWorkoutUps.get(i).getMechineDeviceId());
                arrUploadData.put(i, obja);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("UploadData", arrUploadData.toString());

        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/workout_upload.htm";
        LogUtils.d(TAG, "AMA数据上传 = " + params.toString());
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // The reply's TS replaces the shared TS field before ResultMessage is checked.
            TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            if (resultMessage == 100) {
                LogUtils.e(TAG, "return true");
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);

                renewing = true;
                try {
                    // The repeat resends the same workouts with the renewed token.
                    return workout_upload(un, SpCloudUtil.getAccessToken(un), tbWorkoutUps);
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    public int workout_download(String un,
                                String vtoken,
                                int pagesize, long TS) {

        // Cleared first with LeftNumber, so an early return leaves no stale workouts.
        workOutReturn = new ArrayList<TBWorkout>();
        LeftNumber = 0;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", SV_workout_download);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        // Sends QueueNum "111111" like amsport_download.
        params.put("QueueNum", "111111");
        params.put("Token", "");

        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("PageSize", pagesize + "");
        // The TS parameter hides the field of the same name, which is why the reply's TS is stored
        // below through this.TS.
        params.put("TS", TS + "");

        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/workout_download.htm";
        LogUtils.d(TAG, "workOut数据下载 = " + params.toString());
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // Unlike the other fitness downloads, this one stores the server's TS in the shared TS
            // field and not in a TSD slot.
            this.TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");

            if (resultMessage == 100) {
                JSONTokener mJsonTokenere = new JSONTokener(
                        jsonObject.getString("ReturnValue"));
                JSONObject returnValueobj = (JSONObject) mJsonTokenere.nextValue();
                LeftNumber = returnValueobj.getInt("LeftNumber");
                LogUtils.e(TAG, "WorkOut this.LeftNumber = " + LeftNumber);

                OwnerId = returnValueobj.getInt("OwnerId");
                JSONArray jsonWtArr = returnValueobj.getJSONArray("Data");
                int arrSize = jsonWtArr.length();

                if (arrSize != 0) {
                    for (int i = 0; i < arrSize; i++) {
                        TBWorkout thisResult = new TBWorkout();

                        JSONObject jsonWtItemOb = jsonWtArr.optJSONObject(i);
                        if (jsonWtItemOb == null) {
                            LogUtils.i("返回体重 条目 ", "jsonWtItemOb == null");
                            continue;
                        }

                        // Workouts carry no MeasureTime, so the zone shift below touches only
                        // LastChangeTime.
                        double dTimeZone = Double.parseDouble(jsonWtItemOb.getString("TimeZone"));
                        long dchangeTime = jsonWtItemOb.getLong("LastChangeTime");

                        // 判断时区
                        if (dTimeZone == 9.9999999E07)
                        {
                            LogUtils.e("TimeZone","云端返回原始数据TimeZone = " + dTimeZone);
                            dTimeZone = Method.getTimeZone();
                            LogUtils.e("TimeZone","本地化处理后TimeZone = " + dTimeZone);

                            // With a local zone of 8, a LastChangeTime of 1500000000 becomes
                            // 1499971200.
                            dchangeTime = (long) (dchangeTime - dTimeZone * 60 * 60);

                        }

                        thisResult.setWorkoutChangeType(jsonWtItemOb.getInt("ChangeType"));

                        thisResult.setWorkoutLastChangeTime(dchangeTime);

                        thisResult.setWorkoutPhoneCreateTime(jsonWtItemOb.getLong("PhoneCreateTime"));

                        thisResult.setWorkoutPhoneDataID(jsonWtItemOb.getString("PhoneDataID"));

                        thisResult.setWorkoutLat(jsonWtItemOb.getDouble("Lat"));

                        thisResult.setWorkoutLon(jsonWtItemOb.getDouble("Lon"));

                        thisResult.setWorkoutTimeZone((float)dTimeZone);

                        thisResult.setWorkoutSpendMinutes(jsonWtItemOb.getInt("SpendMinutes"));

                        thisResult.setWorkoutSteps(jsonWtItemOb.getInt("Steps"));

                        // Distance must be an integer, while Calories is read as text and parsed
                        // to float.
                        thisResult.setWorkoutDistance(jsonWtItemOb.getInt("Distance"));

                        thisResult.setWorkoutCalories(Float.parseFloat(jsonWtItemOb.getString("Calories")));

                        thisResult.setWorkoutCity(jsonWtItemOb.getString("City"));

                        // Comment is parsed before Weather here; a failure in it ends the call
                        // with 999 while records already added stay in workOutReturn.
                        JSONObject objb =  new JSONObject( jsonWtItemOb.getString("Comment"));
                        thisResult.setWorkoutCommentNote(objb.getString("Note"));

                        thisResult.setWorkoutCommentTS(objb.getLong("NoteTS"));

                        thisResult.setWorkoutCommentPic( objb.getString("Pic"));

                        // Weather has its own catch: a missing key leaves the four weather fields
                        // unset, and fewer than four parts gives "0", "0", "0" and "3200".
                        try {
                            String weather = jsonWtItemOb.getString("Weather");
                            String[] weatherArray = weather.split(",");
                            if (weatherArray.length < 4){//数据不成功，赋初始值，防止切割异常
                                thisResult.setWorkoutTemperature("0");
                                thisResult.setWorkoutHumidity("0");
                                thisResult.setWorkoutAtmosphere("0");
                                thisResult.setWorkoutWeatherCode("3200");
                            }else {
                                thisResult.setWorkoutTemperature( weatherArray[0]);
                                thisResult.setWorkoutHumidity( weatherArray[1]);
                                thisResult.setWorkoutAtmosphere( weatherArray[2]);
                                thisResult.setWorkoutWeatherCode( weatherArray[3]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        thisResult.setWorkoutMechineType(jsonWtItemOb.getString("MechineType"));

                        thisResult.setWorkoutMechineDeviceID(jsonWtItemOb.getString("MechineDeviceID"));

                        thisResult.setWorkoutiHealthCloud(un);

                        workOutReturn.add(thisResult);
                    }
                }

                LogUtils.e(TAG, "return true");
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }

                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    // The repeat clears workOutReturn and LeftNumber again at its start.
                    return workout_download(un, SpCloudUtil.getAccessToken(un), pagesize, TS);
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.e(TAG, "return false");
                return resultMessage;
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
        LogUtils.e(TAG, "return false");
        return 999;
    }

    /**
     * Uploads activity plans, sending only those with more than zero planned steps, and returns
     * 999 without any request when none qualify.
     */
    public int amplanrevise_upload(String un, String vtoken, ArrayList<TBGoalActiveUp> amPlanup_arr) throws ConnectTimeoutException, SocketTimeoutException {

        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", Sv_amplanrevise_upload);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        JSONArray arrUploadData = new JSONArray();
        LogUtils.e("上传数据", "数组长度 = " + amPlanup_arr.size());
        try {
            // Items are appended with put(obja) rather than written at index i, so filtered plans
            // leave no gaps: plans with 0, 8000 and 10000 steps give an array of two objects at
            // indexes 0 and 1. Writing at index i would pad the skipped index with null.
            for (int i = 0; i < amPlanup_arr.size(); i++) {
                JSONObject obja = new JSONObject();
                obja.put("ChangeType", amPlanup_arr.get(i).getGoalActiveChangeType());
                obja.put("LastChangeTime", amPlanup_arr.get(i).getGoalActiveLastChangeTime());
                obja.put("PhoneDataID", amPlanup_arr.get(i).getGoalActivePhoneDataID());
                obja.put("PhoneCreateTime", amPlanup_arr.get(i).getGoalActivePhoneCreateTime());
                obja.put("Lat", amPlanup_arr.get(i).getGoalActiveLat());
                obja.put("Lon", amPlanup_arr.get(i).getGoalActiveLon());
                obja.put("TimeZone", amPlanup_arr.get(i).getGoalActiveTimeZone());
                obja.put("StartTime", amPlanup_arr.get(i).getGoalActiveStartTime());
                obja.put("EndTime", amPlanup_arr.get(i).getGoalActiveEndTime());
                obja.put("PlanSteps", amPlanup_arr.get(i).getGoalActivePlanSteps());
                // PlanCalories and PlanDistance are filled from the plan's calorie and distance
                // getters.
                obja.put("PlanCalories", amPlanup_arr.get(i).getGoalActiveCalories());
                obja.put("PlanDistance", amPlanup_arr.get(i).getGoalActiveDistance());
                obja.put("MechineType", amPlanup_arr.get(i).getGoalActiveMechineType());
                obja.put("MechineDeviceID", amPlanup_arr.get(i).getGoalActiveMechineDeviceID());
                //只上传步数大于0的计划
                if (amPlanup_arr.get(i).getGoalActivePlanSteps() > 0) {
                    arrUploadData.put(obja);
                }

            }
        } catch (Exception e) {
            // The catch takes any exception, so a failing item stops the loop and only plans
            // appended before it count; if none were, the empty-array check below returns 999.
            LogUtils.e(TAG, "解析上传数据错误！" + e.toString());
        }

        // The empty check runs before the region check, so makeUserOnline is never called for a
        // batch with nothing to send.
        if (arrUploadData.length() == 0) {
            return 999;
        }

        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("UploadData", arrUploadData.toString());
        LogUtils.d(TAG, "上传参数 = " + params.toString());

        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/amplanrevise_upload.htm";
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // This reply is not read for TS, so the shared TS field keeps its earlier value.
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");
            // ReturnValue is read before ResultMessage is checked; a reply without it throws and
            // ends in 999 even when ResultMessage is 100.
            String returnValue = jsonObject.getString("ReturnValue");

            if (resultMessage == 100) {
                LogUtils.i(TAG, "上传成功，返回：" + returnValue);
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }

                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    // The repeat passes the whole original list and filters it again.
                    return amplanrevise_upload(un, SpCloudUtil.getAccessToken(un), amPlanup_arr);
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.i(TAG, "上传失败，返回：" + returnValue);
                return resultMessage;
            }

        } catch (Exception e) {
            // Any exception while reading the reply, not only JSONException, returns 999 here.
            LogUtils.e(TAG, "解析返回数据失败！" + e.toString());
            return 999;
        }

    }

    public int amplanrevise_download(String un, String vtoken, int pagesize, long TS) {
        // List, LeftNumber and the shared TS field are cleared before sending, so all three read
        // empty or 0 after an early return.
        AMPlanReturnArr = new ArrayList<>();
        LeftNumber = 0;
        // this.TS is needed because the parameter TS hides the field; the parameter is what gets
        // sent.
        this.TS = 0;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", Sv_amplanrevise_download);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "111111");
        params.put("Token", "");

        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("PageSize", pagesize + "");
        params.put("TS", TS + "");

        LogUtils.d(TAG, "下载参数 = " + params.toString());
        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/amplanrevise_download.htm";

        try {

            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            JSONObject jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");
            // TS is stored before ResultMessage is checked, so it changes on error codes as well.
            this.TS = jsonObject.getLong("TS");

            if (resultMessage == 100) {
                JSONTokener mJsonTokener1 = new JSONTokener(
                        jsonObject.getString("ReturnValue"));
                JSONObject data_object = (JSONObject) mJsonTokener1.nextValue();
                JSONArray data_array = data_object.getJSONArray("Data");
                // LeftNumber is set, but this download does not read OwnerId.
                LeftNumber = data_object.getInt("LeftNumber");
                //返回犹存的条目
                LogUtils.e(TAG, "AMPlan this.LeftNumber = " + LeftNumber);
                //返回条目
                int size = data_array.length();
                LogUtils.i(TAG, "返回数组长度 ＝ " + size);
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        JSONObject planObject = data_array.optJSONObject(i);
                        if (planObject == null) {
                            LogUtils.i(TAG, "null == returnValueItemObj");
                            continue;
                        }
                        TBGoalActive tbGoalActive = new TBGoalActive();
                        //判断时区
                        double dTimeZone = Double.parseDouble(planObject.getString("TimeZone"));
                        long dchangeTime = planObject.getLong("LastChangeTime");

                        // Only LastChangeTime is shifted here; StartTime and EndTime are stored as
                        // sent.
                        if (dTimeZone == 9.9999999E07) {
                            LogUtils.e("TimeZone","云端返回原始数据TimeZone = " + dTimeZone);
                            dTimeZone = Method.getTimeZone();
                            LogUtils.e("TimeZone","本地化处理后TimeZone = " + dTimeZone);
                            dchangeTime = (long) (dchangeTime - dTimeZone * 60 * 60);
                        }
                        //存入数据
                        // 关联用户
                        tbGoalActive.setGoalActiveUserID(un);
                        // 变更方式
                        tbGoalActive.setGoalActiveChangeType(planObject.getInt("ChangeType"));
                        // 时间戳
                        tbGoalActive.setGoalActiveLastChangeTime(dchangeTime);
                        // 数据源ID
                        tbGoalActive.setGoalActivePhoneDataID(planObject.getString("PhoneDataID"));
                        // 设备创建时间
                        tbGoalActive.setGoalActivePhoneCreateTime(planObject.getLong("PhoneCreateTime"));
                        // 纬度
                        tbGoalActive.setGoalActiveLat(planObject.getDouble("Lat"));
                        // 经度
                        tbGoalActive.setGoalActiveLon(planObject.getDouble("Lon"));
                        // 时区
                        tbGoalActive.setGoalActiveTimeZone((float)dTimeZone);
                        // 开始时间
                        tbGoalActive.setGoalActiveStartTime(planObject.getLong("StartTime"));
                        // 结束时间
                        tbGoalActive.setGoalActiveEndTime(planObject.getLong("EndTime"));
                        // 计划步数
                        tbGoalActive.setGoalActivePlanSteps(planObject.getInt("PlanSteps"));
                        // 计划目标热量
                        tbGoalActive.setGoalActiveCalories(Float.valueOf(planObject.getString("PlanCalories")));
                        // 计划目标距离
                        tbGoalActive.setGoalActiveDistance(Float.valueOf(planObject.getString("PlanDistance")));
                        // 设备类型
                        tbGoalActive.setGoalActiveMechineType(planObject.getString("MechineType"));
                        // 设备MAC
                        tbGoalActive.setGoalActiveMechineDeviceID(planObject.getString("MechineDeviceID"));
                        //存入
                        AMPlanReturnArr.add(tbGoalActive);
                    }
                }

                // Returns 100 even when every Data item was skipped.
                return 100;
            } else if (resultMessage == 212
                    ||resultMessage == 221
                    ||resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {

                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));

                } else if (resultMessage == 221
                        ||resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }

                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);

                renewing = true;
                try {
                    // The repeat clears AMPlanReturnArr, LeftNumber and TS again before
                    // downloading.
                    return amplanrevise_download(un, SpCloudUtil.getAccessToken(un), pagesize, TS);
                } finally {
                    renewing = false;
                }
            } else {
                return resultMessage;
            }
        } catch (Exception e) {
            // Catching every Exception means a parse error anywhere, including a PlanCalories or
            // PlanDistance that is not a number, ends in the 999 below.
            LogUtils.e(TAG, "解析返回数据失败！" + e.toString());
        }

        return 999;

    }

    /**
     * Uploads swim activity records under swim-specific keys such as swimEndTimeStamp,
     * swimCostTime and swimStyle; the note goes out as top-level Note and noteTS keys instead of a
     * nested Comment.
     */
    public int swimActivity_upload(String un, String vtoken, ArrayList<TBSwimUp> swimDataModels) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", Sv_swimActivity_upload);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        JSONArray arrUploadData = new JSONArray();
        LogUtils.e("上传数据", "数组长度 = " + swimDataModels.size());
        try {
            // Items are appended with put(jObject) in list order; no item is filtered out.
            for (int i = 0; i < swimDataModels.size(); i++) {
                JSONObject jObject = new JSONObject();
                jObject.put("ChangeType", swimDataModels.get(i).getSwimChangeType());
                jObject.put("swimEndTimeStamp", swimDataModels.get(i).getSwimEndtime());
                jObject.put("swimCostTime", swimDataModels.get(i).getSwimSpendMinutes());
                jObject.put("swimRoundTimes", swimDataModels.get(i).getSwimCycles());
                jObject.put("swimPoolLength", swimDataModels.get(i).getSwimDistance());
                jObject.put("swimStyle", swimDataModels.get(i).getSwimStroke());
                jObject.put("swimThrashTimes", swimDataModels.get(i).getSwimPullTimes());
                jObject.put("swimCalories", swimDataModels.get(i).getSwimCalories());
                jObject.put("city", swimDataModels.get(i).getSwimCity());
                jObject.put("PhoneDataID", swimDataModels.get(i).getSwimPhoneDataID());
                jObject.put("MechineDeviceID", swimDataModels.get(i).getSwimMechineDeviceID());
                jObject.put("MechineType", swimDataModels.get(i).getSwimMechineType());
                jObject.put("Lat", swimDataModels.get(i).getSwimLat());
                jObject.put("Lon", swimDataModels.get(i).getSwimLon());
                jObject.put("LastChangeTime", swimDataModels.get(i).getSwimLastChangeTime());
                jObject.put("Note", swimDataModels.get(i).getSwimCommentNote());
                jObject.put("noteTS", swimDataModels.get(i).getSwimCommentTS());
                jObject.put("TimeZone", swimDataModels.get(i).getSwimTimeZone());
                jObject.put("swimCutInTimeDiff", swimDataModels.get(i).getSwimCutInDif());
                jObject.put("swimCutOutTimeDiff", swimDataModels.get(i).getSwimCutOutDif());
                jObject.put("swimProcessFlag", swimDataModels.get(i).getSwimProcessFlag());
                jObject.put("PhoneCreateTime", swimDataModels.get(i).getSwimPhoneCreateTime());
                arrUploadData.put(jObject);
            }
        } catch (Exception e) {
            // A failure while building an item stops the loop; unlike amplanrevise_upload, an
            // empty array is still posted.
            LogUtils.e(TAG, "解析上传数据错误！" + e.toString());
        }

        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("UploadData", arrUploadData.toString());
        LogUtils.e(TAG, "上传参数 = " + params.toString());

        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/swimActivity_upload.htm";
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // This reply is not read for TS, so the shared field keeps its earlier value.
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");
            // ReturnValue must be present even on success, or the catch below returns 999.
            String returnValue = jsonObject.getString("ReturnValue");

            if (resultMessage == 100) {
                LogUtils.i(TAG, "上传成功，返回：" + returnValue);
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {
                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));
                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }

                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    // The repeat resends the same records with the renewed token.
                    return swimActivity_upload(un, SpCloudUtil.getAccessToken(un), swimDataModels);
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.i(TAG, "上传失败，返回：" + returnValue);
                return resultMessage;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "解析返回数据失败！" + e.toString());
            return 999;
        }
    }

    public int swimActivity_download(String un, String vtoken, int pageSize, long ts) {
        // List, LeftNumber and the shared TS field are cleared before sending; the parameter is
        // lower-case ts, so the field TS is not hidden here.
        swimReturnArr = new ArrayList<>();
        LeftNumber = 0;
        this.TS = 0;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", Sv_swimActivity_download);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "111111");
        params.put("Token", "");

        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("PageSize", pageSize + "");
        params.put("TS", ts + "");

        LogUtils.d(TAG, "下载参数 = " + params.toString());
        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/swimActivity_download.htm";
        try {

            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            JSONObject jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");
            // TS is stored before ResultMessage is checked.
            this.TS = jsonObject.getLong("TS");

            if (resultMessage == 100) {
                JSONTokener mJsonTokener1 = new JSONTokener(
                        jsonObject.getString("ReturnValue"));
                JSONObject data_object = (JSONObject) mJsonTokener1.nextValue();
                JSONArray data_array = data_object.getJSONArray("Data");
                // LeftNumber is set, and this download does not read OwnerId.
                LeftNumber = data_object.getInt("LeftNumber");
                //返回犹存的条目
                LogUtils.e(TAG, "AMSwim this.LeftNumber = " + LeftNumber);
                //返回条目
                int size = data_array.length();
                LogUtils.i(TAG, "返回数组长度 ＝ " + size);
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        JSONObject planObject = data_array.optJSONObject(i);
                        if (planObject == null) {
                            LogUtils.i(TAG, "null == returnValueItemObj");
                            continue;
                        }
                        TBSwim tbSwim = new TBSwim();
                        //判断时区
                        double dTimeZone = Double.parseDouble(planObject.getString("TimeZone"));
                        long dchangeTime = planObject.getLong("LastChangeTime");

                        // Only LastChangeTime is shifted; the swim start and end timestamps are
                        // stored as sent.
                        if (dTimeZone == 9.9999999E07) {
                            LogUtils.e("TimeZone","云端返回原始数据TimeZone = " + dTimeZone);
                            dTimeZone = Method.getTimeZone();
                            LogUtils.e("TimeZone","本地化处理后TimeZone = " + dTimeZone);
                            dchangeTime = (long) (dchangeTime - dTimeZone * 60 * 60);
                        }
                        //存入数据
                        // 关联用户
                        tbSwim.setSwimiHealthCloud(un);
                        // 变更方式
                        tbSwim.setSwimChangeType(planObject.getInt("ChangeType"));
                        // 时间戳
                        tbSwim.setSwimLastChangeTime(dchangeTime);
                        // 数据源ID
                        tbSwim.setSwimPhoneDataID(planObject.getString("PhoneDataID"));
                        // 设备创建时间
                        tbSwim.setSwimPhoneCreateTime(planObject.getLong("PhoneCreateTime"));
                        // 纬度
                        tbSwim.setSwimLat(planObject.getDouble("Lat"));
                        // 经度
                        tbSwim.setSwimLon(planObject.getDouble("Lon"));
                        // 时区
                        tbSwim.setSwimTimeZone((float) dTimeZone);
                        // 运动耗时
                        tbSwim.setSwimSpendMinutes(planObject.getInt("swimCostTime"));
                        // 划水数
                        tbSwim.setSwimPullTimes(planObject.getInt("swimThrashTimes"));
                        // 消耗卡路里数
                        tbSwim.setSwimCalories(Float.valueOf(planObject.getString("swimCalories")));
                        // 泳姿类型
                        tbSwim.setSwimStroke(planObject.getInt("swimStyle"));
                        // 入水时长差
                        tbSwim.setSwimCutInDif(planObject.getInt("swimCutInTimeDiff"));
                        // 出水时长差
                        tbSwim.setSwimCutOutDif(planObject.getInt("swimCutOutTimeDiff"));
                        // 结束时间戳 Sec
                        tbSwim.setSwimEndtime(planObject.getInt("swimEndTimeStamp"));
                        // 泳道长度
                        tbSwim.setSwimDistance(planObject.getInt("swimPoolLength"));
                        // 处理标志
                        tbSwim.setSwimProcessFlag(planObject.getInt("swimProcessFlag"));
                        // 游泳轮次
                        tbSwim.setSwimCycles(planObject.getInt("swimRoundTimes"));
                        // 游泳开始时间戳
                        tbSwim.setSwimStartTime(planObject.getLong("swimStartTimeStamp"));
                        // 设备MAC
                        tbSwim.setSwimMechineDeviceID(planObject.getString("MechineDeviceID"));
                        // 设备类型
                        tbSwim.setSwimMechineType(planObject.getString("MechineType"));
                        // 备注信息
                        tbSwim.setSwimCommentNote(planObject.getString("Note"));
                        // 备注信息时间戳
                        tbSwim.setSwimCommentTS(planObject.getLong("noteTS"));
                        // 城市
                        tbSwim.setSwimCity(planObject.getString("city"));
                        //存入
                        swimReturnArr.add(tbSwim);
                    }
                }
                // Every key read in the loop must be present, or the call ends in 999 with the
                // records added before that item left in swimReturnArr.
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {
                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));
                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    // The repeat clears swimReturnArr, LeftNumber and TS again at its start.
                    return swimActivity_download(un, SpCloudUtil.getAccessToken(un), pageSize, ts);
                } finally {
                    renewing = false;
                }
            } else {
                return resultMessage;
            }
        } catch (Exception e) {
            // Any exception during the reply parse is logged and leads to the 999 below.
            LogUtils.e(TAG, "解析返回数据失败！" + e.toString());
        }

        return 999;
    }

    /**
     * Uploads swim reports with per-stroke time totals, overall calories, thrash count and trip
     * count, sending Note and noteTS as top-level keys.
     */
    public int swimReport_upload(String un, String vtoken, ArrayList<TBSwimSectionUp> swimDataModels) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", Sv_swimReport_upload);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");

        JSONArray arrUploadData = new JSONArray();
        LogUtils.e("上传数据", "数组长度 = " + swimDataModels.size());
        try {
            for (int i = 0; i < swimDataModels.size(); i++) {
                JSONObject jObject = new JSONObject();
                // ChangeType is set to ChangeType.STORE for every item instead of being taken from
                // the record.
                jObject.put("ChangeType", ChangeType.STORE);
                jObject.put("swimCostTime", swimDataModels.get(i).getSwimCoastTime());
                jObject.put("swimEndTime", swimDataModels.get(i).getEndTime());
                jObject.put("PhoneDataID", swimDataModels.get(i).getDataID());
                jObject.put("swimPoolLength", swimDataModels.get(i).getPoolLength());
                jObject.put("swimSpendTimeBackStroke", swimDataModels.get(i).getSpendTimeBackStroke());
                jObject.put("swimSpendTimeBreastStroke", swimDataModels.get(i).getSpendTimeBreastStroke());
                jObject.put("swimSpendTimeFreeStroke", swimDataModels.get(i).getSpendTimeFreeStroke());
                jObject.put("swimSpendTimeUnrecognized", swimDataModels.get(i).getSpendTimeUnrecognized());
                jObject.put("city", swimDataModels.get(i).getCity());
                jObject.put("MechineDeviceID", swimDataModels.get(i).getDeviceID());
                jObject.put("MechineType", swimDataModels.get(i).getDeviceSource());
                jObject.put("Lat", swimDataModels.get(i).getLat());
                jObject.put("Lon", swimDataModels.get(i).getLon());
                jObject.put("LastChangeTime", swimDataModels.get(i).getLastChangeTime());
                jObject.put("Note", swimDataModels.get(i).getNote());
                jObject.put("noteTS", swimDataModels.get(i).getNotets());
                jObject.put("swimStartTime", swimDataModels.get(i).getStartTime());
                jObject.put("TimeZone", swimDataModels.get(i).getTimezone());
                jObject.put("swimSumCalories", swimDataModels.get(i).getSumCalories());
                jObject.put("swimSumThrashTimes", swimDataModels.get(i).getSumThrashTimes());
                jObject.put("swimSumTripCount", swimDataModels.get(i).getSumTripCount());
                // Items are appended in list order, and a failing item stops the loop without
                // blocking the post.
                arrUploadData.put(jObject);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "解析上传数据错误！" + e.toString());
        }

        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("UploadData", arrUploadData.toString());
        LogUtils.e(TAG, "上传参数 = " + params.toString());

        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/swimReport_upload.htm";
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // No TS is read from this reply, and a missing ReturnValue throws and returns 999.
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");
            String returnValue = jsonObject.getString("ReturnValue");

            if (resultMessage == 100) {
                LogUtils.i(TAG, "上传成功，返回：" + returnValue);
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {
                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));
                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }

                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    // The repeat resends the same reports with the renewed token.
                    return swimReport_upload(un, SpCloudUtil.getAccessToken(un), swimDataModels);
                } finally {
                    renewing = false;
                }
            } else {
                LogUtils.i(TAG, "上传失败，返回：" + returnValue);
                return resultMessage;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "解析返回数据失败！" + e.toString());
            return 999;
        }
    }

    public int swimReport_download(String un, String vtoken, int pageSize, long ts) {
        // List, LeftNumber and the shared TS field are cleared before sending.
        swimSectionReturnArr = new ArrayList<>();
        LeftNumber = 0;
        this.TS = 0;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", Sv_swimReport_download);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "111111");
        params.put("Token", "");

        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("PageSize", pageSize + "");
        params.put("TS", ts + "");

        LogUtils.d(TAG, "下载参数 = " + params.toString());
        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/swimReport_download.htm";
        try {

            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            JSONObject jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.getInt("QueueNum");
            // TS is stored before the ResultMessage check.
            this.TS = jsonObject.getLong("TS");

            if (resultMessage == 100) {
                JSONTokener mJsonTokener1 = new JSONTokener(
                        jsonObject.getString("ReturnValue"));
                JSONObject data_object = (JSONObject) mJsonTokener1.nextValue();
                JSONArray data_array = data_object.getJSONArray("Data");
                LeftNumber = data_object.getInt("LeftNumber");
                //返回犹存的条目
                LogUtils.e(TAG, "AMPSwimReport this.LeftNumber = " + LeftNumber);
                //返回条目
                int size = data_array.length();
                LogUtils.i(TAG, "返回数组长度 ＝ " + size);
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        JSONObject planObject = data_array.optJSONObject(i);
                        if (planObject == null) {
                            LogUtils.i(TAG, "null == returnValueItemObj");
                            continue;
                        }
                        TBSwimSection tbSwimSection = new TBSwimSection();
                        //判断时区
                        double dTimeZone = Double.parseDouble(planObject.getString("TimeZone"));
                        long dchangeTime = planObject.getLong("LastChangeTime");

                        // Only LastChangeTime is shifted; swimStartTime and swimEndTime keep the
                        // server's values.
                        if (dTimeZone == 9.9999999E07) {
                            LogUtils.e("TimeZone","云端返回原始数据TimeZone = " + dTimeZone);
                            dTimeZone = Method.getTimeZone();
                            LogUtils.e("TimeZone","本地化处理后TimeZone = " + dTimeZone);
                            dchangeTime = (long) (dchangeTime - dTimeZone * 60 * 60);
                        }
                        //存入数据
                        // 关联用户
                        tbSwimSection.setiHealthCloud(un);
                        // 时间戳
                        tbSwimSection.setLastChangeTime(dchangeTime);
                        // 数据源ID
                        tbSwimSection.setDataId(planObject.getString("PhoneDataID"));
                        // 纬度
                        tbSwimSection.setLat(planObject.getDouble("Lat"));
                        // 经度
                        tbSwimSection.setLon(planObject.getDouble("Lon"));
                        // 时区
                        tbSwimSection.setTimezone((float)dTimeZone);
                        // 设备MAC
                        tbSwimSection.setDeviceID(planObject.getString("MechineDeviceID"));
                        // 设备类型
                        tbSwimSection.setDeviceSource(planObject.getString("MechineType"));
                        // 备注信息
                        tbSwimSection.setNote(planObject.getString("Note"));
                        // 备注信息时间戳
                        tbSwimSection.setNotets(planObject.getLong("noteTS"));
                        // 天气信息
                        tbSwimSection.setWeather(planObject.getString("Weather"));
                        // 耗时（s）
                        tbSwimSection.setSwimCoastTime(planObject.getInt("swimCostTime"));
                        // 游泳结束时间戳（s）
                        tbSwimSection.setEndTime(planObject.getLong("swimEndTime"));
                        // 游泳泳道长度
                        tbSwimSection.setPoolLength(planObject.getInt("swimPoolLength"));
                        // 仰泳耗时（s）
                        tbSwimSection.setSpendTimeBackStroke(planObject.getInt("swimSpendTimeBackStroke"));
                        // 蛙泳耗时（s）
                        tbSwimSection.setSpendTimeBreastStroke(planObject.getInt("swimSpendTimeBreastStroke"));
                        // 自由泳耗时（s）
                        tbSwimSection.setSpendTimeFreeStroke(planObject.getInt("swimSpendTimeFreeStroke"));
                        // 未识别泳式耗时（s）
                        tbSwimSection.setSpendTimeUnrecognized(planObject.getInt("swimSpendTimeUnrecognized"));
                        // 游泳开始时间戳（s）
                        tbSwimSection.setStartTime(planObject.getLong("swimStartTime"));
                        // 卡路里消耗数
                        tbSwimSection.setSumCalories(Float.parseFloat(planObject.getString("swimSumCalories")));
                        // 总划水数
                        tbSwimSection.setSumThrashTimes(planObject.getInt("swimSumThrashTimes"));
                        // 总轮次
                        tbSwimSection.setSumTripCount(planObject.getInt("swimSumTripCount"));
                        //存入
                        swimSectionReturnArr.add(tbSwimSection);
                    }
                }
                // Here Weather is stored whole as one string, not split into four fields, and
                // ChangeType and PhoneCreateTime are not read from the items.
                return 100;
            } else if (resultMessage == 212
                    || resultMessage == 221
                    || resultMessage == 232) {
                if (renewing) {
                    return resultMessage;
                }
                CommCloudCenter commclouddataCDT = new CommCloudCenter(context);
                if (resultMessage == 212) {
                    commclouddataCDT.token_refresh(un, SpCloudUtil.getRefreshToken(un));
                } else if (resultMessage == 221
                        || resultMessage == 232) {
                    commclouddataCDT.verify(un, SpCloudUtil.getPassword(un), 0);
                }
                commclouddataCDT.addToken2DB(un,
                        commclouddataCDT.tokenRefresh.AccessToken,
                        commclouddataCDT.tokenRefresh.RefreshToken);
                renewing = true;
                try {
                    // The repeat rebuilds swimSectionReturnArr from scratch.
                    return swimReport_download(un, SpCloudUtil.getAccessToken(un), pageSize, ts);
                } finally {
                    renewing = false;
                }
            } else {
                return resultMessage;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "解析返回数据失败！" + e.toString());
        }

        return 999;
    }

    /**
     * Posts a caller-built JSONArray as UploadData with the header from getHeaderParams. It has no
     * token renewal, so 212, 221 or 232 is returned to the caller as is.
     */
    public int AmUserSituation_uploadload(String un, String vtoken, JSONArray arrUploadData) {
        Map<String, String> params = getHeaderParams(SV_AmUserSituation_uploadload);
        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        // The array's text is sent as given; a null array throws NullPointerException here, before
        // any request.
        params.put("UploadData", arrUploadData.toString());
        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/AmUserSituation_uploadload.htm";
        LogUtils.d(TAG, "swimTarget_upload = " + params.toString());
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();
            result = jsonObject.getInt("Result");
            // TS is stored, but QueueNum is not read from this reply.
            TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            if (resultMessage == 100) {
                return 100;
            } else {
                return resultMessage;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply missing Result, TS or ResultMessage returns 999.
            return 999;
        }
    }

    public int swimTarget_upload(String un, String vtoken, ArrayList<TBSwimGoalUp> swimPlanDataArr) throws ConnectTimeoutException, SocketTimeoutException {
        // header
        Map<String, String> params = getHeaderParams(SV_swimTarget_upload);
        // Gson serialises the list with its full generic type from the TypeToken, so each
        // TBSwimGoalUp becomes a JSON object keyed by its fields as Gson maps them.
        Gson gson = new Gson();
        Type userListType = new TypeToken<ArrayList<TBSwimGoalUp>>() {
        }.getType();
        String data = gson.toJson(swimPlanDataArr, userListType);
        LogUtils.e("data = " + data);
        // body
        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        // The Gson output takes the place of the hand-built JSONArray the other uploads send.
        params.put("UploadData", data);
        // upload
        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/swimTarget_upload.htm";
        LogUtils.d(TAG, "swimTarget_upload = " + params.toString());
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            // No renewal here either; every ResultMessage other than 100 is returned unchanged.
            if (resultMessage == 100) {
                return 100;
            } else {
                return resultMessage;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 999;
        }
    }

    public int swimTarget_download(String un, String vtoken, int pagesize, long TS) {
        // The list and LeftNumber are cleared first; the parameter TS hides the field, so the
        // reply's TS is stored through this.TS below.
        amSwimPlanModels = new ArrayList<>();
        LeftNumber = 0;
        // header
        Map<String, String> params = getHeaderParams(SV_swimTarget_download);
        // body
        params.put("Un", un);
        params.put("VerifyToken", vtoken);
        params.put("PageSize", pagesize + "");
        params.put("TS", TS + "");
        // download
        String urlPath = SpCloudUtil.getRegionHost(un) + "/api5/swimTarget_download.htm";
        LogUtils.d(TAG, "Params = " + params.toString());
        JSONObject jsonObject;
        try {
            if (SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un)) {
                    int state_code = MethodGetOTPand03Cert.makeUserOnline(un);
                    if (state_code != 0) {
                        return 999;
                    }
                }
                EuropeHttpsPost mEuropeHttpsPost = new EuropeHttpsPost();
                messageReturn = mEuropeHttpsPost.requireClass(urlPath, params, "UTF-8");
            } else {
                httpsPost HttpsPostTask = new httpsPost();
                messageReturn = HttpsPostTask.requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        }
        if (messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONTokener mJsonTokener = new JSONTokener(messageReturn);
            jsonObject = (JSONObject) mJsonTokener.nextValue();

            result = jsonObject.getInt("Result");
            // TS is stored before the ResultMessage check.
            this.TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            if (resultMessage == 100) {
                JSONTokener mJsonTokenere = new JSONTokener(
                        jsonObject.getString("ReturnValue"));
                JSONObject returnValueobj = (JSONObject) mJsonTokenere.nextValue();
                LeftNumber = returnValueobj.getInt("LeftNumber");
                // OwnerId is read here, unlike in the swim record downloads.
                OwnerId = returnValueobj.getInt("OwnerId");
                JSONArray jsonArr = returnValueobj.getJSONArray("Data");
                LogUtils.i("yanwen", messageReturn);
                LogUtils.i("yanwen", jsonArr.toString());
                // ReturnValue Json数据解析
                Gson gson = new Gson();
                Type userListType = new TypeToken<ArrayList<TBSwimGoal>>() {
                }.getType();
                // Gson maps the whole Data array onto TBSwimGoal objects in one step, so no
                // time-zone shift or user tagging is applied as in the hand-parsed downloads, and
                // the keys in Data decide which fields are filled.
                amSwimPlanModels = gson.fromJson(jsonArr.toString(), userListType);
                LogUtils.e("amSwimPlanModels.size() = " + amSwimPlanModels.size());
                return 100;
            } else {
                LogUtils.e(TAG, "return false");
                // There is no renewal branch, so 212, 221 and 232 come back to the caller.
                return resultMessage;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "return false");
            return 999;
        }
    }

    /**
     * private method
     */
    private Map<String, String> getHeaderParams(String urlCode) {
        // Builds the same eleven header entries most other methods write inline, with QueueNum "1"
        // and an empty Token; callers add Un, VerifyToken and the body afterwards.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", urlCode);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL);
        params.put("PhoneID", getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");
        return params;
    }

    //endregion

    //region 对象

    private String getAppID() {

        // A new AppIDFactory is made on each call, and this runs once for every request built.
        AppIDFactory factory = new AppIDFactory(context);
        return factory.getAppID();
    }

    private String getDeviceID() {

        // Like getAppID, it makes a fresh AppIDFactory each time to read the PhoneID value.
        AppIDFactory factory = new AppIDFactory(context);
        return factory.getDeviceID();
    }
    //endregion

    //region 内部类
    public class ambindingReturn
    {
        /**
         * Stays 0 until a reply with ResultMessage 100 sets it; only 1 counts as success in
         * ambinding and amunbinding.
         */
        int Status = 0;
        String iHealthID = new String();

        ambindingReturn() {
        }
    }

    /**
     * mac stays null until amsearch sees a non-empty Data array; iHealthID starts as an empty
     * string.
     */
    public class amSearchReturn
    {
        public String iHealthID = new String();
        public String mac[];

        amSearchReturn() {
        }
    }
    //endregion
}
