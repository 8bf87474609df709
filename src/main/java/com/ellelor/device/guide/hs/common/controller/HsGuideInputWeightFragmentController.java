/*
 * Builds a weight form from the current user's stored weight, converting it from kilograms into
 * the user's weight unit, and converts it back to kilograms on save. init() fills the unit, user
 * controller and form, so getWeightForm() returns null until it has run. openWeightPickerDialog()
 * opens a number picker, set up for that unit and seeded with the form's content, and hands it the
 * listener stored by the setter. Register that listener before opening the picker.
 */
package com.ellelor.device.guide.hs.common.controller;

import android.content.Context;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.input.hs.model.UnitFormItem;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.fennovo.wheelpicker.dialog.number.OnNumberPickerClickListener;
import com.fennovo.wheelpicker.dialog.number.NumberPickerDialog;

import prireVel.V2.R;

public class HsGuideInputWeightFragmentController extends BaseController {

    private UnitFormItem weightForm;

    private HsUnit unit;

    private UserController userController;

    private OnNumberPickerClickListener onPickerDialogClickListener;

    public HsGuideInputWeightFragmentController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        userController = new UserController(getContext());
        unit = userController.getCurrentUserWeightUnit();
        weightForm = new UnitFormItem();
        weightForm.setTitle(getContext().getString(R.string.input_hs_weight));
        weightForm.setUnit(unit.getName());
        // The stored weight is a float in kilograms. It is turned into a string and converted to
        // the user's unit, with "0.0" passed as the third argument.
        weightForm.setContent(HsTools.convertKgWeightToUserByUnit(Float.toString(userController.getCurrentUserWeight()), unit, "0.0"));
    }

    public UnitFormItem getWeightForm() {
        return weightForm;
    }

    public void openWeightPickerDialog() {
        NumberPickerDialog.Builder builder = new NumberPickerDialog.Builder(getContext());
        // Each unit gets its own column layout. KG uses a three-digit column from 5 to 0xff, then
        // ".", then one digit from 0 to 9. ST uses a two-digit column from 0 to 40, then ":", then
        // a two-digit column from 0 to 13, then "." and one digit. LB uses a three-digit column
        // from 11 to 562, then "." and one digit.
        switch (unit) {
            case KG:
                builder.setValue(weightForm.getContent())
                        .addColumn(3).setMax(0xff).setMin(5).addSeparator(".").addColumn(1).setMin(0).setMax(9).setEdgeMax(0).setEdgeMin(0);
                break;
            case ST:
                builder.setValue(weightForm.getContent())
                        .addColumn(2).setMax(40).setMin(0).addSeparator(":").addColumn(2).setMax(13).setMin(0).setEdgeMax(22).setEdgeMin(11).addSeparator(".").addColumn(1).setMin(0).setMax(9).setEdgeMax(2).setEdgeMin(0);
                break;
            case LB:
                builder.setValue(weightForm.getContent())
                        .addColumn(3).setMax(562).setMin(11).addSeparator(".").addColumn(1).setMin(0).setMax(9).setEdgeMax(1).setEdgeMin(0);
        }
        // The picker gets whatever listener is stored when it opens, so a listener set later is
        // not seen by a picker that is already showing.
        builder.setListener(onPickerDialogClickListener).build().showDialog();
    }

    public void setOnPickerDialogClickListener(OnNumberPickerClickListener onPickerDialogClickListener) {
        this.onPickerDialogClickListener = onPickerDialogClickListener;
    }

    public void saveWeight() {
        // The form content is in the user's unit, either from the initial conversion or from the
        // last confirmed pick. It is converted back to kilograms before it is stored.
        userController.resetCurrentUserWeight(HsTools.convertWeightToKgUnit(getWeightForm().getContent(), unit));
    }
}
