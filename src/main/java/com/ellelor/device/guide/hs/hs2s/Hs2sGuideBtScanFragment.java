/*
 * Scan page of the HS2S guide. It puts a stand-on tip in front of the base class tips and, on each
 * visibility change while attached, configures a device-list dialog controller for the HS2S type.
 * Confirming a device opens MainActivity, and the negative action finishes the host activity.
 */
package com.ellelor.device.guide.hs.hs2s;

import android.content.Intent;

import com.ellelor.connect.DialogDeviceList.controller.ConnectDeviceDialogController;
import com.ellelor.connect.modle.DialogDeviceList;
import com.ellelor.device.guide.hs.common.fragment.BtScanFragment;
import com.ellelor.device.guide.hs.common.view.ScanTipView;
import com.ellelor.log.LogUtils;
import com.ellelor.main.MainActivity;

import prireVel.V2.R;

import java.util.List;

public class Hs2sGuideBtScanFragment extends BtScanFragment {

    private ConnectDeviceDialogController connectDeviceDialogManager;

    @Override
    public List<ScanTipView> createScanTipView() {
        List<ScanTipView> scanTipViews = super.createScanTipView();
        ScanTipView standOnTipView = new ScanTipView(getContext(), R.layout.device_guide_bt_scan_tip_stand_on_layout);
        // A life time of 0 here, against 8000 on the HS2 page; the tip is still placed at index 0,
        // before every base class tip.
        standOnTipView.setLifeTime(0L);
        scanTipViews.add(0, standOnTipView);
        return scanTipViews;
    }

    @Override
    public void bindData() {
        // Adds nothing to the base class binding.
        super.bindData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.i("ConnectDeviceDialogCont", "isVisibleToUser:"+isVisibleToUser);
        // The hint can arrive before attachment, and with no activity there is nothing to build
        // the controller from.
        if (getActivity() == null) {
            return;
        }
        // A new controller is built on every visibility change, replacing the earlier reference;
        // showDeviceEnable follows the current visibility.
        connectDeviceDialogManager = new ConnectDeviceDialogController(getActivity());
        connectDeviceDialogManager.showDeviceEnable(isVisibleToUser);
        connectDeviceDialogManager.showDeviceType("HS2S");
        connectDeviceDialogManager.ingoreForgetButton();
        connectDeviceDialogManager.showScanAllDevice(true);
        connectDeviceDialogManager.setOnItemClickListener(new ConnectDeviceDialogController.OnItemClickListener() {
            @Override
            public void setDeviceDialogPositiveClick(DialogDeviceList deviceList) {
                // Scan-all is switched off on the controller before moving on to MainActivity.
                connectDeviceDialogManager.showScanAllDevice(false);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }

            @Override
            public void setDeviceDialogNegativeClick() {
                getActivity().finish();
            }
        });
    }
}
