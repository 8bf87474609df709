/*
 * Builds the top-level rows of the device list and the view holders the list adapter asks for.
 * initRecyclerViewParentData creates one parent row per device group, up to parentItemNum, and
 * picks each group's picture array by group number, country and region. createViewHolder inflates
 * a parent or child layout by view type. The activity sets parentItemNum before it builds the
 * data, so the count must be set first.
 */
package com.ellelor.device.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellelor.device.guide.bean.SelectNewDeviceActivityDataBean;
import com.ellelor.device.guide.viewholder.BaseViewHolder;
import com.ellelor.device.guide.viewholder.ChildItemViewHolderFromSelectNewDevice;
import com.ellelor.device.guide.viewholder.ParentItemViewHolderFromSelectNewDevice;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.Method;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.List;

public class SelectNewDeviceActivityRecyclerViewController {
    /**
     * Number of parent groups to build. Only 1 to 5 get a picture array in the loop below, and the
     * title array must hold at least this many entries.
     */
    public int parentItemNum = 5;//父类item数量
    private Context context;

    public SelectNewDeviceActivityRecyclerViewController(Context context) {
        this.context = context;
    }

    public int getParentItemNum() {
        return parentItemNum;
    }

    public void setParentItemNum(int parentItemNum) {
        this.parentItemNum = parentItemNum;
    }

    /**
     * 设置recyclerView父类item初始化的数据
     */
    public List<SelectNewDeviceActivityDataBean> initRecyclerViewParentData(List<SelectNewDeviceActivityDataBean> dataBeanList) {
        String[] parentTitleNameStringArray = UIUtils.getStringArray(R.array.select_new_device_parent_title_name_string_array);
        TypedArray bpIntegerArray = UIUtils.getIntegerArray(R.array.select_new_device_bp_integer_array);
        TypedArray bpNoBPM1BP5SIntegerArray = UIUtils.getIntegerArray(R.array.select_new_device_bp_no_bpm1_bp5s_integer_array);
        TypedArray hsIntegerArray = UIUtils.getIntegerArray(R.array.select_new_device_hs_integer_array);
        TypedArray hsEuropeIntegerArray = UIUtils.getIntegerArray(R.array.select_new_device_hs_europe_integer_array);
        TypedArray amIntegerArray = UIUtils.getIntegerArray(R.array.select_new_device_am_integer_array);
        TypedArray poIntegerArray = UIUtils.getIntegerArray(R.array.select_new_device_po_integer_array);
        TypedArray thermIntegerArray = UIUtils.getIntegerArray(R.array.select_new_device_therm_integer_array);
        // Groups are numbered from 1, so the title index is i-1. For example, parentItemNum 4
        // builds ids 1 to 4 and never uses the therm array.
        for (int i = 1; i <= parentItemNum; i++) {
            SelectNewDeviceActivityDataBean dataBean = new SelectNewDeviceActivityDataBean();
            dataBean.id = "" + i;
            // Type 0 marks a parent row, which matches case 0 in createViewHolder.
            dataBean.type = 0;
            dataBean.titleText = parentTitleNameStringArray[i - 1];
            if (i == 1) {
                // For country CN group 1 uses the separate bpNoBPM1BP5S array; every other country
                // gets the bp array.
                if (CountrySet.getCurrentCountry().equals("CN")) {
                    dataBean.typedPicArray = bpNoBPM1BP5SIntegerArray;
                } else {
                    dataBean.typedPicArray = bpIntegerArray;
                }

            } else if (i == 2) {
                // Group 2 uses the Europe array when isLocalUR is true and the standard hs array
                // otherwise.
                if (!Method.isLocalUR(context)) {
                    dataBean.typedPicArray = hsIntegerArray;
                } else {
                    dataBean.typedPicArray = hsEuropeIntegerArray;
                }

            } else if (i == 3) {
                dataBean.typedPicArray = amIntegerArray;
            } else if (i == 4) {
                dataBean.typedPicArray = poIntegerArray;
            } else if (i == 5) {
                dataBean.typedPicArray = thermIntegerArray;
            }

            dataBeanList.add(dataBean);
        }

        bpIntegerArray.recycle();
        bpNoBPM1BP5SIntegerArray.recycle();
        hsIntegerArray.recycle();
        hsEuropeIntegerArray.recycle();
        amIntegerArray.recycle();
        poIntegerArray.recycle();
        thermIntegerArray.recycle();

        return dataBeanList;
    }

    /**
     * 创造ViewHolder
     * 为RecyclerView创造针对父类、子类的不同ViewHolder
     */
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView;
        // Type 0 gives a parent row and 1 a child row; any other type falls back to the parent
        // layout instead of failing.
        switch (viewType) {
            case 0:// 父类
                mView = inflater.inflate(R.layout.select_new_device_activity_recycler_view_parent_item_layout, parent, false);
                viewHolder = new ParentItemViewHolderFromSelectNewDevice(context, mView);
                break;
            case 1:// 子类
                mView = inflater.inflate(R.layout.select_new_device_activity_recycler_view_child_item_layout, parent, false);
                viewHolder = new ChildItemViewHolderFromSelectNewDevice(context, mView);
                break;
            default:// 出现未知item type的时候
                mView = inflater.inflate(R.layout.select_new_device_activity_recycler_view_parent_item_layout, parent, false);
                viewHolder = new ParentItemViewHolderFromSelectNewDevice(context, mView);
                break;

        }

        return viewHolder;
    }

}
