/*
 * Plain data for one parent row of the new-device list, holding its child rows.
 */
package com.ellelor.device.guide.bean;

import android.content.res.TypedArray;

import java.util.List;

public class SelectNewDeviceActivityDataBean {

    public String titleText;//标题内容
    public TypedArray typedPicArray;//图片资源
    public List<SelectNewDeviceActivityChildDataBean> childDataBeanList;//子布局集合
    public boolean isExpand;//子布局是否展开
    public String id;
    /**
     * Compared with PARENT_ITEM (0) or CHILD_ITEM (1) to tell the two row kinds apart.
     */
    public int type; //Item_type : 0为父类;1为子类
    public static final int PARENT_ITEM = 0;
    public static final int CHILD_ITEM = 1;

}
