/*
 * Screen where the user enters their weight. The controller holds the form and does the unit
 * conversion. Tapping the weight row opens the controller's picker, and a confirmed pick is
 * written into the form and redrawn. Tapping done saves the weight through the controller and then
 * reports SET_WEIGHT_COMPLETE.
 */
package com.ellelor.device.guide.hs.common.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellelor.device.guide.hs.common.controller.HsGuideInputWeightFragmentController;
import com.ellelor.main.AppsDeviceParameters;
import com.fennovo.wheelpicker.dialog.number.OnNumberPickerClickListener;

import prireVel.V2.R;

public class HsGuideInputWeightFragment extends DeviceGuideFragment implements View.OnClickListener {

    private View doneButton;

    private View weightInputLayout;

    private TextView weightValueTextView;

    private TextView weightTitleTextView;

    public static final String SET_WEIGHT_COMPLETE = "set_weight";

    private HsGuideInputWeightFragmentController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_guide_input_weight_fragment_layout);
    }

    @Override
    public void findView() {
        TextView txt1 = (TextView) findViewById(R.id.device_guide_hs6_3_txt1);
        txt1.setTypeface(AppsDeviceParameters.typeFace_light);
        TextView txt2 = (TextView) findViewById(R.id.device_guide_hs6_3_txt2);
        txt2.setTypeface(AppsDeviceParameters.typeFace_light);
        weightValueTextView = (TextView) findViewById(R.id.input_item_content);
        weightTitleTextView = (TextView) findViewById(R.id.input_item_title);
        weightInputLayout = findViewById(R.id.input_weight_layout);
        doneButton = findViewById(R.id.target_weight_done);
        // The controller is created here because bindData reads its form right away. That means
        // findView has to run before bindData.
        controller = new HsGuideInputWeightFragmentController(getActivity());
    }

    @Override
    public void bindData() {
        doneButton.setOnClickListener(this);
        weightInputLayout.setOnClickListener(this);
        weightTitleTextView.setText(controller.getWeightForm().getTitle());
        // The value text shows the form's toString() rather than its bare content, and it is
        // refreshed the same way after each pick.
        weightValueTextView.setText(controller.getWeightForm().toString());
        // This must be registered before the picker can open, because the controller passes the
        // listener to the dialog only when it builds it.
        controller.setOnPickerDialogClickListener(new OnNumberPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, String item) {
                // Only the positive button changes the form. Any other button just closes the
                // dialog and leaves the previous value in place.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    controller.getWeightForm().setContent(item);
                    weightValueTextView.setText(controller.getWeightForm().toString());
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.input_weight_layout:
                controller.openWeightPickerDialog();
                break;
            case R.id.target_weight_done:
                // The weight is stored before the step listener is told, so it is already saved
                // when the guide moves on.
                controller.saveWeight();
                onGuideComplete(SET_WEIGHT_COMPLETE);
                break;
        }
    }
}
