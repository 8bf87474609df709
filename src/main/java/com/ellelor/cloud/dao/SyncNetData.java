/*
 * Holds one string identifier and eighteen long timestamps, all private and reached through
 * getters and setters. An instance comes either empty from the no-argument constructor or fully
 * filled from the nineteen-argument one. Nothing in the class compares, orders or advances the
 * timestamps. A timestamp that was never set reads as zero.
 */
package com.ellelor.cloud.dao;

public class SyncNetData {
	/**
	 * Defaults to an empty string, so a no-argument instance never returns null here; the full
	 * constructor and the setter can still store null.
	 */
	private String iHealthID = "";
	/**
	 * A separate field from the timestamps below; setting it does not change any of them, and
	 * their setters do not change it.
	 */
	private long SyncTime;
	private long BpSyncTime;
	private long BpHisSyncTime;
	private long WtSyncTime;
	private long WtHisSyncTime;
	private long BoSyncTime;
	private long BoHisSyncTime;
	private long AMASyncTime; //活动基本数据
	private long AMALSyncTime; //活动详细数据
	private long AMSSyncTime; //睡眠
	private long AMSCSyncTime; //clock，新闹钟
	private long AM_A_SyncTime; //闹钟
	private long AM_S_SyncTime; //运动目标表
	private long PlanStepsTime; //步数曲线
	private long PlanBPTime; //血压体温湿度曲线
	private long PlanWeightTime; //体重数据

	//WO
	private long WOSyncTime;//WO数据

	private long THLTime; //体温湿度

	/**
	 * Leaves every timestamp at zero and the identifier empty, so fields must be filled through
	 * the setters.
	 */
	public SyncNetData() {
	}

	/**
	 * Arguments map by position in declaration order. Eighteen adjacent longs mean a swapped pair
	 * still compiles and quietly stores values in the wrong fields, so this list has to be kept in
	 * step with the fields when one is added.
	 */
	public SyncNetData(String iHealthID, long syncTime, long bpSyncTime, long bpHisSyncTime, long wtSyncTime, long wtHisSyncTime, long boSyncTime, long boHisSyncTime, long AMASyncTime, long AMALSyncTime, long AMSSyncTime, long AMSCSyncTime, long AM_A_SyncTime, long AM_S_SyncTime, long PlanStepsTime, long PlanBPTime, long PlanWeightTime, long WOSyncTime, long THLTime) {
		this.iHealthID = iHealthID;
		this.SyncTime = syncTime;
		this.BpSyncTime = bpSyncTime;
		this.BpHisSyncTime = bpHisSyncTime;
		this.WtSyncTime = wtSyncTime;
		this.WtHisSyncTime = wtHisSyncTime;
		this.BoSyncTime = boSyncTime;
		this.BoHisSyncTime = boHisSyncTime;
		this.AMASyncTime = AMASyncTime;
		this.AMALSyncTime = AMALSyncTime;
		this.AMSSyncTime = AMSSyncTime;
		this.AMSCSyncTime = AMSCSyncTime;
		this.AM_A_SyncTime = AM_A_SyncTime;
		this.AM_S_SyncTime = AM_S_SyncTime;
		this.PlanStepsTime = PlanStepsTime;
		this.PlanBPTime = PlanBPTime;
		this.PlanWeightTime = PlanWeightTime;
		this.WOSyncTime = WOSyncTime;
		this.THLTime = THLTime;
	}

	public long getWOSyncTime() {
		return WOSyncTime;
	}

	/**
	 * The parameter has the same name as the field, so this. is required; without it the
	 * assignment would write the parameter to itself and leave the field unchanged.
	 */
	public void setWOSyncTime(long WOSyncTime) {
		this.WOSyncTime = WOSyncTime;
	}

	public long getPlanStepsTime() {
		return PlanStepsTime;
	}

	/**
	 * Here the parameter name differs in case from the field, so the bare field name on the left
	 * refers to the field.
	 */
	public void setPlanStepsTime(long planStepsTime) {
		PlanStepsTime = planStepsTime;
	}

	public long getPlanWeightTime() {
		return PlanWeightTime;
	}

	public void setPlanWeightTime(long planWeightTime) {
		PlanWeightTime = planWeightTime;
	}

	public String getiHealthID() {
		return iHealthID;
	}

	public void setiHealthID(String iHealthID) {
		this.iHealthID = iHealthID;
	}

	public long getSyncTime() {
		return SyncTime;
	}

	public void setSyncTime(long syncTime) {
		SyncTime = syncTime;
	}

	public long getBpSyncTime() {
		return BpSyncTime;
	}

	public void setBpSyncTime(long bpSyncTime) {
		BpSyncTime = bpSyncTime;
	}

	public long getBpHisSyncTime() {
		return BpHisSyncTime;
	}

	public void setBpHisSyncTime(long bpHisSyncTime) {
		BpHisSyncTime = bpHisSyncTime;
	}

	public long getWtSyncTime() {
		return WtSyncTime;
	}

	public void setWtSyncTime(long wtSyncTime) {
		WtSyncTime = wtSyncTime;
	}

	public long getWtHisSyncTime() {
		return WtHisSyncTime;
	}

	public void setWtHisSyncTime(long wtHisSyncTime) {
		WtHisSyncTime = wtHisSyncTime;
	}

	public long getBoSyncTime() {
		return BoSyncTime;
	}

	public void setBoSyncTime(long boSyncTime) {
		BoSyncTime = boSyncTime;
	}

	public long getBoHisSyncTime() {
		return BoHisSyncTime;
	}

	public void setBoHisSyncTime(long boHisSyncTime) {
		BoHisSyncTime = boHisSyncTime;
	}

	public long getAMASyncTime() {
		return AMASyncTime;
	}

	public void setAMASyncTime(long AMASyncTime) {
		this.AMASyncTime = AMASyncTime;
	}

	public long getAMALSyncTime() {
		return AMALSyncTime;
	}

	public void setAMALSyncTime(long AMALSyncTime) {
		this.AMALSyncTime = AMALSyncTime;
	}

	public long getAMSSyncTime() {
		return AMSSyncTime;
	}

	public void setAMSSyncTime(long AMSSyncTime) {
		this.AMSSyncTime = AMSSyncTime;
	}

	public long getAMSCSyncTime() {
		return AMSCSyncTime;
	}

	public void setAMSCSyncTime(long AMSCSyncTime) {
		this.AMSCSyncTime = AMSCSyncTime;
	}

	public long getAM_A_SyncTime() {
		return AM_A_SyncTime;
	}

	public void setAM_A_SyncTime(long AM_A_SyncTime) {
		this.AM_A_SyncTime = AM_A_SyncTime;
	}

	public long getAM_S_SyncTime() {
		return AM_S_SyncTime;
	}

	public void setAM_S_SyncTime(long AM_S_SyncTime) {
		this.AM_S_SyncTime = AM_S_SyncTime;
	}

	public long getPlanBPTime() {
		return PlanBPTime;
	}

	public void setPlanBPTime(long planBPTime) {
		PlanBPTime = planBPTime;
	}

	public long getTHLTime() {
		return THLTime;
	}

	public void setTHLTime(long THLTime) {
		this.THLTime = THLTime;
	}
}
