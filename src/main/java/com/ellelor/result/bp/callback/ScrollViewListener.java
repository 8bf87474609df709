/*
 * Callback that takes an ObservableScrollView with its current and old l and t values.
 */
package com.ellelor.result.bp.callback;

import com.ellelor.result.bp.view.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
}
