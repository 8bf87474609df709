/*
 * Builds the share payload for one day's activity-monitor result. The payload has a text summary
 * of sleep, activity, swimming, distance, calories, steps and note, a saved screenshot, a CSV copy
 * of the same text, an uploaded link for QQ targets, and one item per stored share email. The
 * constructor stores the day's detail bean and calorie total, then init creates the cloud, user
 * and data helpers and the swim section DAO that later calls need. createShareData is the entry
 * point and calls getShareContent twice, with the device kind and length unit taken from
 * isAm3Device and isLengthUnitKilometer.
 */
package com.ellelor.result.am.controller;

import android.content.Context;
import android.graphics.Bitmap;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimSectionDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.share.utils.ShareTools;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.fennovo.share.ShareData;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.FileItem;
import com.fennovo.share.model.ImageItem;
import com.fennovo.share.model.LinkItem;
import com.fennovo.share.platform.constant.ShareType;
import com.fennovo.share.util.BitmapUtil;
import com.fennovo.share.util.FileUtil;

import prireVel.V2.R;

import java.util.ArrayList;

public class AmResultActivityController {

	public Context mContext;
	/**
	 * Prefix passed to both BitmapUtil.saveBitmap and FileUtil.saveCsv for the screenshot and the
	 * CSV.
	 */
	private static String AM_SCREENSHOT_PATH = "/iHealth/AM_Screen_";

	private AmDetailBean amDetailBean;
	/**
	 * Printed as given with "kcal"; it is never recomputed from the bean.
	 */
	private int mIntTotalCalories;

	private UserController userController;
	private CommCloudBPV5 commCloudBPV5;
	private AmDataController amDataController;
	private SwimSectionDao swimSectionDao;

	public AmResultActivityController(Context mContext, AmDetailBean amDetailBean, int mIntTotalCalories) {
		this.mContext = mContext;
		this.amDetailBean = amDetailBean;
		this.mIntTotalCalories = mIntTotalCalories;

		// Must run before any share call, because getShareContent uses swimSectionDao and
		// amDataController.
		init();
	}

	public void init(){
		commCloudBPV5 = new CommCloudBPV5(mContext);
		userController = new UserController(mContext);
		amDataController = new AmDataController();
		swimSectionDao = SwimSectionDao.getDefault();
	}

	private String getShareContent(boolean isAm, boolean isKm) {
		String share_text = new String();

		String mStringSharetitle = mContext.getString(R.string.am_share_title);

		String mStringDate = mContext.getString(R.string.input_date_title);
		String mStringDateValue = PublicMethod.TS2DateString(amDetailBean.getDate());

		String activeString = mContext.getString(R.string.Hours_activity);
		String mStringActive = "";
		String mStringActiveValue = "";
		// The AM3 case omits the activity line. For example, a workout time of 135 gives "2
		// h15min", and 120 gives "2 h".
		if (!isAm) {
			if (getWorkOutMininute(amDetailBean) == 0)
				mStringActive = activeString + ": " + getWorkOutHours(amDetailBean) + " h\n";
			else
				mStringActive = activeString + ": " + getWorkOutHours(amDetailBean) + " h" + getWorkOutMininute(amDetailBean) + "min \n";
		}

		String mStringDistanceValue;
		String mStringDistanceUnit;

		// The getDistance result is divided by 100000 before formatting, so 250000 becomes 2.5;
		// the mile branch converts that value with Method.kmToMile first.
		if (isKm) {
			mStringDistanceValue = PublicMethod.ChangeFloat(SettingsUtils.getDistance(mContext,
                    amDetailBean.getSteps(),  amDetailBean.getDate()) / 100000F,
                    4);
		} else {
			mStringDistanceValue = PublicMethod.ChangeFloat(
					Method.kmToMile(SettingsUtils.getDistance(mContext, amDetailBean.getSteps(),
                            amDetailBean.getDate()) / 100000F), 4);
		}

		// Only picks the plural mile unit: 0.8 gives "mile" and 1.2 gives "miles". Kilometres
		// always print "km".
		boolean isMilligram = Method.stringToFloat(mStringDistanceValue) >= 1;
		if (isKm) {
			mStringDistanceUnit = "km";
		} else {
			mStringDistanceUnit = isMilligram ? "miles" : "mile";
		}

		String mStringCalories = mContext.getString(R.string.am_totaltittle_totalburn);
		String mStringSteps = mContext.getString(R.string.act_am_test_steps);

		String mStringNoteLable = mContext.getString(R.string.bp_results_note);

		StringBuffer sbValue = new StringBuffer();

		// Day bounds are rebuilt from the formatted date, so swim totals cover that calendar day
		// from 00:00:00 to 23:59:59. This requires String2TS to parse the format TS2DateString
		// produces.
		long start = PublicMethod.String2TS(mStringDateValue + " 00:00:00");
		long end = PublicMethod.String2TS(mStringDateValue + " 23:59:59");
		AmDetailBean swimDetailBean = swimSectionDao.querySwimSectionTotalSwimTime(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName(), start, end);
		int totalTime = (int) swimDetailBean.getSwimTotalTime();
		int totalStorkes = (int) swimDetailBean.getSwimTotalStrokes();
		int totalLaps = (int) swimDetailBean.getSwimTotalLaps();
		String mStringSwimTime = mContext.getString(R.string.AM4Result_Swim);
		String mStringSwimStroke = mContext.getString(R.string.am_wave_guide_swim_number_of_strokes);
		String mStringlength = mContext.getString(R.string.AM4Result_LapsExplanation);

		String mStringSwim = "";

		// The three swim lines appear only when the day's total swim time is nonzero.
		if (totalTime != 0){
			mStringSwim = mStringSwimTime + ": " + assembleSwimTimeString(totalTime) + "\n";
			mStringSwim += mStringSwimStroke + ": " + totalStorkes + "\n";
			mStringSwim += mStringlength + ": " + totalLaps + "\n";
		}

		sbValue.append(mStringSharetitle + "\n");
		sbValue.append(mStringDate + ": " + mStringDateValue + "\n");
		// Sleep is the sleep count times 5 minutes: 100 gives 500 minutes, "8h 20min", and 96
		// gives 480, "8h".
		if (getSleepMininute(amDetailBean) == 0)
			sbValue.append(mContext.getString(R.string.Hours_Slept) + ": " + getSleepHours(amDetailBean) + "h\n");
		else
			sbValue.append(mContext.getString(R.string.Hours_Slept) + ": " + getSleepHours(amDetailBean) + "h " + getSleepMininute(amDetailBean) + "min \n");

		// Either part may be an empty string: activity for AM3, swim when there was no swimming.
		sbValue.append(mStringActive + mStringSwim);
		sbValue.append(mContext.getString(R.string.trends_distance) + ": " + mStringDistanceValue + mStringDistanceUnit + " \n");
		sbValue.append(mStringCalories + ": " + mIntTotalCalories + " kcal\n");
		sbValue.append(mStringSteps + ": " + amDetailBean.getSteps() + "\n");
		String mStringNoteValue = amDataController.getAmNoteForResult(amDetailBean.getSportDataId()).getAmalComment();
		sbValue.append(mStringNoteLable + ": " + mStringNoteValue);

		sbValue.append("\n\n");
		share_text = sbValue.toString();
		return share_text;
	}

	public ShareData createShareData(ShareType shareId, Bitmap bitmap) {
		ShareData shareData = new ShareData();
		shareData.setTitle(mContext.getString(R.string.am_share_title));
		// The text is built here and built again below for the CSV, so both run the swim and note
		// queries.
		shareData.setText(getShareContent(isAm3Device(), isLengthUnitKilometer()));

		String destFile = BitmapUtil.saveBitmap(mContext, bitmap, AM_SCREENSHOT_PATH);
		shareData.addItem(new ContentItem(destFile));


		// Only QQ and QZone get a link: the saved screenshot is encoded to a string and uploaded
		// with the share text, and the returned link is added.
		if (shareId == ShareType.TECENT_QQ
				|| shareId == ShareType.TECENT_QZONE) {
			ArrayList<String> images = new ArrayList<>();
			String path = destFile;
			String imageStringEncoder = ShareTools.convertImageToString(path);
			images.add(imageStringEncoder);
			String link = commCloudBPV5.uploadShareTextImage(shareData.getText(), images);
			LinkItem linkItem = new LinkItem(link);
			shareData.addItem(linkItem);
		}

			String csvFilePath = FileUtil.saveCsv(mContext, getShareContent(isAm3Device(), isLengthUnitKilometer()),
                    AM_SCREENSHOT_PATH);
			FileItem fileItem = new FileItem(csvFilePath);
			shareData.addItem(fileItem);

		// Each stored share email is added as an ImageItem wrapping the address string; a null or
		// empty array adds nothing.
		String reciverList[] = userController.getUserShareEmailArray();
		if(reciverList != null && reciverList.length > 0) {
			for(String str : reciverList) {
                ImageItem imageItem = new ImageItem(str);
                shareData.addItem(imageItem);
			}
		}
		return shareData;
	}


    public boolean isAm3Device(){
        // The bean counts as AM3 unless it has workout time or four sections.
        boolean isAm3 = true;
        if (amDetailBean.countWorkOutTime() > 0 || amDetailBean.isHasFourSection())
            isAm3 = false;

        return isAm3;
    }

	public boolean isLengthUnitKilometer(){
		// Length-unit code 1 is treated as kilometres; any other code gives miles.
		return Method.getLengthUnit(mContext) == 1;
	}

	//计运动量ui时长的小时数目
	public int getWorkOutHours(AmDetailBean amDetailBean) {
		// Subtracting the remainder before dividing gives the same result as integer division: 135
		// minutes gives 2 hours.
		int totalActivity = amDetailBean.countWorkOutTime() % 60;
		int workOutHours = (amDetailBean.countWorkOutTime() - totalActivity) / 60;
		return workOutHours;
	}

	//计算运动量ui时长的分钟数目
	public int getWorkOutMininute(AmDetailBean amDetailBean) {
		int workOutMininute = amDetailBean.countWorkOutTime() % 60;
		return workOutMininute;
	}

	//计算睡眠ui时长的小时数目
	public int getSleepHours(AmDetailBean amDetailBean) {
		// Same split as the workout helpers, applied to sleep count times 5: 100 gives 500
		// minutes, which is 8 hours.
		int sleepMininute = amDetailBean.getTotalSleep() * 5 % 60;
		int sleepHours = ((amDetailBean.getTotalSleep() * 5) - sleepMininute) / 60;
		return sleepHours;
	}

	//计算睡眠ui时长的分钟数
	public int getSleepMininute(AmDetailBean amDetailBean) {
		int totalSleep = amDetailBean.getTotalSleep() * 5;
		int sleepMinute = totalSleep % 60;
		return sleepMinute;
	}

	//计算swim的ui时长，分钟秒数组装方法
	private String assembleSwimTimeString(int totalTime){
		String hour;
		String minute;
		String second;

		// The seconds equal totalTime % 60. For 3725 this gives h=1, m=2, s=5, shown as
		// "01h02min05s"; 65 gives "01min05s" because zero parts are dropped.
		int h = totalTime /3600;
		int m = (totalTime / 60) % 60;
		int s = (totalTime % 3600) % 60;

		if (h == 0)
			hour = "";
		else
			hour = (h < 10 ? "0"+h: "" + h) + "h";

		if (m == 0)
			minute = "";
		else
			minute = (m < 10 ? "0"+m: "" + m) + "min";

		if (s == 0)
			second = "";
		else
			second = (s < 10 ? "0"+s: "" + s) + "s";

		// Every part is empty when the time is zero, so "0s" is returned instead of an empty
		// string.
		if (h == 0 && m == 0 && s == 0)
			return "0s";

		return hour + minute + second;
	}
}
