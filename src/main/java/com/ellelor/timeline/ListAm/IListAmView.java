/*
 * Declares one callback that hands an implementing view a single boolean, isFastDoubleTitle.
 */
package com.ellelor.timeline.ListAm;

public interface IListAmView {
    void isFastDoubleTitle(boolean isFastDoubleTitle);
}
