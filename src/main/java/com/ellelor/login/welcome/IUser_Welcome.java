/*
 * View side of the welcome screen, which opens the screen the model chose.
 */
package com.ellelor.login.welcome;

import android.content.Intent;

public interface IUser_Welcome {

    void startActivity(int type,Intent intent);
}
