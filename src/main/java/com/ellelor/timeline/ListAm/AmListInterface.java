/*
 * Declares host-facing list actions: scroll to top, broadcast share-icon state, and clear and
 * reload.
 */
package com.ellelor.timeline.ListAm;

public interface AmListInterface {

    /**
     * 双击标题回到顶部
     */
    void isFastDoubleTitle(boolean isFastDoubleClick);

    /**
     * 检查是否显示分享按钮
     */
    void checkShouldDisplayShareIcon();

    /**
     * 清空列表并重新加载
     */
    void shouldRefreshList(boolean shouldRefresh);
}
