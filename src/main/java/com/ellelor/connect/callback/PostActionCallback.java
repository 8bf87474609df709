/*
 * Single-method callback reporting a boolean network status after an action.
 */
package com.ellelor.connect.callback;

public interface PostActionCallback {
    void postAction(boolean netStatus);
}
