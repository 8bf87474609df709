/*
 * Declares an empty Bean class with no fields or methods.
 */
package com.ellelor.timeline.ListPo;

public class Bean {
}
