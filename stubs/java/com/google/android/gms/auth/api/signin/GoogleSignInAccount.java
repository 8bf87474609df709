// Stand-in for Google Play services sign-in (not served by any registry): an account and the
// fitness options the user has allowed it when signing in (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.fitness.FitnessOptions;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    final Set<FitnessOptions> granted = new HashSet<>();
}
