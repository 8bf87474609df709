/*
 * A centered dialog whose title, description, and two button labels and click listeners are stored
 * by chained setters. The stored values are applied only when the dialog builds its content in
 * onCreate. Set them before the dialog is first shown, because later values are not pushed to
 * views that are already inflated. The title and description appear only when their text is
 * non-null. Each button appears whenever the layout contains it, even with null text or a null
 * listener.
 */
package com.ellelor.test.hs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import prireVel.V2.R;

public class CustomDialog extends Dialog {

    private static final String TAG = CustomDialog.class.getSimpleName();

    private Context mContext;

    private String mTitle;

    private String mDescription;

    private String mPosBtnContent;

    private View.OnClickListener mPosBtnListener;

    private String mNegBtnContent;

    private View.OnClickListener mNegBtnListener;

    public CustomDialog(Context context) {
        // Falls back to the CustomDialog style resource as the dialog theme.
        this(context, R.style.CustomDialog);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity is set on the window before inflating, so the dialog is centered instead of
        // using the theme's default position.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_custom);

        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        if (mTitle != null) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(mTitle);
        }

        TextView descriptionTextView = (TextView) findViewById(R.id.tv_description);
        if (mDescription != null) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(mDescription);
        }

        // The buttons are gated on the view existing, not on setNegativeButton or
        // setPositiveButton having been called, so an unset button still shows with empty text and
        // no listener.
        Button negBtn = (Button) findViewById(R.id.btn_no);
        if (negBtn != null) {
            negBtn.setVisibility(View.VISIBLE);
            negBtn.setText(mNegBtnContent);
            negBtn.setOnClickListener(mNegBtnListener);
        }


        Button posBtn = (Button) findViewById(R.id.btn_yes);
        if (posBtn != null) {
            posBtn.setVisibility(View.VISIBLE);
            posBtn.setText(mPosBtnContent);
            posBtn.setOnClickListener(mPosBtnListener);
        }

    }

    /**
     * This is an overload, not an override, of Dialog.setTitle(CharSequence). A String argument
     * resolves here and is only stored for onCreate, never passed to the window title.
     */
    public CustomDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CustomDialog setDescription(String description) {
        mDescription = description;
        return this;
    }

    /**
     * The listener is attached as is, so a click does not dismiss the dialog unless the listener
     * does so itself.
     */
    public CustomDialog setPositiveButton(String posBtnContent, View.OnClickListener listener) {
        mPosBtnContent = posBtnContent;
        mPosBtnListener = listener;
        return this;
    }

    public CustomDialog setNegativeButton(String negBtnContent, View.OnClickListener listener) {
        mNegBtnContent = negBtnContent;
        mNegBtnListener = listener;
        return this;
    }
}
