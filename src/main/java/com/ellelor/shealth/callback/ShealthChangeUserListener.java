package com.ellelor.shealth.callback;

/**
 * Implemented by callers that react to an S Health user change; ret is passed through as given.
 */
public interface ShealthChangeUserListener {

    /**
     * s health user change listener
     */
    void shealthChangeUser(int ret);
}
