/*
 * A mutable generic pair of public x and y values.
 */
package com.ellelor.test.bp.baseView;

public class PointT<T> {
    public T x;
    public T y;

    public PointT(T x, T y) {
        this.x = x;
        this.y = y;
    }
}
