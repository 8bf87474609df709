package com.ellelor.device.guide.hs.common.controller;

import android.content.Context;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.input.hs.model.UnitFormItem;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.fennovo.wheelpicker.a.b.b_2;
import com.fennovo.wheelpicker.a.b.d_2;

import prireVel.V2.R;

/**
 * Holds the weight form for the guide's weight step. The form content stays in the current user's
 * weight unit and is only turned back into kg by saveWeight.
 */
public class HsGuideInputWeightFragmentController extends BaseController {

    private UnitFormItem weightForm;

    private HsUnit unit;

    private UserController userController;

    private b_2 onPickerDialogClickListener;

    public HsGuideInputWeightFragmentController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        userController = new UserController(getContext());
        // The unit is read once, here. The picker setup and the save conversion both keep using
        // it, even if the user's setting changes later.
        unit = userController.getCurrentUserWeightUnit();
        weightForm = new UnitFormItem();
        weightForm.setTitle(getContext().getString(R.string.input_hs_weight));
        weightForm.setUnit(unit.getName());
        // The user's weight is converted from kg into their unit for display. "0.0" is passed
        // along with it.
        weightForm.setContent(HsTools.convertKgWeightToUserByUnit(Float.toString(userController.getCurrentUserWeight()), unit, "0.0"));
    }

    public UnitFormItem getWeightForm() {
        return weightForm;
    }

    /**
     * The picker is seeded with the current form content. A unit other than KG, ST or LB matches
     * no case, so the builder gets no per-unit setup.
     */
    public void openWeightPickerDialog() {
        d_2.a_2 builder = new d_2.a_2(getContext());
        switch (unit) {
            case KG:
                builder.b(weightForm.getContent())
                        .a(3).c(0xff).b(5).a(".").a(1).b(0).c(9).e(0).d(0);
                break;
            case ST:
                builder.b(weightForm.getContent())
                        .a(2).c(40).b(0).a(":").a(2).c(13).b(0).e(22).d(11).a(".").a(1).b(0).c(9).e(2).d(0);
                break;
            case LB:
                builder.b(weightForm.getContent())
                        .a(3).c(562).b(11).a(".").a(1).b(0).c(9).e(1).d(0);
        }
        // The listener field is read when the dialog opens, so it must already be set by then.
        builder.a(onPickerDialogClickListener).a().c();
    }

    public void setOnPickerDialogClickListener(b_2 onPickerDialogClickListener) {
        this.onPickerDialogClickListener = onPickerDialogClickListener;
    }

    /**
     * Converts the form content from the user's unit back to kg before storing it.
     */
    public void saveWeight() {
        userController.resetCurrentUserWeight(HsTools.convertWeightToKgUnit(getWeightForm().getContent(), unit));
    }
}
