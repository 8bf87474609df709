/*
 * Process-wide registry of listener objects of any callback interface. Each callback class asks
 * listeners(type) for the ones implementing its interface and calls them in registration order.
 * The copy-on-write list lets registration and dispatch happen on different threads without
 * locking. A listener implementing several interfaces is stored once and served to each of them.
 */
package com.vallelia.ble.callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered protocol listeners; each callback class hands its events to the listeners
 * of its own interface.
 */
public class CallBackManager {
    private static final CallBackManager instance = new CallBackManager();
    /**
     * Copy-on-write, so a dispatch loop iterates a snapshot while other code registers or
     * unregisters.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    private CallBackManager() {
    }

    public static CallBackManager getInstance() {
        return instance;
    }

    public void register(Object listener) {
        // Null and already-registered listeners (by equals) are ignored, so each listener hears an
        // event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Object listener) {
        listeners.remove(listener);
    }

    /** The registered listeners of one interface. */
    public <T> List<T> listeners(Class<T> type) {
        // A fresh list on each call, so a listener that unregisters inside its callback does not
        // disturb the current dispatch.
        List<T> result = new ArrayList<>();
        for (Object listener : listeners) {
            if (type.isInstance(listener)) {
                result.add(type.cast(listener));
            }
        }
        return result;
    }

    public void registerGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        register(callBack);
    }

    public void unregisterGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        unregister(callBack);
    }

    public void registerConfigCallBack(SyncCallBack.IConfigCallBack callBack) {
        register(callBack);
    }

    public void unregisterConfigCallBack(SyncCallBack.IConfigCallBack callBack) {
        unregister(callBack);
    }
}
