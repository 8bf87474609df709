// Stand-in for Google Play services sign-in (not served by any registry): an account and the
// fitness options it has been granted. Nothing grants them on this machine.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.fitness.FitnessOptions;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    final Set<FitnessOptions> granted = new HashSet<>();
}
