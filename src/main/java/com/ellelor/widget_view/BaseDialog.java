/*
 * Dialog that, when created, optionally sets a layout, positions the window (centred by default)
 * and applies a window animation, with initViews as a subclass hook in between.
 */
package com.ellelor.widget_view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import prireVel.V2.R;

public class BaseDialog extends Dialog {

	/**
	 * -1 means unset for gravity and animation. layoutId stays 0 with the theme-only constructors,
	 * so onCreate then sets no content view.
	 */
	private int gravity = -1, animId = -1, layoutId;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * setCancelable unboxes the Boolean, so passing null throws.
	 */
	public BaseDialog(Context context, int contentView, Boolean cancelOnclick) {
		super(context, R.style.daily_activity_dialog);
		this.layoutId = contentView;
		setCancelable(cancelOnclick);
	}

	public BaseDialog(Context context, int contentView, Boolean cancelOnclick,
			int gravity, int animId) {
		super(context, R.style.daily_activity_dialog);
		this.layoutId = contentView;
		setCancelable(cancelOnclick);
		this.gravity = gravity;
		this.animId = animId;
	}

	public BaseDialog(Context context) {
		this(context, R.style.CustomDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		if (layoutId != 0) {
			window.setContentView(layoutId);
		}
		if (gravity != -1) {
			window.setGravity(gravity);
		} else {
			window.setGravity(Gravity.CENTER);
		}
		// Runs after the content view and gravity are set, so overrides can find views in the
		// window, and before the animation is applied.
		initViews(window);
		if (animId != -1) {
			window.setWindowAnimations(animId);
		}
	}

	protected void initViews(Window window) {
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}
}
