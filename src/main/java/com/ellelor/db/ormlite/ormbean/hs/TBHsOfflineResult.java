/*
 * Maps every inherited HsResult column to the TB_WEIGHTOFFLINERESULT table and adds a readable
 * one-line dump of the object's values.
 */
package com.ellelor.db.ormlite.ormbean.hs;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_WEIGHTOFFLINERESULT")
public class TBHsOfflineResult extends HsResult {
    @Override
    public String toString() {
        // Lists tag first, then id, then each column-backed field in declaration order. Each
        // String field is wrapped in single quotes, so a null prints as 'null'. isMeVisiable and
        // the keyed tags are left out, and tag is printed through its own toString.
        return "TBHsOfflineResult{" +
                "tag=" + tag +
                ", id=" + id +
                ", changeType=" + changeType +
                ", lastChangeTime=" + lastChangeTime +
                ", phoneDataID='" + phoneDataID + '\'' +
                ", phoneCreateTime=" + phoneCreateTime +
                ", lat=" + lat +
                ", lon=" + lon +
                ", timeZone=" + timeZone +
                ", BMI=" + BMI +
                ", boneValue=" + boneValue +
                ", DCI=" + DCI +
                ", fatValue=" + fatValue +
                ", muscleValue=" + muscleValue +
                ", measureType=" + measureType +
                ", waterValue=" + waterValue +
                ", weightValue=" + weightValue +
                ", measureTime=" + measureTime +
                ", note='" + note + '\'' +
                ", noteTS=" + noteTS +
                ", visceraFatLevel=" + visceraFatLevel +
                ", machineType='" + machineType + '\'' +
                ", machineDeviceID='" + machineDeviceID + '\'' +
                ", iHealthID='" + iHealthID + '\'' +
                ", mood=" + mood +
                ", usedUserId='" + usedUserId + '\'' +
                ", activity=" + activity +
                ", temp='" + temp + '\'' +
                ", weather='" + weather + '\'' +
                ", humidity='" + humidity + '\'' +
                ", atmosphere='" + atmosphere + '\'' +
                '}';
    }
}
