package com.ellelor.db.bean;

/**
 * The kind of a marked period of an activity tracker's day.
 */
public enum AMType {
	SLEEP, WORKOUT, WALKING
}
