package com.ellelor.device.guide.hs.callback;

/**
 * The same position value pairs each onTipStart with its onTipFinish.
 */
public interface OnTipViewLifeChangedListener {

    /**
     * 当TipView开始显示的时候触发
     *
     * @param position TipView的唯一标识ID
     */
    void onTipStart(int position);

    /**
     * 当TipView关闭的时候触发
     *
     * @param position TipView的唯一标识ID
     */
    void onTipFinish(int position);

}
