/*
 * Checks that the systolic row's picker in BpInputController changes the form only when confirmed.
 * The controller is built on a bare Activity and its rows come from getFormList. Calling
 * performAction on the systolic item shows an AlertDialog, and the test finds its wheel views by
 * walking the dialog's view tree. A wheel turned and then cancelled must leave the row at 120,
 * while the same turn confirmed with OK must store 135.
 */
package com.ellelor.input.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ellelor.input.hs.model.SimpleInputItem;
import com.ellelor.main.AppsDeviceParameters;
import com.fennovo.wheelpicker.core.AbstractWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Manual BP entry: tapping the systolic row opens the number picker, and the value turned on its
 * wheel goes into the form when OK is pressed; Cancel leaves the form as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppsDeviceParameters.class)
public class BpInputControllerTest {

	/**
	 * A depth-first walk that collects each AbstractWheel in view order; a wheel's own children
	 * are not searched.
	 */
	private static void collectWheels(View view, List<AbstractWheel> out) {
		if (view instanceof AbstractWheel) {
			out.add((AbstractWheel) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectWheels(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static AlertDialog openSysPicker(BpInputController controller, SimpleInputItem sys) {
		controller.performAction(sys);
		// Idling lets the dialog show before getLatestDialog reads it.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
		return (AlertDialog) dialog;
	}

	@Test
	public void systolicTurnedOnTheWheelGoesIntoTheFormOnOkOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BpInputController controller = new BpInputController(activity);
		SimpleInputItem sys = (SimpleInputItem) controller.getFormList().get(BpInputController.BP_SYS);

		AlertDialog dialog = openSysPicker(controller, sys);
		List<AbstractWheel> wheels = new ArrayList<AbstractWheel>();
		collectWheels(dialog.getWindow().getDecorView(), wheels);
		// mmHg: one wheel from 60 to 260, starting on the form's value
		assertEquals(1, wheels.size());
		// The wheel's adapter item at its current index equals the row's text, which shows the
		// picker starting on the form's value.
		assertEquals(sys.getContent(), wheels.get(0).getAdapter().getItem(wheels.get(0).getCurrentItem()));

		// With values counting up one by one from 60, index 135 − 60 = 75 holds 135.
		wheels.get(0).setCurrentItem(135 - 60);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel leaves the row's earlier 120 in place.
		assertEquals("120", sys.getContent());

		dialog = openSysPicker(controller, sys);
		// The wheels are gathered again from the newly shown dialog, so the old list is emptied
		// first.
		wheels.clear();
		collectWheels(dialog.getWindow().getDecorView(), wheels);
		wheels.get(0).setCurrentItem(135 - 60);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("135", sys.getContent());
	}
}
