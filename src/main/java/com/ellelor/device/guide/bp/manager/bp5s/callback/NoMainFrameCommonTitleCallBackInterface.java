/*
 * Two click hooks, one for a back button and one for a right-side text view.
 */
package com.ellelor.device.guide.bp.manager.bp5s.callback;

/**
 * 非主控件通用标题回调接口
 */
public interface NoMainFrameCommonTitleCallBackInterface {

    void clickBackButton();

    void clickRightTextView();

}
