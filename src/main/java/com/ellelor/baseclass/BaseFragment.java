/*
 * Shared base for fragments. A subclass picks its layout with setContentView, either a resource id
 * or a ready view, before the view is created. onCreateView inflates the root only once and
 * returns the same view every later time. onActivityCreated builds the ToolBarBuilder, calls
 * findView and then bindData, and registers with EventBus. onDestroyView unregisters from
 * EventBus. Helper methods look up child views in rootView and show or close a lazily built
 * loading dialog.
 */
package com.ellelor.baseclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.utils.DialogUtil;
import com.ellelor.widget_view.ToolBarBuilder;

import prireVel.V2.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends BasePermissionFragment {
    private static final String TAG = "BaseFragment";
    /**
     * Kept after onDestroyView, so a recreated view reuses this instance instead of inflating
     * again.
     */
    public View rootView = null;
    private DialogUtil dialogutil;
    public ToolBarBuilder toolBarBuilder;
    private boolean isHiddenState = false;


    /**
     * Set by setContentView(int) and read only when rootView is still null in onCreateView.
     */
    public int rootResourcesId;
    private AlertDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(rootResourcesId, container,false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolBarBuilder = new ToolBarBuilder(getActivity());
        // findView runs before bindData, so bindData can use the views that findView looked up.
        findView();
        bindData();
        // This registration pairs with the unregister in onDestroyView, and it is redone each time
        // the activity is created.
        EventBus.getDefault().register(this);
    }

    public abstract void findView();

    public abstract void bindData();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void eventBusNullMethod(Object o) {

    }

    public void isDestroy(){

    }

    /**
     * 找控件
     */
    public <T extends View> T findViewById(int id) {
        // Searches only rootView, so it needs a layout set or inflated first.
        return rootView.findViewById(id);
    }


    @Subscribe
    public void userListener(Integer connectState) {
    }

    /**
     * 设置布局
     */
    protected void setContentView(int inflateResource) {
        // Must be called before onCreateView. After the first inflation, a new id has no effect.
        rootResourcesId = inflateResource;
    }

    /**
     * 设置布局
     */
    protected void setContentView(View view) {
        // A view supplied here is returned by onCreateView as is, without inflating
        // rootResourcesId.
        rootView = view;
    }

    public void showLoading() {
        // The dialog is built once with the TransDialog style, is not cancelable, and is reused by
        // later calls.
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TransDialog);
            builder.setView(R.layout.loading_layout);
            builder.setCancelable(false);
            progressDialog = builder.create();
        }
        if (progressDialog == null || getActivity().getWindow() == null) return;
        progressDialog.show();
    }

    public void closeLoading() {
        // Dismisses only a dialog that is showing, so calling this before showLoading does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isHiddenState() {
        return isHiddenState;
    }

    /**
     * Only stored and returned here. Nothing in this class reads it.
     */
    public void setHiddenState(boolean hiddenState) {
        isHiddenState = hiddenState;
    }
}
