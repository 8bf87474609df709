// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served by any registry): emits the current state of each
// permission asked for and, from an activity, asks the system for the ones not yet granted (the
// answer reaches that activity's onRequestPermissionsResult).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> states = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        for (String name : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
            boolean rationale = activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
            states.add(new Permission(name, granted, rationale));
            if (!granted) {
                denied.add(name);
            }
        }
        if (activity != null && !denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
        return Observable.fromIterable(states);
    }
}
