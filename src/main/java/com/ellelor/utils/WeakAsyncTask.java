/*
 * Each AsyncTask step reads the weak target first and hands it to the subclass, so subclasses
 * implement the target-taking forms and never hold a strong reference.
 */
package com.ellelor.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask that holds its target (usually the activity) weakly: once the target is gone, the
 * steps that need it are skipped.
 */
public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget> extends AsyncTask<Params, Progress, Result> {

    /**
     * Once the collector clears it, it stays null, so every later step is skipped as well.
     */
    protected final WeakReference<WeakTarget> mTarget;

    public WeakAsyncTask(WeakTarget target) {
        mTarget = new WeakReference<>(target);
    }

    @Override
    protected final void onPreExecute() {
        WeakTarget target = mTarget.get();
        if (target != null) {
            onPreExecute(target);
        }
    }

    @Override
    @SafeVarargs
    protected final Result doInBackground(Params... params) {
        WeakTarget target = mTarget.get();
        // With the target gone, the result is null and the subclass is never called.
        return target != null ? doInBackground(target, params) : null;
    }

    @Override
    protected final void onPostExecute(Result result) {
        WeakTarget target = mTarget.get();
        if (target != null) {
            onPostExecute(target, result);
        }
    }

    protected void onPreExecute(WeakTarget target) {
    }

    protected abstract Result doInBackground(WeakTarget target, Params... params);

    protected void onPostExecute(WeakTarget target, Result result) {
    }
}
