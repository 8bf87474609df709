/*
 * Holds public references to the widgets of one dialog, so a single object can be passed around
 * and its title, content texts, check box and dismiss image reached directly. No field is set
 * here, so each one stays null until a caller assigns the inflated view.
 */
package com.ellelor.test.bp.bean;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class BpConnectGuideNoDataDialogBean {
    public RelativeLayout backGroundLayout;
    public RelativeLayout bpNoDataDialogContentFifthLayout;
    public TextView titleTextView;
    public TextView bpNoDataDialogContentFirstTextView;
    public TextView bpNoDataDialogContentSecondTextView;
    public TextView bpNoDataDialogContentThirdTextView;
    public TextView bpNoDataDialogContentFourthTextView;
    public TextView bpNoDataDialogContentFifthTextView1;
    public TextView bpNoDataDialogContentFifthTextView2;
    public View titleSeparateLine;
    public ImageView dismissImageView;
    public LinearLayout notShowNoDataDialogCheckBoxLayout;
    public CheckBox doNotShowThisAgainCheckBox;
    public ScrollView bp7sContentLayout;

}
