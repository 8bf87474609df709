/*
 * A two-button prompt dialog whose setters only store text, color, visibility and callback choices
 * in fields and return this for chaining. Nothing reaches the views until
 * CustomBaseDialog.onCreate calls initData, which looks up the layout's views and applies the
 * stored values. So every setter must be called before the dialog is first shown; calls made after
 * that only change fields. Each button click dismisses the dialog first and then forwards to the
 * optional DialogCallback. The dialog is made non-cancelable, so only the buttons close it.
 */
package com.ellelor.widget_view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import prireVel.V2.R;

/**
 * 提示框
 */

public class AppUpgradeDialog extends CustomBaseDialog {
    TextView mtvTitle;
    TextView mtvLeft;
    TextView mtvMessage;
    LinearLayout mllRightContainer;
    TextView mtvRight;
    View mtvLine;
    private int mTitleRid;
    private CharSequence mMessageCharSequence;
    private int mMessageRid;
    private DialogCallback mCallback;
    private int mLeftRid;
    private String mLeftStr;
    private String mTitleStr;
    private String mMessageStr;
    /**
     * -1 means "not set, keep the layout's color". Because an ARGB int of -1 is opaque white
     * (0xFFFFFFFF), passing white is also treated as unset.
     */
    private int mLeftColor = -1;
    private boolean mShowLeft = true;
    /**
     * Defaults to false, so the right button stays hidden unless showRight(true) is called.
     */
    private boolean mShowRight;
    private boolean mShowTitle = true;
    private int mRightRid;
    private String mRightStr;
    private int mRightColor = -1;

    public AppUpgradeDialog(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.view_dialog_prompt;
    }

    @Override
    void initData() {
        mtvTitle = findViewById(R.id.tv_title);
        mtvLeft = findViewById(R.id.tv_left);
        mtvMessage = findViewById(R.id.tv_message);
        mllRightContainer = findViewById(R.id.ll_right_container);
        mtvRight = findViewById(R.id.tv_right);
        mtvLine = findViewById(R.id.prompt_line);

        // The resource id is applied after the string, so when both are set the resource text
        // wins. When neither is set, the layout's own text stays.
        if (!TextUtils.isEmpty(mTitleStr)) {
            mtvTitle.setText(mTitleStr);
        }
        if (mTitleRid != 0) {
            mtvTitle.setText(mTitleRid);
        }
        if(TextUtils.isEmpty(mtvTitle.getText().toString())){
            mtvTitle.setVisibility(View.GONE);
        }

        // The message has three sources applied in increasing priority: String, then resource id,
        // then CharSequence. A call such as setMessage("x") resolves to the String overload, not
        // the CharSequence one.
        if (!TextUtils.isEmpty(mMessageStr)) {
            mtvMessage.setText(mMessageStr);
        }
        if (mMessageRid != 0) {
            mtvMessage.setText(mMessageRid);
        }

        if (!TextUtils.isEmpty(mMessageCharSequence)) {
            mtvMessage.setText(mMessageCharSequence);
        }

        if (!TextUtils.isEmpty(mLeftStr)) {
            mtvLeft.setText(mLeftStr);
        }
        if (mLeftRid != 0) {
            mtvLeft.setText(mLeftRid);
        }
        if (mLeftColor != -1) {
            mtvLeft.setTextColor(mLeftColor);
        }
        // Dismissing before the callback means the callback runs while the dialog is already
        // closing, so it can safely open another dialog.
        mtvLeft.setOnClickListener(view -> {
            dismiss();
            onLeft();
        });
        mtvLeft.setVisibility(mShowLeft ? View.VISIBLE : View.GONE);
        // This runs after the empty-title check above, so mShowTitle decides the title's final
        // visibility.
        mtvTitle.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);

        mllRightContainer.setVisibility(mShowRight ? View.VISIBLE : View.GONE);
        if (mShowRight) {
            // The divider between the buttons appears only when both buttons are shown. For
            // example, showRight(true) with showLeft(false) hides it.
            mtvLine.setVisibility(mShowLeft ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(mRightStr)) {
                mtvRight.setText(mRightStr);
            }
            if (mRightRid != 0) {
                mtvRight.setText(mRightRid);
            }
            if (mRightColor != -1) {
                mtvRight.setTextColor(mRightColor);
            }
            mtvRight.setOnClickListener(view -> {
                dismiss();
                onRight();
            });
        }
        // setCancelable(false) makes the back key and touches outside the window unable to close
        // the dialog.
        this.setCancelable(false);
    }

    /**
     * 设置标题（resource熟悉，int类型）
     *
     * @param titleRid 标题
     */
    @Override
    public void setTitle(int titleRid) {
        mTitleRid = titleRid;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog setTitle(String title) {
        mTitleStr = title;
        return this;
    }

    /**
     * 设置文本内容（resource熟悉，int类型）
     *
     * @param messageRid 文本内容
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog setMessage(int messageRid) {
        mMessageRid = messageRid;
        return this;
    }

    /**
     * 设置文本内容
     *
     * @param message 文本内容
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog setMessage(String message) {
        mMessageStr = message;
        return this;
    }

    /**
     * 设置文本内容
     *
     * @param message 文本内容
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog setMessage(CharSequence message) {
        mMessageCharSequence = message;
        return this;
    }

    /**
     * 设置左边按钮文字（resource熟悉，int类型）
     *
     * @param leftRid 按钮文字
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog setLeft(int leftRid) {
        mLeftRid = leftRid;
        return this;
    }

    /**
     * 设置左边按钮文字
     *
     * @param left 按钮文字
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog setLeft(String left) {
        mLeftStr = left;
        return this;
    }

    /**
     * 设置左边按钮文字颜色（int类型）
     *
     * @param leftColor 按钮文字颜色
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog setLeftColor(int leftColor) {
        mLeftColor = leftColor;
        return this;
    }

    /**
     * 设置是否需要右边按钮
     *
     * @param show 是否显示
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog showRight(boolean show) {
        mShowRight = show;
        return this;
    }

    /**
     * 设置是否需要左边按钮
     *
     * @param show 是否显示
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog showLeft(boolean show) {
        mShowLeft = show;
        return this;
    }

    /**
     * 设置是否显示标题
     *
     * @param show 是否显示
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog showTitle(boolean show) {
        mShowTitle = show;
        return this;
    }

    /**
     * 设置右边按钮文字（resource熟悉，int类型）
     *
     * @param rightRid 按钮文字
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog setRight(int rightRid) {
        mRightRid = rightRid;
        return this;
    }

    /**
     * 设置右边按钮文字
     *
     * @param right 按钮文字
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog setRight(String right) {
        mRightStr = right;
        return this;
    }

    /**
     * 设置右边按钮文字颜色（int类型）
     *
     * @param rightColor 按钮文字颜色
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog setRightColor(int rightColor) {
        mRightColor = rightColor;
        return this;
    }

    /**
     * 设置点击按钮的回调
     *
     * @param callback 回调
     * @return AppUpgradeDialog
     */
    public AppUpgradeDialog setCallback(DialogCallback callback) {
        mCallback = callback;
        return this;
    }

    private void onRight() {
        if (mCallback != null) {
            mCallback.onRight();
        }
    }

    private void onLeft() {
        if (mCallback != null) {
            mCallback.onLeft();
        }
    }

    /**
     * Both hooks are empty, so a caller can subclass this and override only the button it cares
     * about.
     */
    public static class DialogCallback {
        protected void onRight() {
        }

        protected void onLeft() {
        }
    }
}
