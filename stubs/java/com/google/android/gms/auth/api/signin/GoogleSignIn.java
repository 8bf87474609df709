// Stand-in for Google Play services sign-in (not served by any registry). Asking for permissions
// stands for the user signing in with a Google account and allowing the requested fitness data:
// from then on that account is the signed-in one and holds the permissions.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.android.gms.fitness.FitnessOptions;

public final class GoogleSignIn {
    private static final GoogleSignInAccount EXTENSION_ACCOUNT = new GoogleSignInAccount();
    private static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getAccountForExtension(Context context, FitnessOptions options) {
        return EXTENSION_ACCOUNT;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, FitnessOptions options) {
        return account != null && account.granted.contains(options);
    }

    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          FitnessOptions options) {
        signIn(account, options);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, GoogleSignInAccount account,
                                          FitnessOptions options) {
        signIn(account, options);
    }

    private static synchronized void signIn(GoogleSignInAccount account, FitnessOptions options) {
        account.granted.add(options);
        signedIn = account;
    }
}
