/*
 * Turns one realtime step-and-calorie reading from an activity device into the current user's day
 * record, stored in two tables reached through AMALResultDao and AMALResultUpDao. The public entry
 * point puts the device id, type, context and both DAOs into fields. The parser then builds a day
 * key from the user id and today's date and passes control to the database step. That step adds a
 * share of the daily DCI (or BMR), prorated to the time of day, onto the device calories. It then
 * either updates the first matching day record and mirrors it into the up table, or creates a
 * fresh record in both tables.
 */
package com.ellelor.test.am.dataparse;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.db.model.am.AmRealData;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.am.TBActivityDayReportBean;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultUpDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.test.am.tools.AMTools;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.List;
import java.util.Locale;

public class RealtimeDataParsingAm {

    private String TAG = RealtimeDataParsingAm.class.getSimpleName();

	private Context context;
    private String mDeviceId;
    private String mType;
    private AMALResultDao amalResultDao;
    private AMALResultUpDao amalResultUpDao;
    /**
     * realstep and realkcal hold the latest reading, CurrentDate its epoch seconds and DataID the
     * day key; PraseRealtime fills them and UpdataDataBase reads them.
     */
    private int realstep = 0;
    private int realkcal = 0;
    private String DataID ;
    private long CurrentDate;
    private String userNum;

    /**
     * 这个是实时计步数据
     * **/
    public void ReceiveAMA_RealtimeData(AmRealData data,Context contexti,String mac,String type){
    	// These assignments must come first, since the parse and database steps read the DAOs,
    	// device id and type from fields rather than from parameters.
    	mDeviceId=mac;
    	mType=type;
    	amalResultDao=AMALResultDao.getDefault();
    	amalResultUpDao=AMALResultUpDao.getDefault();
    	context = contexti;
	    PraseRealtime(data);
    }

    // 解析实时计步数据
    private void PraseRealtime(AmRealData amRealData) {
    	
        userNum = SettingsUtils.getUserID();
	    // With no user, or a user id of "0", nothing is stored; a non-numeric id makes
	    // Integer.valueOf throw NumberFormatException instead.
	    if (TextUtils.isEmpty(userNum) || Integer.valueOf(userNum) == 0) {
	        return;
	    }
	    
	    realstep=amRealData.getStep();
	    realkcal=amRealData.getCalorie();
	    
	    CurrentDate = System.currentTimeMillis()/1000;
	    String timeString= PublicMethod.TS2String(CurrentDate);
	    // TS2String yields a date and a time separated by a space; the part before the space is
	    // the date, so every reading on one day maps to the same DataID.
	    String mDate = timeString.split(" ")[0];
	    String language = Locale.getDefault().getLanguage();
	    // Only under an Arabic default language does the date pass through Method.getNormalTime
	    // before it forms the key.
	    if(language.equals("ar")){
			mDate = Method.getNormalTime(mDate);
		}
	    // The key is the user id followed directly by the date string; it drives the day-record
	    // query and becomes the phone data id of any new record.
	    DataID = userNum+mDate;

	    UpdataDataBase();  
        
    }
    
    private void UpdataDataBase() {
        boolean has = false;
    	// Hour, minute and second come from formatting CurrentDate again and splitting the time
    	// part on colons; all three calls format the same timestamp.
    	int hour= Integer.parseInt(PublicMethod.TS2String(CurrentDate).split(" ")[1].split(":")[0]); 
    	int min= Integer.parseInt(PublicMethod.TS2String(CurrentDate).split(" ")[1].split(":")[1]); 
    	int sec= Integer.parseInt(PublicMethod.TS2String(CurrentDate).split(" ")[1].split(":")[2]); 

    	int dci = Method.getDCI();
        // A DCI of zero or less falls back to the BMR value.
        if (dci <= 0) {
            dci = Method.getBMR();
        }
		
		// Prorates the daily value by the seconds elapsed since midnight out of 86400; for
		// example, dci 1728 at 12:00:00 gives 1728 / 86400 * 43200 = 864.0.
		float originalBMR = dci/(1440*60.0f)*(hour*60*60+min*60+sec);
        
		AmDataController work = new AmDataController();
		
		// The truncated int copy is used only for an up record built from an existing day record.
		int currentBMR = (int) originalBMR;
		int AmalStepCalories = work.getStepCalories();
		
		List<TBAMALResult> alresult =	amalResultDao.queryAmDayReportByDataId(AppsDeviceParameters.CurrentUser_Name,DataID);
		
	if(ListUtils.isAvailableList(alresult)){
		for(TBAMALResult tbAmalResult:alresult){
			String amalPhoneID=tbAmalResult.getAmalPhoneDataID();
			// Stored calories are device calories plus the prorated value, e.g. 200 + 864.0 =
			// 1064.0; the up table is touched only when this update reports success.
			boolean result=amalResultDao.updateAmDayReportUsingRealtimeData(AppsDeviceParameters.CurrentUser_Name,amalPhoneID,3, realstep, realkcal+originalBMR, CurrentDate,mType ,System.currentTimeMillis()/1000, originalBMR, AmalStepCalories);
			if(result==true){
				//还有查询另一个表 是否有UP可以操作！！	
				if(ListUtils.isAvailableList(amalResultUpDao.queryAmDayReportByDataId(AppsDeviceParameters.CurrentUser_Name,amalPhoneID))){
					amalResultUpDao.updateAmDayReportUpUsingRealtimeData(AppsDeviceParameters.CurrentUser_Name,amalPhoneID,3,realstep, realkcal +originalBMR, CurrentDate,mType, System.currentTimeMillis()/1000, originalBMR, AmalStepCalories);
				}else{
					// With no up row for this phone data id, one is built from the day record's
					// stored fields, replacing steps, calories, step calories, BMR, device id and
					// change time with live values.
					TBActivityDayReportBean bean = new TBActivityDayReportBean();
					bean.setAmalCalories(realkcal + originalBMR);
					bean.setAmalChangeType(ChangeType.STORE);
					bean.setAmalCurrentBMR(currentBMR);
					bean.setAmalStepCalories(AmalStepCalories);
					bean.setAmalCity(tbAmalResult.getAmalCity());
					bean.setAmalComLocation(tbAmalResult.getAmalComLocation());
					bean.setAmalComment(tbAmalResult.getAmalComment());
					bean.setAmalLastChangeTime(System.currentTimeMillis()/1000);
					bean.setAmalLat(tbAmalResult.getAmalLat());
					bean.setAmalLon(tbAmalResult.getAmalLon());
					bean.setAmalMeasureTime(tbAmalResult.getAmalMeasureTime());
					bean.setAmalMechineDeviceID(mDeviceId);
					bean.setAmalMechineType(tbAmalResult.getAmalMechineType());
					bean.setAmalMood(tbAmalResult.getAmalMood());
					bean.setAmalPhoneCreateTime(tbAmalResult.getAmalPhoneCreateTime());
					bean.setAmalPhoneDataID(tbAmalResult.getAmalPhoneDataID());
					bean.setAmalPlanCalories(tbAmalResult.getAmalPlanCalories());
					bean.setAmalPlanSteps(tbAmalResult.getAmalPlanSteps());
					bean.setAmalStepLength(tbAmalResult.getAmalStepLength());
					bean.setAmalSteps(realstep);
					bean.setAmalTimeZone(tbAmalResult.getAmalTimeZone());
					bean.setAmalWeather(tbAmalResult.getAmalWeather());
					bean.setAmalHumidity(tbAmalResult.getAmalHumidity());
					bean.setAmalTemp(tbAmalResult.getAmalTemp());
					bean.setAmalVisibility(tbAmalResult.getAmalVisibility());
					bean.setAmalCommentPic(tbAmalResult.getAmalCommentPic());
					bean.setAmalCommentTS(tbAmalResult.getAmalCommentTS());
					bean.setiHealthCloud(tbAmalResult.getiHealthCloud());
					bean.setAmalActivity(tbAmalResult.getAmalActivity());

					amalResultUpDao.insert(AMTools.converAMBean2AmalResultUpData(bean));
				}
			  }
			// only the first record of the day is used
			has = true;		
			// Both the flag and this break run whether or not the update succeeded, so a failed
			// update neither tries later records nor falls through to the insert below.
			break;
		}	
		
	}
		// With no record for today, a new one is filled from defaults and the current location and
		// weather globals, then inserted into both tables.
		if(!has){
			TBActivityDayReportBean bean = new TBActivityDayReportBean();
			bean.setAmalCalories(realkcal+ originalBMR);
			bean.setAmalChangeType(ChangeType.STORE);
			bean.setAmalCity(Locale.getDefault().getCountry());
			bean.setAmalComLocation(50);
			bean.setAmalComment("");
			bean.setAmalLastChangeTime(System.currentTimeMillis()/1000);
			bean.setAmalLat(AppsDeviceParameters.lat);
			bean.setAmalLon(AppsDeviceParameters.lon);
			bean.setAmalMeasureTime(System.currentTimeMillis()/1000);
			bean.setAmalMechineDeviceID(mDeviceId);
			bean.setAmalMechineType(mType);
			bean.setAmalMood(0);
			bean.setAmalPhoneCreateTime(System.currentTimeMillis()/1000);
			bean.setAmalPhoneDataID(DataID);
			bean.setAmalPlanCalories(0);
			bean.setAmalPlanSteps(AppsDeviceParameters.ActivePlan);
			// Step length is cached in the shared AppsDeviceParameters; a zero result, as when no
			// user info is found, means it is computed again for the next new record.
			if(AppsDeviceParameters.stepLength==0){
				AppsDeviceParameters.stepLength = getStepLength();
			}
			bean.setAmalStepLength(AppsDeviceParameters.stepLength);
			bean.setAmalSteps(realstep);
			bean.setAmalTimeZone(Method.getTimeZone());
			bean.setAmalWeather(AppsDeviceParameters.code);
			bean.setAmalHumidity(AppsDeviceParameters.humidity);
			bean.setAmalTemp(AppsDeviceParameters.temp);
			bean.setAmalVisibility(AppsDeviceParameters.pressure);
			bean.setAmalCommentPic("");
			bean.setAmalCommentTS(System.currentTimeMillis()/1000);
			bean.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			bean.setAmalActivity(0);

		    amalResultDao.insert(AMTools.converAMBean2AmalResultData(bean));
			amalResultUpDao.insert(AMTools.converAMBean2AmalResultUpData(bean));
		}
	}
    
    
    
    /**
     * Estimates step length from the first stored user info's height as (h - (2/3)h/7) / 2,
     * truncated; a height of 170 gives (170 - 16.19) / 2 = 76.9, so 76, and the method returns 0
     * when no user info exists.
     */
    private int getStepLength() {
    	UserDataUtils userDataUtils2=UserDataUtils.getDefault();
		List<TBUserInfo> Userinfo=userDataUtils2.getUserInfos(AppsDeviceParameters.CurrentUser_Name);
	    if(ListUtils.isAvailableList(Userinfo)){
	       TBUserInfo ub= Userinfo.get(0);
		   double height_float = ub.getHeight();
		   double stepLength = (height_float - 0.6666666666666666*height_float/7.0)/2;	            
		  return  (int) stepLength;
	    }
	    
	    return 0;
	}
}
