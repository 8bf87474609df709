/*
 * Declares an empty upgrade type with no fields or methods.
 */
package com.ellelor.upgrade;

public class UpgradeEntity {
}
