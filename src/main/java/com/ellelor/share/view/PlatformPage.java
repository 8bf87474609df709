/*
 * Declares an empty class with no fields or methods.
 */
package com.ellelor.share.view;

public class PlatformPage {
}
