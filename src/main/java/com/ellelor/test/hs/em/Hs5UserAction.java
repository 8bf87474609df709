package com.ellelor.test.hs.em;

/**
 * Each constant names one change made to a user stored on the scale.
 */
public enum Hs5UserAction {

    // Add the user to the scale
    ADD_USER,

    // Update the user to the scale
    UPDATE_USER,

    // Delete the user to the scale
    DELETE_USER


}
