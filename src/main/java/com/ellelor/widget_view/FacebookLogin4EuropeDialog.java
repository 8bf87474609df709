package com.ellelor.widget_view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Tells a user in Europe that the Facebook account is bound to an account of this app, and
 * offers to sign in with its e-mail; the listener hears whether the user agreed.
 */
public class FacebookLogin4EuropeDialog extends AlertDialog {
    public interface OnFacebookLoginListener {
        void onResult(boolean isSuccess);
    }

    public FacebookLogin4EuropeDialog(Activity activity, String userName, boolean cancelable, final OnFacebookLoginListener listener) {
        super(activity);
        setCancelable(cancelable);
        setUserName(userName);
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }

    public void setUserName(String userName) {
        setMessage("This Facebook account is linked to " + userName + ". Sign in with this e-mail?");
    }
}
