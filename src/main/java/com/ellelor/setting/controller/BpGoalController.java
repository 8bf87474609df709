/*
 * Edits a blood pressure goal made of a systolic and a diastolic target, both held internally in
 * mmHg. init loads the latest stored plan, onGoalChange converts each edited field into mmHg, and
 * getGoalContent normalises the pair and renders it in the user's unit, either mmHg or kPa.
 * saveGoal closes every current plan and inserts a new one together with its upload record, but
 * only when both targets are set and something changed. The two int targets are the state shared
 * by all of these methods.
 */
package com.ellelor.setting.controller;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBP;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBPUp;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.GoalBPDao;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.GoalBPUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.controller.filter.BpInputFilterController;
import com.ellelor.test.bp.em.BpUnit;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;

import java.util.List;
import java.util.concurrent.Callable;

public class BpGoalController extends BaseGoalController {

	/**
	 * Tag values that pick the systolic or the diastolic field in the tag-based methods.
	 */
	public static final String SOURCE_SYS = "sys";
	public static final String SOURCE_DIA = "dia";
	private UserController userController;

	private GoalBPDao goalPlanDao;
	private GoalBPUpDao goalPlanUpDao;
	private TBGoalBP currentGoalPlan;

	/**
	 * Always stored in mmHg whatever unit is displayed; 0 means the field has no value.
	 */
	private int sysMmhg;
	private int diaMmhg;

	private BpUnit unit;
	private BpInputFilterController filterController;

	private BPDataBaseUtils bpDataBaseUtils;

	public BpGoalController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		filterController = new BpInputFilterController(getContext());
		goalPlanDao = new GoalBPDao();
		goalPlanUpDao = new GoalBPUpDao();

		userController = new UserController(getContext());
		unit = userController.getCurrentUserBpUnit();
		bpDataBaseUtils = BPDataBaseUtils.getDefault();
		// Must run last, because it reads the plan DAO and user controller assigned above.
		initGoal();
	}

	@Override
	public String getUnitName() {
		return unit.toString();
	}

	@Override
	public InputFilter[] getInputFilter(String tag) {
		InputFilter[] filters = new InputFilter[0];
		if (SOURCE_DIA.equalsIgnoreCase(tag) && SOURCE_SYS.equalsIgnoreCase(tag)) {
			return filters;
		}

		// mmHg input: up to 3 digits, plus a range filter chosen by the tag in the third slot.
		if (unit == BpUnit.MMHG) {
			filters = new InputFilter[3];
			// 长度不得超过3
			filters[0] = filterController.createLengthFilter(3);
			// 只可以输入数字
			filters[1] = filterController.createDigitsFilter("0123456789");

			if (SOURCE_SYS.equalsIgnoreCase(tag)) {
				filters[2] = filterController.createSysMmhgFilter();
			}
			if (SOURCE_DIA.equalsIgnoreCase(tag)) {
				filters[2] = filterController.createDiaMmhgFilter();
			}
		}
		// kPa input: up to 4 characters of digits and a dot, and the regex admits one or two
		// digits with at most one decimal, such as "12.5"; the range filter goes in the fourth
		// slot.
		if (unit == BpUnit.KPA) {
			filters = new InputFilter[4];
			// 长度不得超过4
			filters[0] = filterController.createLengthFilter(4);
			// 数字
			filters[1] = filterController.createDigitsFilter("0123456789.");
			// 第一次正则表达式判定
			filters[2] = filterController.createRegexFilter("^([0-9]){1,2}([.][0-9]?)?");

			if (SOURCE_SYS.equalsIgnoreCase(tag)) {
				filters[3] = filterController.createSysKpaFilter();
			}
			if (SOURCE_DIA.equalsIgnoreCase(tag)) {
				filters[3] = filterController.createDiaKpaFilter();
			}
		}
		return filters;
	}

	@Override
	public void onGoalChange(String tag, String inputMonitor) {
		// Empty input leaves 0, which clears the target for that field.
		int mmgh = 0;
		if (!TextUtils.isEmpty(inputMonitor)) {
			if (unit == BpUnit.MMHG) {
				mmgh = Integer.parseInt(inputMonitor);
			}
			if (unit == BpUnit.KPA) {
				float Kpa = 0;
				// A trailing dot such as "16." gets a 0 appended, giving "16.0" before parsing.
				if(inputMonitor.lastIndexOf(".")==inputMonitor.length()-1){
					inputMonitor+="0";
				}

				Kpa = Float.parseFloat(inputMonitor);
				// Converted so the stored target does not depend on the display unit.
				mmgh = Method.KpaToMmgh(Kpa);
			}
		}

		// A tag other than the two constants changes neither target.
		switch (tag) {
		case SOURCE_DIA:
			diaMmhg = mmgh;
			break;
		case SOURCE_SYS:
			sysMmhg = mmgh;
			break;
		}
	}

	@Override
	public String getGoalContent(String tag) {
		// Normalises both targets first, so the text shown is the clamped and ordered value; a
		// target of 0 yields an empty string.
		resetBp();
		String content = "";
		if (tag.equals(SOURCE_DIA) && diaMmhg == 0) {
			return "";
		}
		if (tag.equals(SOURCE_SYS) && sysMmhg == 0) {
			return "";
		}
		switch (unit) {
		case MMHG:
			switch (tag) {
			case SOURCE_DIA:
				content = Integer.toString(diaMmhg);
				break;
			case SOURCE_SYS:
				content = Integer.toString(sysMmhg);
				break;
			}
			break;
		case KPA:
			switch (tag) {
			case SOURCE_DIA:
				content = Float.toString(Method.MmghToKpa(diaMmhg));
				break;
			case SOURCE_SYS:
				content = Float.toString(Method.MmghToKpa(sysMmhg));
				break;
			}
			break;
		}
		LogUtils.e(this, "content:" + content);

		return content;
	}

	@Override
	public void saveGoal() {
		// Compares the targets as they are before normalising with the stored plan; equal values
		// mean nothing is written.
		if (currentGoalPlan != null && currentGoalPlan.getGoalBPTargetHP() == sysMmhg
				&& currentGoalPlan.getGoalBPTargetLP() == diaMmhg) {
			return;
		}
		// Both unset closes the current plans and forgets the plan; if only one target is set,
		// nothing is saved.
		if (sysMmhg <= 0 && diaMmhg <= 0) {
			closeCurrentGoalPlan();
			currentGoalPlan = null;
		} else if (sysMmhg > 0 && diaMmhg > 0) {
			// Normalised before the new plan copies sysMmhg and diaMmhg.
			resetBp();
			closeCurrentGoalPlan();
			startNewGoalPlan();
		}

	}

	/**
	 * 查询最新计划
	 */
	@Override
	public void initGoal() {
		// Looks up the current user's latest plan at the present time in seconds; with no plan
		// both targets become 0.
		currentGoalPlan = goalPlanDao.selectLatestBpGoalPlan(userController.getCurrentUserName(),
				(System.currentTimeMillis() / 1000));
		if (currentGoalPlan == null) {
			LogUtils.e(this, "no plan");
			sysMmhg = 0;
			diaMmhg = 0;
		} else {
			sysMmhg = currentGoalPlan.getGoalBPTargetHP();
			diaMmhg = currentGoalPlan.getGoalBPTargetLP();
			LogUtils.e(this, "find plan:" + currentGoalPlan.getGoalBPPhoneDataID());
		}
	}

	@Override
	public void closeCurrentGoalPlan() {
		// Each plan the DAO returns for the user at this time gets its end time set to now. Its
		// upload record is inserted as a converted copy when none exists, otherwise that record's
		// time is updated.
		long currentTs = System.currentTimeMillis() / 1000;
		List<TBGoalBP> goalBps = goalPlanDao.selectAllBpGoalPlan(userController.getCurrentUserName(), currentTs);
		for (TBGoalBP goalBp : goalBps) {
			goalBp.setGoalBPEndTime(currentTs);
			goalPlanDao.update(goalBp);
			List<TBGoalBPUp> goalUps = goalPlanUpDao.getBpGoalUpByUserIdAndPhoneDataId(userController.getCurrentUserName(),
					goalBp.getGoalBPPhoneDataID());
			if (goalUps == null || goalUps.size() == 0) {
				goalPlanUpDao.insert(bpDataBaseUtils.covert(goalBp));
			} else {
				goalPlanUpDao.updateBpGoalUpTimeUserIdAndPhoneDataId(userController.getCurrentUserName(),
						goalBp.getGoalBPPhoneDataID(), currentTs);
			}
		}
	}

	@Override
	public void startNewGoalPlan() {
		long currentTs = System.currentTimeMillis() / 1000;
		// The new plan runs from now until two years later, both in seconds.
		long afterTwoYearTime = Method.getAfterTwoYearTime() / 1000;
		final TBGoalBP goalBp = new TBGoalBP();
		goalBp.setGoalBPUserID(AppsDeviceParameters.CurrentUser_Name);
		goalBp.setGoalBPChangeType(ChangeType.STORE);
		goalBp.setGoalBPLastChangeTime(currentTs);
		goalBp.setGoalBPPhoneDataID(getDataId());
		goalBp.setGoalBPPhoneCreateTime(currentTs);
		goalBp.setGoalBPLat(AppsDeviceParameters.lat);
		goalBp.setGoalBPLon(AppsDeviceParameters.lon);
		goalBp.setGoalBPTimeZone(Method.getTimeZone());
		goalBp.setGoalBPTargetHP(sysMmhg);
		goalBp.setGoalBPTargetLP(diaMmhg);
		goalBp.setGoalBPStartTime(currentTs);
		goalBp.setGoalBPEndTime(afterTwoYearTime);
		goalBp.setGoalBPMechineType("BP");
		// Assigned before the async insert so the next saveGoal compares against this plan.
		currentGoalPlan = goalBp;

		final AsyncTransaction asyncTransaction = new AsyncTransaction();
		// The plan and its upload record are inserted in one transaction.
		asyncTransaction.callInTransaction(new Callable<Object>() {
			@Override
			public Object call() {
				goalPlanDao.insert(goalBp);
				goalPlanUpDao.insert(bpDataBaseUtils.covert(goalBp));
				return null;
			}
		});
	}

	@Override
	public String getDataId() {
		// Current milliseconds plus both targets, e.g. 1000 + 120 + 80 gives "1200".
		return String.valueOf(System.currentTimeMillis() + sysMmhg + diaMmhg);
	}

	/**
	 * 更新BP 
	 */
	public void resetBp() {

		// Clamps each set target, swaps them when diastolic exceeds systolic, then lowers an equal
		// diastolic by 20. Example: sys 80, dia 120 are swapped to sys 120, dia 80; sys 30, dia 30
		// clamp to 60 and 40, and sys 60, dia 60 becomes dia 40.
		restSys();
		restDia();
		if (sysMmhg != 0 && diaMmhg > sysMmhg) {
			int temp = diaMmhg;
			diaMmhg = sysMmhg;
			sysMmhg = temp;
		}

		if (sysMmhg != 0 && diaMmhg == sysMmhg) {
			diaMmhg -= 20;
		}
		LogUtils.e(this, "sysMmhg:" + sysMmhg + ",diaMmhg:" + diaMmhg);
	}

	/**
	 * Leaves 0 untouched as unset; otherwise clamps into 60..260.
	 */
	public void restSys() {
		if (sysMmhg == 0) {
			return;
		}
		if (sysMmhg < 60) {
			sysMmhg = 60;
		}
		if (sysMmhg > 260) {
			sysMmhg = 260;
		}
	}

	/**
	 * Leaves 0 untouched as unset; otherwise clamps into 40..199.
	 */
	public void restDia() {
		if (diaMmhg == 0) {
			return;
		}
		if (diaMmhg < 40) {
			diaMmhg = 40;
		}
		if (diaMmhg > 199) {
			diaMmhg = 199;
		}
	}

}
