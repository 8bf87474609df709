/*
 * Presenter base that keeps a context and a weak reference to its view, which attachView sets and
 * detachView clears; subclasses supply initialisation and closePresenter.
 */
package com.ellelor.baseclass.Mvp;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class BaseMvpPresenter<T> {
   protected WeakReference<T> mViewRef;
    public Context context;

    public BaseMvpPresenter(Context context) {
      getContext(context);
    }


    public void getContext(Context context) {
        this.context = context;
    }

    public void attachView(T view) {
        mViewRef = new WeakReference(view);
    }

    /**
     * Throws NullPointerException before attachView or after detachView, since mViewRef is then
     * null; check isViewAttached first.
     */
    public T getView() {
        return mViewRef.get();
    }

    /**
     * 判断V接口是否关联
     *
     * @return
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * 解绑V接口
     * @param view
     */
    public void detachView(T view) {
        // The argument is ignored; whatever view is attached is cleared.
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public abstract void initialisation();

    public abstract void closePresenter(Boolean isOnDestroy);
}
