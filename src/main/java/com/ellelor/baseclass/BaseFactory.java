/*
 * Declares an abstract base class that has no members at all.
 */
package com.ellelor.baseclass;

public abstract class BaseFactory {
}
