package com.ellelor.mydevice;

/**
 * One alarm of an activity tracker as the alarm screen sets it: its slot id, time, repeat days
 * (week, Sunday=0 to Saturday=6, 1 for each chosen day), repeat and on/off.
 */
public class AlarmParameters {
	private int id;
	private int hour;
	private int minute;
	private boolean repeat;
	private boolean open;
	private int[] week;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getHour() { return hour; }
	public void setHour(int hour) { this.hour = hour; }
	public int getMinute() { return minute; }
	public void setMinute(int minute) { this.minute = minute; }
	public boolean isRepeat() { return repeat; }
	public void setRepeat(boolean repeat) { this.repeat = repeat; }
	public boolean isOpen() { return open; }
	public void setOpen(boolean open) { this.open = open; }
	public int[] getWeek() { return week; }
	public void setWeek(int[] week) { this.week = week; }
}
