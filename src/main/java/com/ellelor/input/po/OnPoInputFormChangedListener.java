package com.ellelor.input.po;

/**
 * ClassName:OnPoInputFormChangedListener
 * 输入界面变化状态监听
 *
 */
public interface OnPoInputFormChangedListener {
	public void onChanged();//表单内容发生变化
	public void submitFail();//提交失败
	/**
	 * result is passed to the result screen as the poresult_currentItem extra.
	 */
	public void submitSuccess(String result);//提交成功
}
