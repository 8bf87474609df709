/*
 * Lists the three kinds of day stage data: sleep, workout and walking.
 */
package com.ellelor.test.am.bean;

public enum AmStageDataType {

    SLEEP, WORKOUT, WALKING
}
