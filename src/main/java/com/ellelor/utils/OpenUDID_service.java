/*
 * Hands bound clients a Binder that, for every transaction whatever its code, echoes back the
 * first int of the request and then the OpenUDID string saved in private preferences, or null when
 * none is stored.
 */
package com.ellelor.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

/** Returns the stored OpenUDID to callers over a Binder **/
public class OpenUDID_service extends Service {

    @Override
    public IBinder onBind(final Intent intent) {
        return new Binder() {
            @Override
            public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) {
                final SharedPreferences preferences = getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
                // The reply holds the echoed int before the string, so a reader must consume them
                // in that order.
                reply.writeInt(data.readInt());
                reply.writeString(preferences.getString("openudid", null));
                Log.i("aa", "openudid");
                return true;
            }
        };
    }

}
