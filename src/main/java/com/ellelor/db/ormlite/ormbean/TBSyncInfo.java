package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * At most one row per iHealthID. That column is the primary key and is not generated, so the
 * caller must set it before create. A second create with the same ID fails instead of adding a
 * row, and updates match rows on it.
 */
@DatabaseTable(tableName = "TB_SyncTime")
public class TBSyncInfo {
	/**
	 * Declared with id = true rather than generatedId, so the value is whatever the caller
	 * assigns.
	 */
	@DatabaseField(columnName = "iHealthID", width = 128, dataType = DataType.STRING, id = true)
	public String iHealthID;

	/**
	 * Each sync-time column is an independent long. A newly created row holds 0 in every one of
	 * them until it is set.
	 */
	@DatabaseField(columnName = "SyncTime", width = 10, dataType = DataType.LONG)
	public long syncTime;

	@DatabaseField(columnName = "BPSyncTime", width = 10, dataType = DataType.LONG)
	public long bpSyncTime;

	/**
	 * The "His" columns are kept apart from the matching non-His ones, so setting one leaves the
	 * other unchanged.
	 */
	@DatabaseField(columnName = "BPHisSyncTime", width = 10, dataType = DataType.LONG)
	public long bpHisSyncTime;

	@DatabaseField(columnName = "WOSyncTime", width = 10, dataType = DataType.LONG)
	public long woSyncTime;

	@DatabaseField(columnName = "WTSyncTime", width = 10, dataType = DataType.LONG)
	public long wtSyncTime;

	@DatabaseField(columnName = "WTHisSyncTime", width = 10, dataType = DataType.LONG)
	public long wtHisSyncTime;

	@DatabaseField(columnName = "BOSyncTime", width = 10, dataType = DataType.LONG)
	public long boSyncTime;

	@DatabaseField(columnName = "BOHisSyncTime", width = 10, dataType = DataType.LONG)
	public long boHisSyncTime;

    /**
     * 最新一次AM同步时间
     */
    @DatabaseField(columnName = "AMAyncTime", width = 10, dataType = DataType.LONG)
	public long amAyncTime;

    /**
     * Several column names here differ by only a letter or an underscore: "AMAyncTime",
     * "AMALSyncTime", "AMSSyncTime" and "AM_S_SyncTime". Each is a separate column, and any query
     * naming a column must match its spelling exactly.
     */
    @DatabaseField(columnName = "AMALSyncTime", width = 10, dataType = DataType.LONG)
	public long amALSyncTime;

	/**
	 * 最新S的同步信息
	 */
	@DatabaseField(columnName = "AMSSyncTime", width = 10, dataType = DataType.LONG)
	public long amSSyncTime;

	/**
	 * 最新SC的同步信息
	 */
	@DatabaseField(columnName = "AMSCSyncTime", width = 10, dataType = DataType.LONG)
	public long amSCSyncTime;

	/**
	 * 最新A的同步信息
	 */
	@DatabaseField(columnName = "AM_A_SyncTime", width = 10, dataType = DataType.LONG)
	public long amSwimActivitySyncTime;

	/**
	 * 最新游泳小节（圈数）的同步信息
	 */
	@DatabaseField(columnName = "AM_S_SyncTime", width = 10, dataType = DataType.LONG)
	public long amSwimSectionSyncTime;
	
	/**
	 * Mapped like the columns above, and 0 until set.
	 */
	@DatabaseField(columnName = "AM5HeartRateSyncTime", width = 10, dataType = DataType.LONG)
	public long am5HeartRateSyncTime;

	/**
	 * @return the iHealthID
	 */
	public String getiHealthID() {
		// These accessors are not used by ORMLite, which works on the public fields, so logic
		// added here does not run during loads or saves.
		return iHealthID;
	}

	/**
	 * @param iHealthID
	 *            the iHealthID to set
	 */
	public void setiHealthID(String iHealthID) {
		this.iHealthID = iHealthID;
	}

	/**
	 * @return the syncTime
	 */
	public long getSyncTime() {
		return syncTime;
	}

	/**
	 * @param syncTime
	 *            the syncTime to set
	 */
	public void setSyncTime(long syncTime) {
		this.syncTime = syncTime;
	}

	/**
	 * @return the bpSyncTime
	 */
	public long getBpSyncTime() {
		return bpSyncTime;
	}

	/**
	 * @param bpSyncTime
	 *            the bpSyncTime to set
	 */
	public void setBpSyncTime(long bpSyncTime) {
		this.bpSyncTime = bpSyncTime;
	}

	/**
	 * @return the bpHisSyncTime
	 */
	public long getBpHisSyncTime() {
		return bpHisSyncTime;
	}

	/**
	 * @param bpHisSyncTime
	 *            the bpHisSyncTime to set
	 */
	public void setBpHisSyncTime(long bpHisSyncTime) {
		this.bpHisSyncTime = bpHisSyncTime;
	}

	/**
	 * @return the woSyncTime
	 */
	public long getWoSyncTime() {
		return woSyncTime;
	}

	/**
	 * @param woSyncTime
	 *            the woSyncTime to set
	 */
	public void setWoSyncTime(long woSyncTime) {
		this.woSyncTime = woSyncTime;
	}

	/**
	 * @return the wtSyncTime
	 */
	public long getWtSyncTime() {
		return wtSyncTime;
	}

	/**
	 * @param wtSyncTime
	 *            the wtSyncTime to set
	 */
	public void setWtSyncTime(long wtSyncTime) {
		this.wtSyncTime = wtSyncTime;
	}

	/**
	 * @return the wtHisSyncTime
	 */
	public long getWtHisSyncTime() {
		return wtHisSyncTime;
	}

	/**
	 * @param wtHisSyncTime
	 *            the wtHisSyncTime to set
	 */
	public void setWtHisSyncTime(long wtHisSyncTime) {
		this.wtHisSyncTime = wtHisSyncTime;
	}

	/**
	 * @return the boSyncTime
	 */
	public long getBoSyncTime() {
		return boSyncTime;
	}

	/**
	 * @param boSyncTime
	 *            the boSyncTime to set
	 */
	public void setBoSyncTime(long boSyncTime) {
		this.boSyncTime = boSyncTime;
	}

	/**
	 * @return the boHisSyncTime
	 */
	public long getBoHisSyncTime() {
		return boHisSyncTime;
	}

	/**
	 * @param boHisSyncTime
	 *            the boHisSyncTime to set
	 */
	public void setBoHisSyncTime(long boHisSyncTime) {
		this.boHisSyncTime = boHisSyncTime;

	}

	/**
	 * @return the amAyncTime
	 */
	public long getAmAyncTime() {
		return amAyncTime;
	}

	/**
	 * @param amAyncTime
	 *            the amAyncTime to set
	 */
	public void setAmAyncTime(long amAyncTime) {
		this.amAyncTime = amAyncTime;
	}

	/**
	 * @return the amALSyncTime
	 */
	public long getAmALSyncTime() {
		return amALSyncTime;
	}

	/**
	 * @param amALSyncTime
	 *            the amALSyncTime to set
	 */
	public void setAmALSyncTime(long amALSyncTime) {
		this.amALSyncTime = amALSyncTime;
	}

	/**
	 * @return the amSSyncTime
	 */
	public long getAmSSyncTime() {
		return amSSyncTime;
	}

	/**
	 * @param amSSyncTime
	 *            the amSSyncTime to set
	 */
	public void setAmSSyncTime(long amSSyncTime) {
		this.amSSyncTime = amSSyncTime;
	}

	/**
	 * @return the amSCSyncTime
	 */
	public long getAmSCSyncTime() {
		return amSCSyncTime;
	}

	/**
	 * @param amSCSyncTime
	 *            the amSCSyncTime to set
	 */
	public void setAmSCSyncTime(long amSCSyncTime) {
		this.amSCSyncTime = amSCSyncTime;
	}

	/**
	 * @return the amSwimActivitySyncTime
	 */
	public long getAmSwimActivitySyncTime() {
		return amSwimActivitySyncTime;
	}

	/**
	 * @param amSwimActivitySyncTime
	 *            the amSwimActivitySyncTime to set
	 */
	public void setAmSwimActivitySyncTime(long amSwimActivitySyncTime) {
		this.amSwimActivitySyncTime = amSwimActivitySyncTime;
	}

	/**
	 * @return the amSwimSectionSyncTime
	 */
	public long getAmSwimSectionSyncTime() {
		return amSwimSectionSyncTime;
	}

	/**
	 * @param amSwimSectionSyncTime
	 *            the amSwimSectionSyncTime to set
	 */
	public void setAmSwimSectionSyncTime(long amSwimSectionSyncTime) {
		this.amSwimSectionSyncTime = amSwimSectionSyncTime;
	}

	/**
	 * These fields are declared after the accessors, but ORMLite maps them like the others, since
	 * it reads annotated fields wherever they sit in the class. ORMLite's table creation does not
	 * add a new field's column to a table that already exists.
	 */
	@DatabaseField(columnName = "Plan_StepsTime", width = 10, dataType = DataType.LONG)
	public long planStepsTime;

	@DatabaseField(columnName = "Plan_BPTime", width = 10, dataType = DataType.LONG)
	public long planBPTime;

	@DatabaseField(columnName = "Plan_WeightTime", width = 10, dataType = DataType.LONG)
	public long planWeightTime;

	/**
	 * Stored as a long like the others, and 0 in a new row until set.
	 */
	@DatabaseField(columnName = "TemperatureHumidityLightTime", width = 10, dataType = DataType.LONG)
	public long temperatureHumidityLightTime;

	/**
	 * @return the planStepsTime
	 */
	public long getPlanStepsTime() {
		return planStepsTime;
	}

	/**
	 * @param planStepsTime
	 *            the planStepsTime to set
	 */
	public void setPlanStepsTime(long planStepsTime) {
		this.planStepsTime = planStepsTime;
	}

	/**
	 * @return the planBPTime
	 */
	public long getPlanBPTime() {
		return planBPTime;
	}

	/**
	 * @param planBPTime
	 *            the planBPTime to set
	 */
	public void setPlanBPTime(long planBPTime) {
		this.planBPTime = planBPTime;
	}

	/**
	 * @return the planWeightTime
	 */
	public long getPlanWeightTime() {
		return planWeightTime;
	}

	/**
	 * @param planWeightTime
	 *            the planWeightTime to set
	 */
	public void setPlanWeightTime(long planWeightTime) {
		this.planWeightTime = planWeightTime;
	}

	/**
	 * @return the temperatureHumidityLightTime
	 */
	public long getTemperatureHumidityLightTime() {
		return temperatureHumidityLightTime;
	}

	/**
	 * @param temperatureHumidityLightTime
	 *            the temperatureHumidityLightTime to set
	 */
	public void setTemperatureHumidityLightTime(long temperatureHumidityLightTime) {
		this.temperatureHumidityLightTime = temperatureHumidityLightTime;
	}

	/**
	 * @return the am5HeartRateSyncTime
	 */
	public long getAm5HeartRateSyncTime() {
		return am5HeartRateSyncTime;
	}

	/**
	 * @param am5HeartRateSyncTime
	 *            the am5HeartRateSyncTime to set
	 */
	public void setAm5HeartRateSyncTime(long am5HeartRateSyncTime) {
		this.am5HeartRateSyncTime = am5HeartRateSyncTime;
	}

}
