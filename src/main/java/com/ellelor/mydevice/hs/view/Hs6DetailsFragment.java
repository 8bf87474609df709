/*
 * Shows a cloud scale's details with Wi-Fi reset, forget, a room temperature/humidity panel and an
 * optional firmware upgrade. The panel's on/off state is read from and written to the controller,
 * and the panel is visible only when switched on. bindData asks the controller whether an upgrade
 * exists and reveals the hidden upgrade button only on a true answer. Forgetting goes through a
 * confirmation dialog and then forgetDevice. The unbind result returns through this fragment's
 * onComplete/onFail, registered with setUnbindUserListener. Upgrade results use separate anonymous
 * listeners.
 */
package com.ellelor.mydevice.hs.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.device.guide.hs.common.view.ResetCloudDeviceWifiActivity;
import com.ellelor.log.LogUtils;
import com.ellelor.main.hs.error.HsErrorUtils;
import com.ellelor.mydevice.hs.controller.Hs6DetailsFragmentController;
import com.ellelor.mydevice.hs.controller.callback.OnHttpRequestCompleteListener;
import com.ellelor.mydevice.hs.widget.HsHumitureTipDialog;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

public class Hs6DetailsFragment extends DeviceDetailsFragment<Hs6DetailsFragmentController>
        implements View.OnClickListener, OnHttpRequestCompleteListener<Integer> {

    /**
     * Views cached by findView; bindData and the click and toggle handlers need them set first.
     */
    private TextView productTextView;
    private TextView resetWifi;
    private TextView forgetDevice;
    private ToggleButton humitureSwitcher;
    private TextView temperatureTextView;
    private TextView humidityTextView;
    private View humitureRoot;
    private String UPGRADE_REQUEST_TAG;
    private View upgradeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_details_hs6_layout);
    }

    @Override
    public Hs6DetailsFragmentController createDetailsController(TBDevice device) {
        return new Hs6DetailsFragmentController(getContext(), device);
    }

    @Override
    public void findView() {
        productTextView = (TextView) findViewById(R.id.product_id_content_text_view);
        resetWifi = (TextView) findViewById(R.id.reset_wifi);
        forgetDevice = (TextView) findViewById(R.id.forget_device);
        humitureSwitcher = (ToggleButton) findViewById(R.id.humiture_switcher);
        temperatureTextView = (TextView) findViewById(R.id.temperature_data);
        humidityTextView = (TextView) findViewById(R.id.home_humidity_data);
        humitureRoot = findViewById(R.id.humiture_layout);
        upgradeButton = findViewById(R.id.upgrade_button);
    }

    @Override
    public void bindData() {
        // Under the "ar" language check, the panel gets its padding from dimension resources (x60
        // horizontal, x38 vertical).
        if (AdaptationUtils.equal2L("ar")) {
            humitureRoot.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.x60), getActivity().getResources().getDimensionPixelSize(R.dimen.x38), getActivity().getResources().getDimensionPixelSize(R.dimen.x60), getActivity().getResources().getDimensionPixelSize(R.dimen.x38));
        }
        productTextView.setText(getDetailsController().getDeviceNormalName() + " "
                + getDetailsController().getDeviceNormalMac());

        resetWifi.setOnClickListener(this);
        forgetDevice.setOnClickListener(this);
        // The stored state is applied before the change listener is attached. Restoring the toggle
        // therefore does not write the value back or show the tip dialog.
        humitureSwitcher.setChecked(getDetailsController().isHumitureOpen());
        humitureSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getDetailsController().setHumitureOpen(isChecked);
                // Switching on also fills the readings and shows a tip dialog; switching off only
                // hides the panel.
                humitureRoot.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                if (isChecked) {
                    setHumitureData();

                    new HsHumitureTipDialog(getActivity()).show();
                }
            }
        });

        // Sets the initial panel state by hand, because the listener was not attached when
        // setChecked ran.
        humitureRoot.setVisibility(humitureSwitcher.isChecked() ? View.VISIBLE : View.GONE);
        if (humitureSwitcher.isChecked()) {
            setHumitureData();
        }

        // Hidden until getUpgradeInfo answers true. A false answer leaves it hidden; a failure
        // shows an error dialog.
        upgradeButton.setVisibility(View.GONE);
        upgradeButton.setOnClickListener(this);
        // Must be set before forgetDevice can be called, so the unbind result reaches
        // onComplete/onFail below.
        getDetailsController().setUnbindUserListener(this);
        ((Hs6DetailsFragmentController) getDetailsController()).getUpgradeInfo(new OnHttpRequestCompleteListener<Boolean>() {
            @Override
            public void onComplete(Boolean aBoolean) {
                if (aBoolean) {
                    upgradeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String errorID) {
                HsErrorUtils.showErrorDialog(getContext(), errorID);
            }
        });
    }

    /**
     * The controller's array holds temperature at index 0 and humidity at index 1. A null array
     * leaves both texts as they were.
     */
    public void setHumitureData() {
        String[] dataArray = getDetailsController().getHumitureDataUnitArray();
        if (dataArray != null) {
            temperatureTextView.setText(dataArray[0]);
            humidityTextView.setText(dataArray[1]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_device:
                LogUtils.e(this, "forget_device");
                openDeleteUserDialog();
                break;
            case R.id.reset_wifi:
                Intent intent = new Intent(getActivity(), ResetCloudDeviceWifiActivity.class);
                intent.putExtra("type", getDetailsController().getDevice().getDeviceType());
                startActivity(intent);
                break;
            case R.id.upgrade_button:
                showUpgradeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The button slots are swapped: Cancel is the positive button and OK, which sends the unbind
     * request, is the negative one.
     */
    private void openDeleteUserDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.user_userinfo_proDia_title))
                .setMessage(getResources().getString(R.string.deletecurrentuserdialog)).setCancelable(false)
                .setPositiveButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On failure, onFail closes this indicator; on success, the activity
                        // finishes.
                        showLoading();
                        getDetailsController().forgetDevice();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Confirming starts the upgrade; cancelling leaves the button visible so the user can try
     * again.
     */
    private void showUpgradeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.Upgrade_confirm)).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startUpgrade();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * The button is hidden only when the controller reports true. A false result or a failure
     * keeps it visible.
     */
    public void startUpgrade() {
        ((Hs6DetailsFragmentController) getDetailsController()).startUpgrade(new OnHttpRequestCompleteListener<Boolean>() {
            @Override
            public void onComplete(Boolean aBoolean) {
                if (aBoolean) {
                    upgradeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String errorID) {

            }
        });
    }

    @Override
    public void onComplete(Integer integer) {
        getActivity().finish();
    }

    @Override
    public void onFail(String errorID) {
        closeLoading();
        // Shows the error ID itself as a short toast; the screen stays open.
        Toast.makeText(getActivity(), errorID, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnected(String deviceMac, String msg) {

    }

    @Override
    public void onDisconnected(String deviceMac, String msg) {

    }
}
