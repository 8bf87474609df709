/*
 * Holds the step-goal bounds, 0 and 60000, as mutable static ints.
 */
package com.ellelor.main.am.common;

public class AmConstants {

    public static int MIN_STEP_GOAL = 0;
    public static int MAX_STEP_GOAL = 60000;
}
