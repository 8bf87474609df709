/*
 * Shows the connected-device layout and reacts to EventBus MessageEvents on the main thread. An
 * "upgrading" event opens a progress dialog, and "upgrade_error" or "upgraded" closes it. Only the
 * event's action string is read; its message field is ignored here.
 */
package com.ellelor.test.hs.view;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.ellelor.baseclass.BaseFragment;

import prireVel.V2.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HsMainBtDeviceFragment extends BaseFragment {

    private static String TAG = HsMainBtDeviceFragment.class.getSimpleName();

    private ProgressDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_main_bt_connected_layout);
    }

    @Override
    public void findView() {
    }

    @Override
    public void bindData() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showProgressDialog(boolean show) {
        if (show) {
            // Each "upgrading" event creates a new dialog and overwrites mDialog, so only the most
            // recent one can be dismissed later.
            mDialog = new ProgressDialog(getActivity());
            mDialog.show();
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The action must be non-null. Any action other than these three is ignored.
        if (event.action.equals("upgrading")) {
            showProgressDialog(true);
        } else if (event.action.equals("upgrade_error")) {
            showProgressDialog(false);
        } else if (event.action.equals("upgraded")) {
            showProgressDialog(false);
        }
    }

    public static class MessageEvent {
        public String action;
        public String message;

        public MessageEvent(String action, String message) {
            this.action = action;
            this.message = message;
        }
    }

}
