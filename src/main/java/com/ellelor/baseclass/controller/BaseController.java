/*
 * Controller base holding a context plus working and active flags; onResume and onPause switch
 * working on and off, and onDestroy just pauses.
 */
package com.ellelor.baseclass.controller;

import android.content.Context;

/**
 * 控制器基类
 */

public abstract class BaseController {
    private boolean isWorking = false;
    private boolean isActive = false;
    private Context context;

    public BaseController(Context context) {
        // init runs from this constructor, after the context is set but before any subclass field
        // initializers or constructor body.
        setContext(context);
        init();
    }

    protected abstract void init();

    public void onDestroy() {
        onPause();
    }

    public void onResume() {
        setWorking(true);
    }

    public void onPause() {
        setWorking(false);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isWorking() {
        return isWorking;
    }

    public void setWorking(boolean working) {
        isWorking = working;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
