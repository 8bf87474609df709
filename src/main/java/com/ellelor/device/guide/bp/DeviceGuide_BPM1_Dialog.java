/*
 * Builds a centred confirmation dialog with an optional title and two buttons, using values stored
 * by chained setters. setTitle, setPositiveButton and setNegativeButton only record fields.
 * onCreate runs on the first show and copies those fields into the inflated layout, so values set
 * after that point are not displayed.
 */
package com.ellelor.device.guide.bp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import prireVel.V2.R;

public class DeviceGuide_BPM1_Dialog extends Dialog {
	private Context mContext = null;
	
	private static final String TAG = DeviceGuide_BPM1_Dialog.class.getSimpleName();

	private String mTitle;
	private String mPosBtnContent;
	private String mNegBtnContent;
	private View.OnClickListener mNegBtnListener, mPosBtnListener;

	public DeviceGuide_BPM1_Dialog(Context context) {
		this(context, R.style.CustomDialog);
	}
	
	public DeviceGuide_BPM1_Dialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	/**
	 * The title view is made visible only when a title was given; otherwise it keeps its layout
	 * default. Each button that is found is made visible even if its text or listener is null.
	 * Nothing here dismisses the dialog on a click, so a listener has to do that itself.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setGravity(Gravity.CENTER);//居中显示；
		setContentView(R.layout.dialog_bpm1_custom);
			
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		if(mTitle != null) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(mTitle);
		}
		
		Button btn_no = (Button) findViewById(R.id.btn_no);
		if(btn_no != null) {
			btn_no.setVisibility(View.VISIBLE);
			btn_no.setText(mNegBtnContent);
			btn_no.setOnClickListener(mNegBtnListener);
		}

		Button btn_yes = (Button) findViewById(R.id.btn_yes);
		if(btn_yes != null) {
			btn_yes.setVisibility(View.VISIBLE);
			btn_yes.setText(mPosBtnContent);
			btn_yes.setOnClickListener(mPosBtnListener);
		}
	}
	
	public DeviceGuide_BPM1_Dialog setTitle(String title) {
		mTitle = title;
		return this;
	}
	
	public DeviceGuide_BPM1_Dialog setPositiveButton(String text, View.OnClickListener listener) {
		mPosBtnContent = text;
		mPosBtnListener = listener;
		return this;
	}
	
	public DeviceGuide_BPM1_Dialog setNegativeButton(String text, View.OnClickListener listener) {
		mNegBtnContent = text;
		mNegBtnListener = listener;
		return this;
	}
}
