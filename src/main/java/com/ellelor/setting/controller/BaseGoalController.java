/*
 * Abstract contract for a goal editor: per-field input filters and text keyed by a string tag, an
 * edit callback, loading and saving the goal, opening and closing goal plans, and building a data
 * id.
 */
package com.ellelor.setting.controller;

import android.content.Context;
import android.text.InputFilter;

import com.ellelor.baseclass.controller.BaseController;

public abstract class BaseGoalController extends BaseController {

	public BaseGoalController(Context context) {
		super(context);
	}

	public abstract String getUnitName();

	public abstract InputFilter[] getInputFilter(String tag);

	public abstract void onGoalChange(String tag, String inputMonitor);

	public abstract String getGoalContent(String tag);
	
	public abstract void initGoal();
	
	public abstract void saveGoal();
	
	public abstract void startNewGoalPlan();
	
	public abstract void closeCurrentGoalPlan();

	public abstract String getDataId();

}
