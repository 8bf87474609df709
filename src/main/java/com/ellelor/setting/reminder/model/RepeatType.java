/*
 * Empty class with no members or behavior.
 */
package com.ellelor.setting.reminder.model;

public class RepeatType {

}
