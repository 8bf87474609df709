/*
 * Callbacks through which HsInputController reports row edits and submit success or failure.
 */
package com.ellelor.input.hs;

public interface OnHsInputFormChangedListener {

    /**
     * 当有项目发生变化时的回调
     */
    public void onChanged();

    /**
     * 当提交成功时的回调
     */
    public void submitSuccess();

    /**
     * 当提交失败时的回调
     */
    public void submitFail();
}
