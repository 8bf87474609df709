/*
 * Merges one account's locally stored data into another account inside the app's single database.
 * Third2iHealth first copies the database file to a backup beside it. It then runs transferTable,
 * which walks a fixed sequence of tables and rewrites every row keyed by the old name so it is
 * keyed by the new name. The backup is deleted only after the whole transfer succeeds. The steps
 * share only the Context, used to resolve the database path, and the database name from
 * DataBaseHelper. backupDBFile and deleteBackFile must derive the same backup path for the final
 * cleanup to find the file.
 */
package com.ellelor.cloud.tools;

import android.content.Context;

import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBGoalActive;
import com.ellelor.db.ormlite.ormbean.TBGoalActiveUp;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserToken;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBSleepSummary;
import com.ellelor.db.ormlite.ormbean.am.TBSwim;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSection;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSectionUp;
import com.ellelor.db.ormlite.ormbean.am.TBSwimUp;
import com.ellelor.db.ormlite.ormbean.am.TBWorkOutUp;
import com.ellelor.db.ormlite.ormbean.am.TBWorkout;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResultUp;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResultUp;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBP;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBPUp;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResultUp;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResultUp;
import com.ellelor.db.ormlite.ormbean.hs.TBUserCloudDeviceInfo;
import com.ellelor.db.ormlite.ormbean.hs.TbHsEnvironmentData;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResultUp;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2ResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.CustomFoodDao;
import com.ellelor.db.ormlite.ormliteBeanDao.CustomSportDao;
import com.ellelor.db.ormlite.ormliteBeanDao.DailyFoodDao;
import com.ellelor.db.ormlite.ormliteBeanDao.DailySportDao;
import com.ellelor.db.ormlite.ormliteBeanDao.FavoriteFoodDao;
import com.ellelor.db.ormlite.ormliteBeanDao.FavoriteSportDao;
import com.ellelor.db.ormlite.ormliteBeanDao.GroupFoodBaseDao;
import com.ellelor.db.ormlite.ormliteBeanDao.GroupofFoodDao;
import com.ellelor.db.ormlite.ormliteBeanDao.UnitDao;
import com.ellelor.db.ormlite.ormliteBeanDao.UserEmailDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSLResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSLResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.GoalActiveDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.GoalActiveUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SleepSummaryDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimSectionDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimSectionUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.WorkOutUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.WorkoutDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.GoalWeightPlanDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.GoalWeightPlanUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsEnvironmentDataDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsOfflineResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsOfflineResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.UserCloudDeviceInfoDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoOfflineResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoOfflineResultUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.ListUtils;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * Instances keep nothing but the Context. Each call resolves the database path again, so one
 * instance can run several merges one after another.
 */
public class ThirdDataTransmation {

	private static final String TAG = "ThirdDataTransmation";

	/**
	 * Used only for getDatabasePath in the two file methods. A null Context makes those calls
	 * throw a NullPointerException instead of returning false.
	 */
	Context context;

	public ThirdDataTransmation(Context context) {
		this.context = context;
	}

	/**
	 * 进行数据库整合
	 * 
	 * @param userName
	 *            老账号
	 * @param destinationName
	 *            新账号
	 */
	public boolean Third2iHealth(String userName, String destinationName) {
		// ↓整合部分
		// 1，备份本地数据库
		boolean result = backupDBFile();
		// The three steps are chained on one boolean. A failed backup skips the transfer, and a
		// failed transfer skips deleting the backup, so the copy stays on disk. A true return
		// means the backup, every blocking transfer step and the backup deletion all succeeded.
		// Each stage is logged at error level whatever its outcome.
		LogUtils.e(TAG, "数据库文件备份是否成功？:" + result);
		if (result) {
			// 2，进行表数据迁移
			result = transferTable(userName, destinationName);
		}
		LogUtils.e(TAG, "数据迁移是否成功？:" + result);
		// deleteBackFile returns false when it cannot find the backup file. In that case a
		// completed migration is still reported as false.
		if (result) {
			// 3，删除备份
			result = deleteBackFile();
		}
		LogUtils.e(TAG, "删除备份是否成功？:" + result);
		// ↑整合部分
		return result;
	}

	/**
	 * Re-keys each table from userName to destinationName in a fixed order, one block per table.
	 * Query-then-update blocks abort with false on a null list, skip the update on an empty list
	 * and only log the update's boolean. Direct updateUserInfo calls are only logged. ORMLite
	 * UpdateBuilder statements abort only on a SQLException. No transaction wraps the blocks, so
	 * an early false leaves the tables already handled under the new name and the remaining ones
	 * under the old name.
	 */
	private boolean transferTable(String userName, String destinationName) {
		LogUtils.e(TAG, "查询条件 ＝ UserName = '" + userName + "'");
		LogUtils.e(TAG, "当前调整用户 ＝ destinationName = '" + destinationName + "'");
		LogUtils.e(TAG, "当前调整用户 ＝ CurrentPWD = '***'");
		LogUtils.e(TAG, "当前调整用户 ＝ accessToken = '***'");
		{/* ↓第一部分，用户信息表（TABLE_TB_USERINFO） */
			// 此部分迁移基本信息表
			// 老账号存在时进入if
			if (ListUtils.isAvailableList(UserDataUtils.getDefault().getUserInfos(userName))) {
				// When both old and new names have user info, the old record is deleted, not
				// merged. When only the old one exists, it is renamed to the new name. When the
				// old one is absent, nothing is touched and the transfer continues, because this
				// block has no path that returns false.
				if (ListUtils.isAvailableList(UserDataUtils.getDefault().getUserInfos(destinationName))) {
					// 新账号存在的处理是，删除老账号即可
					UserDataUtils.getDefault().deleteUserInfo(userName);
					// The changeUserInfo call inside this log message is evaluated while the
					// string is built. It therefore runs after deleteUserInfo, and the boolean it
					// returns is what gets printed.
					LogUtils.e(TAG, "1，查询TABLE_TB_USERINFO表 已经存在用户: " + destinationName + " 不再进行迁移，并删除该3方账户 " + UserDataUtils.getDefault().changeUserInfo(userName, destinationName));
				} else {
					// 新账号不存在的处理是，把老账号修改至新账号结束逻辑
					boolean result = UserDataUtils.getDefault().changeUserInfo(userName, destinationName);
					LogUtils.e(TAG, "1，更新用户信息表是否成功！result = " + result);
				}
			} else {
				// 老账号不存在的处理是，不进行任何的操作结束逻辑
				LogUtils.e(TAG, "1，查询失败");
			}
		}
		{/* ↓第二部分，抬腕表（TB_AmalResult） */
			// First of the query-then-update blocks. With two rows found for userName, a single
			// update call covers all of them. With zero rows nothing is written and execution
			// moves on. Only a null list, which the log treats as a failed query, stops the whole
			// transfer. These DAOs receive the names as given, without the quote doubling used by
			// the blood pressure and UpdateBuilder blocks.
			AMALResultDao amalResultDao = AMALResultDao.getDefault();
			List<TBAMALResult> list_TBAMALResult = amalResultDao.queryAmDayReportBasic(userName);
			if (list_TBAMALResult != null) {
				if (list_TBAMALResult.size() > 0) {
					// The update result is logged but never checked. A false here neither stops
					// the transfer nor changes the method's return value.
					boolean result = amalResultDao.updateAmDayReportThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "2，更新TB_AmalResult是否成功！result = " + result);
				} else {
					LogUtils.e(TAG, "2，查询TB_AmalResult为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "2，查询TB_AmalResult失败！");
				return false;
			}
		}
		{/* ↓第三部分，抬腕表（TB_AmalResult_up） */
			// Each data table is followed by its _up counterpart, handled with the same pattern
			// and its own query. An abort between the two leaves one table under the new name and
			// the other under the old name.
			AMALResultUpDao amalResultUpDao = AMALResultUpDao.getDefault();
			List<TBAMALResultUp> list_TBAMALResultUp = amalResultUpDao.queryAmDayReportUpBasic(userName);
			if (list_TBAMALResultUp != null) {
				if (list_TBAMALResultUp.size() > 0) {
					boolean result = amalResultUpDao.updateAmDayReportUpThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "3，更新TB_AmalResult_up是否成功！result =" + result);
				} else {
					LogUtils.e(TAG, "3，查询TB_AmalResult_up为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "3，查询TB_AmalResult_up失败！");
				return false;
			}
		}
		{/* ↓第四部分，TB_ActivityDetailReport */
			AMAResultDao amaResultDao = AMAResultDao.getDefault();
			List<TBAMAResult> list_TBAMAResult = amaResultDao.queryAmDetailReportBasic(userName);
			if (list_TBAMAResult != null) {
				if (list_TBAMAResult.size() > 0) {
					boolean result = amaResultDao.updateAmDetailReportThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "4，更新TB_ActivityDetailReport是否成功！result = " + result);
				} else {
					LogUtils.e(TAG, "4，查询TB_ActivityDetailReport为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "4，查询TB_ActivityDetailReport失败！");
				return false;
			}
		}
		{/* ↓第五部分，TB_ActivityDetailReport_up */
			AMAResultUpDao amaResultUpDao = AMAResultUpDao.getDefault();
			List<TBAMAResultUp> list_TBAMAResultUp = amaResultUpDao.queryAmDetailUpReportBasic(userName);
			if (list_TBAMAResultUp != null) {
				if (list_TBAMAResultUp.size() > 0) {
					boolean result = amaResultUpDao.updateAmDetailUpReportThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "5，更新TB_ActivityDetailReport_up是否成功！result = " + result);
				} else {
					LogUtils.e(TAG, "5，查询TB_ActivityDetailReport_up为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "5，查询TB_ActivityDetailReport_up失败！");
				return false;
			}
		}
		{/* ↓第六部分，TB_AmslResult */
			AMSLResultDao amslResultDao = AMSLResultDao.getDefault();
			List<TBAMSLResult> list_TBAMSLResult = amslResultDao.queryAmSleepPeriodReportBasic(userName);
			if (list_TBAMSLResult != null) {
				if (list_TBAMSLResult.size() > 0) {
					boolean result = amslResultDao.updateAmSleepPeriodReportThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "6，更新TB_AmslResult是否成功！result = " + result);
				} else {
					LogUtils.e(TAG, "6，查询TB_AmslResult为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "6，查询TB_AmslResult失败！");
				return false;
			}
		}
		{/* ↓第七部分，TB_AmslResult_up */
			AMSLResultUpDao amslResultUpDao = AMSLResultUpDao.getDefault();
			List<TBAMSLResultUp> list = amslResultUpDao.queryAmSleepPeriodReportUpBasic(userName);
			if (list != null) {
				if (list.size() > 0) {
					boolean result = amslResultUpDao.updateAmSleepPeriodReportUpThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "7，更新TB_AmslResult_up是否成功！result = " + result);
				} else {
					LogUtils.e(TAG, "7，查询TB_AmslResult_up为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "7，查询TB_AmslResult_up失败！");
				return false;
			}
		}
		{/* ↓第八部分，TB_AmsResult */
			AMSResultDao amsResultDao = AMSResultDao.getDefault();
			List<TBAMSResult> list = amsResultDao.queryAmSleepDetailReportBasic(userName);
			if (list != null) {
				if (list.size() > 0) {
					boolean result = amsResultDao.updateAmSleepDetailReportThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "8，更新TB_AmsResult是否成功！result = " + result);
				} else {
					LogUtils.e(TAG, "8，查询TB_AmsResult为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "8，查询TB_AmsResult失败！");
				return false;
			}
		}
		{/* ↓第九部分，TB_AmsResult_up */
			AMSResultUpDao amsResultUpDao = AMSResultUpDao.getDefault();
			List<TBAMSResultUp> list = amsResultUpDao.queryAmSleepDetailReportUpBasic(userName);
			if (list != null) {
				if (list.size() > 0) {
					boolean result = amsResultUpDao.updateAmSleepDetailReportUpThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "9，更新TB_AmsResult_up是否成功！result = " + result);
				} else {
					LogUtils.e(TAG, "9，查询TB_AmsResult_up为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "9，查询TB_AmsResult_up失败！");
				return false;
			}
		}
		{/* 血压相关表（TB_BPOfflineResult，TB_BPOfflineResult_up，TB_BPResult与TB_BPResult_up表） */
			{/* ↓第十部分：离线表（TB_BPOfflineResult） */
				// Names passed to BPDataBaseUtils have every single quote doubled, the SQL way of
				// writing a quote inside a string literal. A name like o'ne becomes o''ne, and a
				// name without quotes passes through unchanged. The query and the update receive
				// the same transformed value, so they select the same rows.
				List<TBBPOffLineResult> tbbpOffLineResults = BPDataBaseUtils.getDefault().getBPOfflineDataByiHealthCloud(userName.replace("'", "''"));
				if (tbbpOffLineResults != null) {
					if (tbbpOffLineResults.size() > 0) {
						boolean result = BPDataBaseUtils.getDefault().updateBpOfflineiHealthCloud(userName.replace("'", "''"), destinationName.replace("'", "''"));
						LogUtils.e(TAG, "10，更新TB_BPOfflineResult是否成功！result = " + result);
					} else {
						LogUtils.e(TAG, "10，查询TB_BPOfflineResult为空！设置 result = true ");
					}
				} else {
					LogUtils.e(TAG, "10，查询TB_BPOfflineResult失败！");
					return false;
				}
			}
			{/* ↓第十一部分 离线操作up表（TB_BPOfflineResult_up） */
				List<TBBPOffLineResultUp> tbbpOffLineResultUps = BPDataBaseUtils.getDefault().getBpOfflineUpDataByiHealthCloud(userName.replace("'", "''"));
				if (tbbpOffLineResultUps != null) {
					if (tbbpOffLineResultUps.size() > 0) {
						boolean result = BPDataBaseUtils.getDefault().updateBpOfflineUpiHealthCloud(userName.replace("'", "''"), destinationName.replace("'", "''"));
						LogUtils.e(TAG, "11，更新TB_BPOfflineResult_up是否成功！result = " + result);
					} else {
						LogUtils.e(TAG, "11，查询TB_BPOfflineResult_up为空！设置 result = true ");
					}
				} else {
					LogUtils.e(TAG, "11，查询TB_BPOfflineResult_up失败！");
					return false;
				}

			}
			{/* ↓第十二部分 TB_BPResult */
				List<TBBPResult> tbbpResults = BPDataBaseUtils.getDefault().getBPDataByiHealthCloud(userName.replace("'", "''"));
				if (tbbpResults != null) {
					if (tbbpResults.size() > 0) {
						boolean result = BPDataBaseUtils.getDefault().updateBpiHealthCloud(userName.replace("'", "''"), destinationName.replace("'", "''"));
						LogUtils.e(TAG, "12，更新TB_BPResult是否成功！result = " + result);
					} else {
						LogUtils.e(TAG, "12，查询TB_BPResult为空！设置 result = true ");
					}
				} else {
					LogUtils.e(TAG, "12，查询TB_BPResult失败！");
					return false;
				}

			}
			{/* ↓第十三部分 TB_BPResult_up */
				List<TBBPResultUp> tbbpResultUps = BPDataBaseUtils.getDefault().getBPUpDataByiHealthCloud(userName.replace("'", "''"));
				if (tbbpResultUps != null) {
					if (tbbpResultUps.size() > 0) {
						boolean result = BPDataBaseUtils.getDefault().updateBpUpiHealthCloud(userName.replace("'", "''"), destinationName.replace("'", "''"));
						LogUtils.e(TAG, "13，更新TB_BPResult_up是否成功！result = " + result);
					} else {
						LogUtils.e(TAG, "13，查询TB_BPResult_up为空！设置 result = true ");
					}
				} else {
					LogUtils.e(TAG, "13，查询TB_BPResult_up失败！");
					return false;
				}

			}
			{/* ↓血压部分结束 */
			}
			{/* ↓第十四部分 CUSTOMFOOD */
				// The food, sport, goal weight, food group and share-mail blocks call
				// updateUserInfo with no query first. Each result is only logged, so none of these
				// tables can make the transfer return false.
				boolean result = CustomFoodDao.getDefault().updateUserInfo(userName, destinationName);
				LogUtils.e(TAG, "14，更新TB_CUSTOMFOOD是否成功！result = " + result);
			}
			{/* ↓第十五部分 CUSTOMSPORT */
				boolean result = CustomSportDao.getDefault().updateUserInfo(userName, destinationName);
				LogUtils.e(TAG, "15，更新TB_CUSTOMSPORT是否成功！result = " + result);
			}
			{/* ↓第十六部分 DAILYFOOD */
				boolean result = DailyFoodDao.getDefault().updateUserInfo(userName, destinationName);
				LogUtils.e(TAG, "16，更新TB_DAILYFOOD是否成功！result = " + result);
			}
			{/* ↓第十七部分 DAILYSPORT */
				boolean result = DailySportDao.getDefault().updateUserInfo(userName, destinationName);
				LogUtils.e(TAG, "17，更新TB_DAILYSPORT是否成功！result = " + result);
			}
			{/* ↓第十八部分 FAVORITEFOOD */
				boolean result = FavoriteFoodDao.getDefault().updateUserInfo(userName, destinationName);
				LogUtils.e(TAG, "18，更新TB_FAVORITEFOOD是否成功！result = " + result);
			}
			{/* ↓第十九部分 FAVORITESPORT */
				boolean result = FavoriteSportDao.getDefault().updateUserInfo(userName, destinationName);
				LogUtils.e(TAG, "19，更新TB_FAVORITESPORT是否成功！result = " + result);
			}
			{/* ↓第二十部分 TB_GoalActive */
				GoalActiveDao goalActiveDao = GoalActiveDao.getDefault();
				List<TBGoalActive> list = goalActiveDao.queryGoalActiveBasic(userName);
				if (list != null) {
					if (list.size() > 0) {
						boolean result = goalActiveDao.updateGoalActiveThirdTrans(userName, destinationName);
						LogUtils.e(TAG, "20，更新TB_GoalActive是否成功！result = " + result);
					} else {
						LogUtils.e(TAG, "20，查询TB_GoalActive为空！设置 result = true ");
					}
				} else {
					LogUtils.e(TAG, "20，查询TB_GoalActive失败！");
					return false;
				}

			}
			{/* ↓第二十一部分 TB_GoalActive_up */
				GoalActiveUpDao goalActiveUpDao = GoalActiveUpDao.getDefault();
				List<TBGoalActiveUp> list = goalActiveUpDao.queryGoalActiveUpBasic(userName);
				if (list != null) {
					if (list.size() > 0) {
						boolean result = goalActiveUpDao.updateGoalActiveUpThirdTrans(userName, destinationName);
						LogUtils.e(TAG, "21，更新TB_GoalActive_up是否成功！result = " + result);
					} else {
						LogUtils.e(TAG, "21，查询TB_GoalActive_up为空！设置 result = true ");
					}
				} else {
					LogUtils.e(TAG, "21，查询TB_GoalActive_up失败！");
					return false;
				}

			}
			{/* ↓第二十二部分 TB_GoalBP，查询失败时不中断迁移 */
				// Unlike its neighbours, this block only logs a null result and falls through, so
				// a failing goal query does not abort. The _up table right after it still aborts
				// on null.
				List<TBGoalBP> tbGoalBPS = BPDataBaseUtils.getDefault().getBpGoalByUserId(userName.replace("'", "''"));
				if (tbGoalBPS != null) {
					if (tbGoalBPS.size() > 0) {
						boolean result = BPDataBaseUtils.getDefault().updateBpGoalByUserId(userName.replace("'", "''"), destinationName.replace("'", "''"));
						LogUtils.e(TAG, "22，更新TB_GoalBP是否成功！result = " + result);
					} else {
						LogUtils.e(TAG, "22，查询TB_GoalBP为空！设置 result = true ");
					}
				} else {
					LogUtils.e(TAG, "22，查询TB_GoalBP失败！");
				}

			}
			{/* ↓第二十三部分 TB_GoalBP_up */
				// Because this block returns false on a null list while the block above does not,
				// the two goal tables treat a failed query differently.
				List<TBGoalBPUp> tbGoalBPUps = BPDataBaseUtils.getDefault().getBpGoalUpByUserId(userName.replace("'", "''"));
				if (tbGoalBPUps != null) {
					if (tbGoalBPUps.size() > 0) {
						boolean result = BPDataBaseUtils.getDefault().updateBpGoalUpByUserId(userName.replace("'", "''"), destinationName.replace("'", "''"));
						LogUtils.e(TAG, "23，更新TB_GoalBP_up是否成功！result = " + result);
					} else {
						LogUtils.e(TAG, "23，查询TB_GoalBP_up为空！设置 result = true ");
					}
				} else {
					LogUtils.e(TAG, "23，查询TB_GoalBP_up失败！");
					return false;
				}

			}
			{/************************************** 体重表部分 start *****************************************/
			}
			{/* ↓第二十四部分 TB_GoalWeight */
				boolean result = GoalWeightPlanDao.getDefault().updateUserInfo(userName, destinationName);
				LogUtils.e(TAG, "24，更新TB_GoalWeight是否成功！result = " + result);
			}
			{/* ↓第二十五部分 TB_GoalWeight_up */
				boolean result = GoalWeightPlanUpDao.getDefault().updateUserInfo(userName, destinationName);
				LogUtils.e(TAG, "25，更新TB_GoalWeight_up是否成功！result = " + result);
			}
			{/* ↓第二十六部分 TB_GROUPFOODBASE */
				boolean result = GroupFoodBaseDao.getDefault().updateUserInfo(userName, destinationName);
				LogUtils.e(TAG, "26，更新TB_GROUPFOODBASE是否成功！result = " + result);
			}
			{/* ↓第二十七部分 TB_GROUPOFFOOD */
				boolean result = GroupofFoodDao.getDefault().updateUserInfo(userName, destinationName);
				LogUtils.e(TAG, "27，更新TB_GROUPOFFOOD是否成功！result = " + result);
			}
			{/* ↓第二十八部分 TB_ShareToMail */
				boolean result = UserEmailDao.getDefault().updateUserInfo(userName, destinationName);
				LogUtils.e(TAG, "28，更新TB_ShareToMail是否成功！result = " + result);
			}
			{/* ↓第二十九部分 TB_PoOfflineResult */
				// getUpdateBuilder prepares one UPDATE that sets the ID column to the
				// quote-doubled new name wherever it equals the quote-doubled old name, and update
				// executes it. The affected-row count returned by update is ignored, so zero
				// matching rows still counts as success. Only a SQLException returns false. The
				// generated SQL text is then logged under a separate tag.
				PoOfflineResultDao poOfflineResultDao = new PoOfflineResultDao();
				UpdateBuilder updateBuilder = poOfflineResultDao.getUpdateBuilder();
				try {
					updateBuilder.updateColumnValue("iHealthID", destinationName.replace("'", "''")).where().eq("iHealthID", userName.replace("'", "''"));
					poOfflineResultDao.update(updateBuilder);
					LogUtils.e("Controller", "DB sql:" + updateBuilder.prepareStatementString());
				} catch (SQLException e) {
					e.printStackTrace();
					return false;
				}
			}
			{/* ↓第三十部分 PoOfflineResultUp */
				// Same builder pattern as the block above, typed with the Spo2 bean class and
				// without logging the SQL text.
				PoOfflineResultUpDao poOfflineResultUpDao = new PoOfflineResultUpDao();
				UpdateBuilder<TBSpo2OfflineResultUp, Integer> updateBuilder = poOfflineResultUpDao.getUpdateBuilder();
				try {
					updateBuilder.updateColumnValue("iHealthID", destinationName.replace("'", "''")).where().eq("iHealthID", userName.replace("'", "''"));
					poOfflineResultUpDao.update(updateBuilder);
				} catch (SQLException e) {
					e.printStackTrace();
					return false;
				}
			}
			{/* ↓第三十一部分 TB_PoLiveResult */
				PoLiveResultDao poLiveResultDao = new PoLiveResultDao();
				UpdateBuilder<TBSpo2Result, Integer> updateBuilder = poLiveResultDao.getUpdateBuilder();
				try {
					updateBuilder.updateColumnValue("iHealthID", destinationName.replace("'", "''")).where().eq("iHealthID", userName.replace("'", "''"));
					poLiveResultDao.update(updateBuilder);
				} catch (SQLException e) {
					e.printStackTrace();
					return false;
				}
			}
			{/* ↓第三十二部分 TB_PoLiveResultUp */
				PoLiveResultUpDao poLiveResultUpDao = new PoLiveResultUpDao();
				UpdateBuilder<TBSpo2ResultUp, Integer> updateBuilder = poLiveResultUpDao.getUpdateBuilder();
				try {
					updateBuilder.updateColumnValue("iHealthID", destinationName.replace("'", "''")).where().eq("iHealthID", userName.replace("'", "''"));
					poLiveResultUpDao.update(updateBuilder);
				} catch (SQLException e) {
					e.printStackTrace();
					return false;
				}
			}
			{/* ↓第三十三部分 TB_Swim */
				// The swim, workout, sleep summary and swim section blocks use the
				// query-then-update shape with unmodified names. A null result in any of them
				// returns false after every earlier table, including the Spo2 and Hs ones, has
				// already been re-keyed.
				SwimDao swimDao = SwimDao.getDefault();
				List<TBSwim> list = swimDao.querySwimDataBasic(userName);
				if (list != null) {
					if (list.size() > 0) {
						boolean result = swimDao.updateSwimDataThirdTrans(userName, destinationName);
						LogUtils.e(TAG, "33，更新TB_Swim是否成功！result = " + result);
					} else {
						LogUtils.e(TAG, "33，查询TB_Swim为空！设置 result = true ");
					}
				} else {
					LogUtils.e(TAG, "33，查询TB_Swim失败！");
					return false;
				}

			}
			{/* ↓第三十四部分 TB_Swim_up */
				SwimUpDao swimUpDao = SwimUpDao.getDefault();
				List<TBSwimUp> list = swimUpDao.querySwimDataUpBasic(userName);
				if (list != null) {
					if (list.size() > 0) {
						boolean result = swimUpDao.updateSwimDataUpThirdTrans(userName, destinationName);
						LogUtils.e(TAG, "34，更新TB_Swim_up是否成功！result = " + result);
					} else {
						LogUtils.e(TAG, "34，查询TB_Swim_up为空！设置 result = true ");
					}
				} else {
					LogUtils.e(TAG, "34，查询TB_Swim_up失败！");
					return false;
				}

			}
			{/* ↓第三十五部分，三方数据为全部重新下载，所以不执行T_SyncTime表的数据迁移 */
				// Nothing is done for the sync-time table. Per the log text, data is downloaded in
				// full after the merge with sync times starting from 0.
				LogUtils.e(TAG, "35，数据整合之后下载所有数据，同步时间表从0开始，TB_SyncTime，不做迁移！");
			}
			{/* ↓第三十六部分，单位信息，查询失败时不中断迁移 */
				// Unit settings follow the same rule as the user record. If both names have units,
				// the old unit row is deleted. If only the old name has one, it is renamed. If the
				// old name has none, the block only logs. None of these paths returns false.
				if (ListUtils.isAvailableList(UserDataUtils.getDefault().getUnitInfos(userName))) {
					if (ListUtils.isAvailableList(UserDataUtils.getDefault().getUnitInfos(destinationName))) {
						// 新账号存在的处理是，删除老账号即可
						boolean result = UserDataUtils.getDefault().deleteUnit(userName);
						LogUtils.e(TAG, "36，查询TB_Unit表 已经存在用户: " + destinationName + " 不再进行迁移，并删除该3方账户 " + result);
					} else {
						// 新账号不存在的处理是，把老账号修改至新账号结束逻辑
						TBUnit tbUnit = UserDataUtils.getDefault().getUnitInfos(userName).get(0);
						tbUnit.setUserName(destinationName);
						boolean result = UnitDao.getDefault().update(tbUnit);
						LogUtils.e(TAG, "36，更新TB_Unit是否成功！result = " + result);
					}

				} else {
					LogUtils.e(TAG, "36，查询失败");
				}

			}
			{/* ↓第三十七部分 TB_USERTOKEN */
				// The token row is rebuilt, not moved. The access and refresh tokens are read from
				// SpCloudUtil for AppsDeviceParameters.CurrentUser_Name, the ID field gets the
				// quote-doubled old name, and the region host is a fixed constant.
				// tokenCreateOrUpdate then stores the row under userName. destinationName is not
				// used in this block, and the result is only logged.
				TBUserToken tokenBean = new TBUserToken();
				tokenBean.setAccessToken(SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
				tokenBean.setiHealthID(userName.replace("'", "''"));
				tokenBean.setRefreshToken(SpCloudUtil.getRefreshToken(AppsDeviceParameters.CurrentUser_Name));
				tokenBean.setRegionHost("https://api.vendor.example:443");
				boolean result = UserDataUtils.getDefault().tokenCreateOrUpdate(userName, tokenBean);
				LogUtils.e(TAG, "37，更新TB_USERTOKEN是否成功！result = " + result);
			}
		}
		{/* ↓第三十八部分 TB_HS3OfflineResult */

			// The four Hs result tables use the same UpdateBuilder pattern on the ID column, each
			// aborting only on a SQLException. Their row counts are ignored.
			HsOfflineResultDao hsOfflineResultDao = new HsOfflineResultDao();
			UpdateBuilder<TBHsOfflineResult, Integer> updateBuilder = hsOfflineResultDao.getUpdateBuilder();
			try {
				updateBuilder.updateColumnValue("iHealthID", destinationName.replace("'", "''")).where().eq("iHealthID", userName.replace("'", "''"));
				hsOfflineResultDao.update(updateBuilder);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		}
		{/* ↓第三十九部分 TB_HS3OfflineResultUp */
			HsOfflineResultUpDao hsOfflineResultUpDao = new HsOfflineResultUpDao();
			UpdateBuilder<TBHsOfflineResultUp, Integer> updateBuilder = hsOfflineResultUpDao.getUpdateBuilder();
			try {
				updateBuilder.updateColumnValue("iHealthID", destinationName.replace("'", "''")).where().eq("iHealthID", userName.replace("'", "''"));
				hsOfflineResultUpDao.update(updateBuilder);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		}
		{/* ↓第四十部分 TB_HS3LiveResult */
			HsLiveResultDao hsLiveResultDao = new HsLiveResultDao();
			UpdateBuilder<TBHsOnlineResult, Integer> updateBuilder = hsLiveResultDao.getUpdateBuilder();
			try {
				updateBuilder.updateColumnValue("iHealthID", destinationName.replace("'", "''")).where().eq("iHealthID", userName.replace("'", "''"));
				hsLiveResultDao.update(updateBuilder);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		}
		{/* ↓第四十一部分 TB_HS3LiveResultUp */
			HsLiveResultUpDao hsLiveResultUpDao = new HsLiveResultUpDao();
			UpdateBuilder<TBHsOnlineResultUp, Integer> updateBuilder = hsLiveResultUpDao.getUpdateBuilder();
			try {
				updateBuilder.updateColumnValue("iHealthID", destinationName.replace("'", "''")).where().eq("iHealthID", userName.replace("'", "''"));
				hsLiveResultUpDao.update(updateBuilder);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		}
		{/* ↓第四十二部分 TB_WorkOut */
			WorkoutDao workoutDao = WorkoutDao.getDefault();
			List<TBWorkout> list = workoutDao.queryWorkoutBasic(userName);
			if (list != null) {
				if (list.size() > 0) {
					boolean result = workoutDao.updateWorkoutThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "42，更新TB_WorkOut是否成功！result = " + result);
				} else {
					LogUtils.e(TAG, "42，查询TB_WorkOut为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "42，查询TB_WorkOut失败！");
				return false;
			}
		}
		{/* ↓第四十三部分 TB_WorkOut_up */
			WorkOutUpDao workoutUpDao = WorkOutUpDao.getDefault();
			List<TBWorkOutUp> list = workoutUpDao.queryWorkoutUpBasic(userName);
			if (list != null) {
				if (list.size() > 0) {
					boolean result = workoutUpDao.updateWorkoutUpThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "43，更新TB_WorkOut_up是否成功！result = " + result);
				} else {
					LogUtils.e(TAG, "43，查询TB_WorkOut_up为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "43，查询TB_WorkOut_up失败！");
				return false;
			}
		}
		{/* ↓第四十四部分 TB_SleepSummary */
			SleepSummaryDao sleepSummaryDao = SleepSummaryDao.getDefault();
			List<TBSleepSummary> list = sleepSummaryDao.querySleepSummeryBasic(userName);
			if (list != null) {
				if (list.size() > 0) {
					boolean result = sleepSummaryDao.updateSleepSummeryThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "44，更新TB_SleepSummary是否成功！result = " + result);
				} else {
					LogUtils.e(TAG, "44，查询TB_SleepSummary为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "44，查询TB_SleepSummary失败！");
				return false;
			}
		}
		{/* ↓第四十五部分 TB_HsEnvironmentData */
			// These two tables keep the owner name in differently named columns, so the builder
			// targets those columns instead of the ID column used above. Quote doubling and error
			// handling are the same.
			HsEnvironmentDataDao hsEnvironmentDataDao = new HsEnvironmentDataDao();
			UpdateBuilder<TbHsEnvironmentData, Integer> updateBuilder = hsEnvironmentDataDao.getUpdateBuilder();
			try {
				updateBuilder.updateColumnValue("HS6_THL_iHealthCloud", destinationName.replace("'", "''")).where().eq("HS6_THL_iHealthCloud", userName.replace("'", "''"));
				hsEnvironmentDataDao.update(updateBuilder);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		}
		{/* ↓第四十六部分 TB_UserCloudDeviceInfo */
			UserCloudDeviceInfoDao userCloudDeviceInfoDao = new UserCloudDeviceInfoDao();
			UpdateBuilder<TBUserCloudDeviceInfo, Integer> updateBuilder = userCloudDeviceInfoDao.getUpdateBuilder();
			try {
				updateBuilder.updateColumnValue("HS6_iHealthCloud", destinationName.replace("'", "''")).where().eq("HS6_iHealthCloud", userName.replace("'", "''"));
				userCloudDeviceInfoDao.update(updateBuilder);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		}
		{/* ↓第四十七部分 Device Model */
			// Device records are re-keyed with a single direct call whose result is only logged.
			boolean result = MyDeviceDbUtils.getDefault().updateUserInfo(userName, destinationName);
			LogUtils.e(TAG, "47，更新TB_Device是否成功！result = " + result);
		}
		{/* ↓第四十八部分 TABLE_TB_SWIMSECTION */
			SwimSectionDao swimSectionDao = SwimSectionDao.getDefault();
			List<TBSwimSection> list = swimSectionDao.querySwimSectionBasic(userName);
			if (list != null) {
				if (list.size() > 0) {
					boolean result = swimSectionDao.updateSwimSectionThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "48，更新TABLE_TB_SWIMSECTION是否成功！result = " + result);
				} else {
					LogUtils.e(TAG, "48，查询TABLE_TB_SWIMSECTION为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "48，查询TABLE_TB_SWIMSECTION失败！");
				return false;
			}
		}
		{/* ↓第四十九部分 TABLE_TB_SWIMSECTION_UP */
			SwimSectionUpDao swimSectionUpDao = SwimSectionUpDao.getDefault();
			List<TBSwimSectionUp> listSwimSectionsUp = swimSectionUpDao.querySwimSectionUpBasic(userName);
			if (listSwimSectionsUp != null) {
				if (listSwimSectionsUp.size() > 0) {
					boolean result = swimSectionUpDao.updateSwimSectionUpThirdTrans(userName, destinationName);
					LogUtils.e(TAG, "49，更新TABLE_TB_SWIMSECTION_UP是否成功！result = " + result);
				} else {
					LogUtils.e(TAG, "49，查询TABLE_TB_SWIMSECTION_UP为空！设置 result = true ");
				}
			} else {
				LogUtils.e(TAG, "49，查询TABLE_TB_SWIMSECTION_UP失败！");
				return false;
			}
		}
		// Reaching this line means no blocking step saw a null query result or a SQLException.
		// Individual update booleans that came back false along the way are not reflected in the
		// return value.
		return true;
	}

	/** 拷贝文件时的缓存大小 */
	private final int BUFFER_SIZE = 40000;

	/**
	 * 原数据库备份
	 */
	public boolean backupDBFile() {
		// The backup path is built from getDatabasePath's full file path. Splitting it on the
		// database name keeps the directory part before the name, and backup_ is prefixed to the
		// name. For example, app.db at /data/data/pkg/databases/app.db gives
		// /data/data/pkg/databases/backup_app.db. deleteBackFile repeats this exact derivation, so
		// the two must change together.
		String DBName = DataBaseHelper.getDBName();
		if (context.getDatabasePath(DBName) == null) {
			return false;
		}
		String path = context.getDatabasePath(DBName).getPath();
		// 拷贝文件
		File oldFile = new File(path);
		// A missing database file makes the method report failure, so Third2iHealth stops before
		// touching any table.
		if (oldFile.exists()) {
			try {
				@SuppressWarnings("resource")
				FileInputStream fileinputstream = new FileInputStream(oldFile);
				// Opening a FileOutputStream on a path creates the file or truncates an existing
				// one, so a backup left from an earlier run is overwritten.
				@SuppressWarnings("resource")
				FileOutputStream fileoutputstream = new FileOutputStream(
						path.split(DBName)[0] + "backup_" + DBName);
				byte[] buffer = new byte[BUFFER_SIZE];
				int i = 0;
				// read returns -1 at end of file, which ends the loop. Each pass copies at most
				// BUFFER_SIZE (40000) bytes and writes only the count actually read. A 100000-byte
				// file is copied as 40000, 40000 and then 20000 bytes.
				while ((i = fileinputstream.read(buffer)) > 0) {
					fileoutputstream.write(buffer, 0, i);
				}
				// Both streams are closed before success is reported. An IOException from reading,
				// writing or closing is caught below and turns into false, which keeps the
				// migration from running.
				fileoutputstream.close();
				fileinputstream.close();
				return true;
			} catch (FileNotFoundException fn) {
				fn.printStackTrace();
				return false;
			} catch (IOException io) {
				io.printStackTrace();
				return false;
			}
		} else {
			LogUtils.e(TAG, "原数据库文件不存在！");
			return false;
		}
	}

	/**
	 * 删除原数据库备份文件
	 */
	public boolean deleteBackFile() {
		// Recomputes the backup path exactly as backupDBFile does, so it targets the same file.
		String DBName = DataBaseHelper.getDBName();
		if (context.getDatabasePath(DBName) == null) {
			return false;
		}
		String path = context.getDatabasePath(DBName).getPath();
		String filePath = path.split(DBName)[0] + "backup_" + DBName;
		File oldFile = new File(filePath);
		if (oldFile.exists()) {
			// Returns File.delete's own result, so a file that exists but cannot be removed also
			// yields false.
			return oldFile.delete();
		} else {
			// When no backup exists at the derived path, this returns false, and Third2iHealth
			// passes that false on as its result.
			LogUtils.e(TAG, "原数据库文件不存在！");
			return false;
		}
	}
}
