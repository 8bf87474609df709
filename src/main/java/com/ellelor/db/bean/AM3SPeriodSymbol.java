package com.ellelor.db.bean;

import java.io.Serializable;

/**
 * One marked period of an activity tracker's day: its kind, when it happened (seconds) and, for
 * sleep and workouts, how long it lasted (minutes).
 */
public class AM3SPeriodSymbol implements Serializable {
	private final AMType type;
	private final long time;
	private final int lastTime;

	public AM3SPeriodSymbol(AMType type, long time) {
		this(type, time, 0);
	}

	public AM3SPeriodSymbol(AMType type, long time, int lastTime) {
		this.type = type;
		this.time = time;
		this.lastTime = lastTime;
	}

	public AMType getType() {
		return type;
	}

	public long getTime() {
		return time;
	}

	public int getLastTime() {
		return lastTime;
	}
}
