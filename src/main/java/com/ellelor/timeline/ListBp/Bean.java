/*
 * Empty class with no fields, methods or constructors of its own.
 */
package com.ellelor.timeline.ListBp;

public class Bean {
}
