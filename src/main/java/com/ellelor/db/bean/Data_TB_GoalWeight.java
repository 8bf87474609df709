/*
 * Holds a weight goal: a float planWeight, a long TS and a UserID string, each with a plain getter
 * and setter.
 */
package com.ellelor.db.bean;

public class Data_TB_GoalWeight {

	/**
	 * Starts TS at 0 and UserID empty rather than null; planWeight keeps its default of 0.0.
	 */
	public Data_TB_GoalWeight() {
		super();
		TS = 0;
		UserID = new String();
	}

	public Data_TB_GoalWeight(float planWeight, long tS, String userID) {
		super();
		this.planWeight = planWeight;
		TS = tS;
		UserID = userID;
	}

	private float planWeight;

	private long TS;

	private String UserID;

	public float getPlanWeight() {
		return planWeight;
	}

	public void setPlanWeight(float planWeight) {
		this.planWeight = planWeight;
	}

	public long getTS() {
		return TS;
	}

	public void setTS(long tS) {
		TS = tS;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}
}
