/*
 * Screen-side callback that receives a destination code and the intent to launch.
 */
package com.ellelor.login.welcome;

import android.content.Intent;

public interface IUserWelcome {
    void startActivity(int ispass, Intent intent);
}
