package com.ellelor.db.model.am;

/**
 * An activity tracker's real-time steps and calories; the JSON keys are the field names.
 */
public class AmRealData {

	private int step;
	private int calorie;

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getCalorie() {
		return calorie;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

}
