/*
 * Stores one reminder as a row of table TB_ReminderTask through ORMLite. Each private field is
 * bound to a column of an explicit data type and is reached through a getter and setter pair. The
 * class is Serializable, so a whole reminder can travel as one object. toString renders every
 * persisted field in a single line.
 */
package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "TB_ReminderTask")
public class ReminderTask implements Serializable {

	/**
	 * Generated key: ORMLite writes the assigned value back after create, so it stays 0 until the
	 * row is inserted.
	 */
	@DatabaseField(columnName = "ids", generatedId = true)
	private int id;
	/**
	 * Both flags start as false, so a reminder built without calling the setters is stored as
	 * non-repeating and without vibration.
	 */
	@DatabaseField(columnName = "isRepeat", dataType = DataType.BOOLEAN)
	private boolean isRepeat = false;
	@DatabaseField(columnName = "isVibe", dataType = DataType.BOOLEAN)
	private boolean isVibe = false;
	@DatabaseField(columnName = "timeOfDay", dataType = DataType.LONG)
	private long timeOfDay;
	@DatabaseField(columnName = "createTime", dataType = DataType.LONG)
	private long createTime;

	@DatabaseField(columnName = "userId", dataType = DataType.STRING)
	private String userId;
	@DatabaseField(columnName = "repeatDay", dataType = DataType.STRING)
	private String repeatDay;
	@DatabaseField(columnName = "note", dataType = DataType.STRING)
	private String note;

	@DatabaseField(columnName = "source", dataType = DataType.INTEGER)
	private int source;

	/**
	 * Field and column names differ here. The Java name is alarmTonePath, but the column is
	 * alarmToneUri, and any query on this value must name the column.
	 */
	@DatabaseField(columnName = "alarmToneUri", dataType = DataType.STRING)
	private String alarmTonePath;
	
	
	@DatabaseField(columnName = "changeType", dataType = DataType.INTEGER)
	private int changeType;
	

	/**
	 * Wraps each string field in single quotes so that surrounding spaces stay visible. A field
	 * added later appears here only if it is appended to this concatenation by hand.
	 */
	@Override
	public String toString() {
		return "ReminderTask{" + "id=" + id + ", isRepeat=" + isRepeat + ", isVibe=" + isVibe + ", timeOfDay=" + timeOfDay + ", createTime=" + createTime
				+ ", userId='" + userId + '\'' + ", repeatDay='" + repeatDay + '\'' + ", note='" + note + '\'' + ", source=" + source + ", alarmTonePath='"
				+ alarmTonePath + '\'' + ", changeType=" + changeType + '}';
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The boolean accessors follow the JavaBean isX/setX pattern, so the setter name drops the is
	 * prefix.
	 */
	public boolean isRepeat() {
		return isRepeat;
	}

	public void setRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}

	public long getTimeOfDay() {
		return timeOfDay;
	}

	public void setTimeOfDay(long timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	public String getRepeatDay() {
		return repeatDay;
	}

	public void setRepeatDay(String repeatDay) {
		this.repeatDay = repeatDay;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getAlarmTonePath() {
		return alarmTonePath;
	}

	public void setAlarmTonePath(String alarmTonePath) {
		this.alarmTonePath = alarmTonePath;
	}

	public boolean isVibe() {
		return isVibe;
	}

	public void setVibe(boolean isVibe) {
		this.isVibe = isVibe;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getChangeType() {
		return changeType;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}
	
	
}
