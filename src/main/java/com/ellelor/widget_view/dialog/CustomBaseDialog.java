/*
 * The base for dialogs that use R.style.Dialog. onCreate sets the subclass's layout and only then
 * calls initData, so view lookups work inside initData.
 */
package com.ellelor.widget_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import prireVel.V2.R;

/**
 * 创建弹框基类
 */
public abstract class CustomBaseDialog extends Dialog {

    public CustomBaseDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用子类提供的布局
        this.setContentView(getLayoutId());
        initData();
    }

    abstract int getLayoutId();

    abstract void initData();
}
