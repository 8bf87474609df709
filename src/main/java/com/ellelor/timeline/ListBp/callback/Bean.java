/*
 * Declares an empty class in the callback package with no members.
 */
package com.ellelor.timeline.ListBp.callback;

public class Bean {
}
