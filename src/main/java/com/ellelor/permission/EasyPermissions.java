/*
 * A caller first asks through executePermissionsRequest, which prompts only when hasPermissions
 * finds a permission missing. The platform then calls the activity or fragment back, and that
 * callback has to forward its arguments to onRequestPermissionsResult. That method splits the
 * answer into granted and denied lists and reports each non-empty list to the object if it
 * implements PermissionCallbacks. Only when nothing was denied does it run the annotated methods
 * by reflection. somePermissionPermanentlyDenied tells a denied handler whether asking again can
 * still bring up a prompt.
 */
package com.ellelor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests: asks for the permissions that are missing, hands the result to the
 * caller's PermissionCallbacks and, once all are granted, runs the caller's methods marked with
 * {@link AfterPermissionGranted} for that request code.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Returns true for an empty perms array and stops at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for perms unless all are held already. object is an Activity or a support Fragment.
     */
    public static void executePermissionsRequest(Object object, String[] perms, int requestCode) {
        // Any other object type is ignored, so nothing is asked and no result arrives.
        if (object instanceof Activity) {
            Activity activity = (Activity) object;
            if (!hasPermissions(activity, perms)) {
                ActivityCompat.requestPermissions(activity, perms, requestCode);
            }
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            // requireContext throws when the fragment is not attached.
            if (!hasPermissions(fragment.requireContext(), perms)) {
                // The fragment's own requestPermissions sends the answer to that fragment's
                // onRequestPermissionsResult rather than to the activity's.
                fragment.requestPermissions(perms, requestCode);
            }
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object object) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are read at the same index, so they must be the same
        // length. An empty answer gives two empty lists and no callback.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (object instanceof PermissionCallbacks) {
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
            }
        }
        // Needs at least one grant and no denial. For example, 2 of 2 granted runs the methods,
        // while 1 of 2 granted reports both lists but runs nothing.
        if (!granted.isEmpty() && denied.isEmpty()) {
            runAnnotatedMethods(object, requestCode);
        }
    }

    /**
     * True when one of perms was denied with "don't ask again", so only the app settings can
     * grant it.
     */
    public static boolean somePermissionPermanentlyDenied(Object object, List<String> perms) {
        // A fragment uses its host activity, and any other object is cast to Activity. A
        // permission counts as denied for good when it is not held and the platform no longer asks
        // for a rationale.
        Activity activity = object instanceof Fragment ? ((Fragment) object).getActivity() : (Activity) object;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    private static void runAnnotatedMethods(Object object, int requestCode) {
        // Walks from the object's class up through its superclasses, so annotated methods declared
        // in a base class run too. getDeclaredMethods includes private methods, hence
        // setAccessible.
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                // Only methods with no parameters and the matching code are run; all others are
                // skipped silently.
                if (ann == null || ann.value() != requestCode || method.getParameterTypes().length != 0) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(object);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // An exception thrown inside the method arrives wrapped in
                    // InvocationTargetException and is rethrown unchecked with the method's name.
                    throw new RuntimeException("cannot run " + method.getName(), e);
                }
            }
        }
    }
}
