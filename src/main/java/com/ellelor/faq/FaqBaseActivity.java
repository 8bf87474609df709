/*
 * Shared base for FAQ screens. It passes creation straight to BaseActivity and adds two helpers
 * that set the slide animations for activity transitions.
 */
package com.ellelor.faq;

import android.os.Bundle;

import com.ellelor.baseclass.BaseActivity;

import prireVel.V2.R;

/**
 * FAQ base activity
 * 
 */
public class FaqBaseActivity extends BaseActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void goToActivityAnim() {
		overridePendingTransition(R.anim.push_right_out, R.anim.push_left_in);
	}

	public void goBackActivityAnim() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

}
