/*
 * Activity base that creates a presenter from the subclass on create, binds itself as its view,
 * and on destroy unbinds and closes it.
 */
package com.ellelor.baseclass.Mvp;

import android.os.Bundle;

import com.ellelor.baseclass.BaseActivity;

import prireVel.V2.R;

public abstract class BaseMvpActivity<V, T extends BaseMvpPresenter<V>> extends BaseActivity {
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        presenter = createPresenter();
        // The cast is unchecked, so a subclass that does not implement V fails only when the
        // presenter uses its view.
        presenter.attachView((V) this);
    }

    protected abstract T createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView((V) this);
        presenter.closePresenter(true);
    }

}
