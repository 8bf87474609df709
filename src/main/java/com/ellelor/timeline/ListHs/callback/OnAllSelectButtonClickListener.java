/*
 * Callback the adapter fires with whether every weight row is now checked.
 */
package com.ellelor.timeline.ListHs.callback;

public interface OnAllSelectButtonClickListener {
    public void onClick(boolean state);
}
