/*
 * Holds a sleep goal: an int planSleepTime, a long TS and a UserID string, each with a plain
 * getter and setter.
 */
package com.ellelor.db.bean;

import java.util.Date;

public class Data_TB_GoalSleep {

	
	/**
	 * Starts TS at 0 and UserID as an empty string so getters never return null; planSleepTime
	 * defaults to 0.
	 */
	public Data_TB_GoalSleep() {
		super();
		TS = 0;
		UserID = new String();
	}

	public Data_TB_GoalSleep(int planSleepTime, long tS, String userID, Date mLastTime, int mState) {
		super();
		this.planSleepTime = planSleepTime;
		TS = tS;
		UserID = userID;
	}

	private int planSleepTime;

	private long TS;

	private String UserID;

	public int getPlanSleepTime() {
		return planSleepTime;
	}

	public void setPlanSleepTime(int planSleepTime) {
		this.planSleepTime = planSleepTime;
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
