/*
 * Callback that passes a single boolean share state to onChanged.
 */
package com.ellelor.timeline.ListHs.callback;

public interface OnShareStateChanged {
    public void onChanged(boolean isShared);
}
