/*
 * Holds one process-wide link to the Samsung Health data store. getDefault lazily builds the
 * manager, whose constructor creates an SHealthInitialization, asks it to start the link, and
 * keeps the returned HealthDataStore. ShealthHandler reads that store on every message through
 * getmStore. disconnectService closes the store and clears the shared instance, so the next
 * getDefault call builds a new manager and a new link.
 */
package com.ellelor.shealth;

import android.app.Activity;
import android.content.Context;

import com.ellelor.s_health.SHealthInitialization;
import com.ellelor.s_health.ShealthController;
import com.ellelor.shealth.callback.ShealthStatusChangeListener;
import com.ellelor.utils.UIUtils;
import com.samsung.android.sdk.healthdata.HealthDataStore;

public class ShealthManager {
    private static ShealthManager defaultInstance;
    private HealthDataStore mStore;
    private SHealthInitialization sHealthInitialization ;

    public ShealthManager(Context context) {
        initShealth(context);
    }

    public static ShealthManager getDefault() {
        if (defaultInstance == null) {
            synchronized (ShealthManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ShealthManager(UIUtils.getContext());
                }
            }
        }
        return defaultInstance;
    }

    /**
     * The context is used only when no instance exists yet. Once one is built, later calls return
     * it and ignore the argument.
     */
    public static ShealthManager getDefault(Context context) {
        if (defaultInstance == null) {
            synchronized (ShealthManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ShealthManager(context);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * The null checks keep an already created initializer or store, so the link starts at most
     * once per manager.
     */
    private void initShealth(Context context) {
        if (sHealthInitialization == null) {
            sHealthInitialization = new SHealthInitialization(context);
        }
        if (mStore == null) {
            mStore = sHealthInitialization.startSHealthLink(context);
        }
    }



    public void setConnectListener(final ShealthStatusChangeListener listener) {
        ShealthController.setConn((connected, status) -> listener.connectionListener(connected, status));
    }

    public HealthDataStore getmStore() {
        return mStore;
    }

    public void setmStore(HealthDataStore mStore) {
        this.mStore = mStore;
    }

    public void openPermissionDialog(Activity activity) {
        if (sHealthInitialization != null) {
            sHealthInitialization.showShealthPermissionDialog(activity);
        }
    }

    public void disconnectService() {
        if (mStore != null) {
            mStore.disconnectService();
        }
        defaultInstance = null;
    }
}
