/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.ellelor.timeline.ListHs;

public class Bean {
}
