/*
 * Declares an empty class with no fields or methods.
 */
package com.ellelor.trends.screenOrientation.am.bean;

public class AmHorizontalTrendsSleepBean {
}
