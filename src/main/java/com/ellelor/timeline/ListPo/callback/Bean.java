/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ellelor.timeline.ListPo.callback;

public class Bean {}
