/*
 * Declares a single callback that implementers receive with one int flag.
 */
package com.ellelor.myvitals;

public interface MyVitalsToTrendsInterface {
    public void onMyVitalsToTrends(int flag);
}
