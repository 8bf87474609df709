/*
 * Callback through which the user list reports a tapped row, passing that row's userName.
 */
package com.ellelor.googlefit;

public interface GoogleFitListItemClick {
    void googleFitListItemClick(String isClick);
}
