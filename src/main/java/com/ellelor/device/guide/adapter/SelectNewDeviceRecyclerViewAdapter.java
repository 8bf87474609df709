/*
 * Keeps one flat list of rows for the new-device picker: parent group rows of type 0, and at most
 * one child row of type 1 right after a parent while it is expanded. The adapter is itself the
 * click listener handed to parent holders. When a parent expands, it builds the group's device
 * entries from parallel name and resource-id arrays, picked by group id and region, and inserts a
 * child row. When a parent collapses, it removes the row that follows the parent. Both paths find
 * the parent by id first, change the shared list, then notify RecyclerView. An optional
 * OnScrollListener is asked to scroll so the affected rows stay visible.
 */
package com.ellelor.device.guide.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.device.guide.SelectNewDeviceActivityRecyclerViewController;
import com.ellelor.device.guide.bean.SelectNewDeviceActivityChildDataBean;
import com.ellelor.device.guide.bean.SelectNewDeviceActivityDataBean;
import com.ellelor.device.guide.iinterface.RecyclerViewItemClickListenerFromSelectNewDevice;
import com.ellelor.device.guide.viewholder.BaseViewHolder;
import com.ellelor.device.guide.viewholder.ChildItemViewHolderFromSelectNewDevice;
import com.ellelor.device.guide.viewholder.ParentItemViewHolderFromSelectNewDevice;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.Method;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class SelectNewDeviceRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> implements
        RecyclerViewItemClickListenerFromSelectNewDevice {

    private static final String TAG = SelectNewDeviceRecyclerViewAdapter.class.getName();
    private LayoutInflater inflater;
    private Context context;

    /**
     * 数据
     */
    private List<SelectNewDeviceActivityDataBean> selectNewDeviceActivityDataBeanList;

    /**
     * 控制类，创建viewholder
     */
    private SelectNewDeviceActivityRecyclerViewController controller;

    /**
     * 含有三个参数的构造函数
     */
    public SelectNewDeviceRecyclerViewAdapter(Context context, List<SelectNewDeviceActivityDataBean>
            selectNewDeviceActivityDataBeanList, SelectNewDeviceActivityRecyclerViewController controller) {
        this.context = context;
        this.selectNewDeviceActivityDataBeanList = selectNewDeviceActivityDataBeanList;
        this.inflater = LayoutInflater.from(context);
        this.controller = controller;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The controller decides the holder class from viewType; onBindViewHolder later casts to
        // match that choice.
        return controller.createViewHolder(parent, viewType);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The view type comes from the bean's type field. Type 0 is bound with this adapter as its
        // expand/collapse listener, type 1 gets only its data, and any other type is left unbound.
        switch (getItemViewType(position)) {
            case 0:
                ParentItemViewHolderFromSelectNewDevice parentItemViewHolder = (ParentItemViewHolderFromSelectNewDevice)
                        holder;
                parentItemViewHolder.bindView(selectNewDeviceActivityDataBeanList.get(position), this);
                break;
            case 1:
                ChildItemViewHolderFromSelectNewDevice childItemViewHolder = (ChildItemViewHolderFromSelectNewDevice)
                        holder;
                childItemViewHolder.bindView(selectNewDeviceActivityDataBeanList.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {

        int count = 0;
        if (selectNewDeviceActivityDataBeanList != null && selectNewDeviceActivityDataBeanList.size() > 0) {
            count = selectNewDeviceActivityDataBeanList.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return selectNewDeviceActivityDataBeanList.get(position).type;
    }

    /**
     * 点击展开事件
     */
    @Override
    public void onExpandChildren(SelectNewDeviceActivityDataBean parent) {

        // The parent's index is read before the insert, so the new child row goes at
        // currentPosition + 1, right below it.
        int currentPosition = getCurrentPosition(parent.id);
        List<SelectNewDeviceActivityChildDataBean> childList = new ArrayList<>();
        TypedArray array = null;
        // A single child row bean holds every device of the group; its type 1 makes it bind
        // through the child holder.
        SelectNewDeviceActivityDataBean childDataBean = new SelectNewDeviceActivityDataBean();
        childDataBean.type = 1;
        childDataBean.isExpand = true;

        if (parent.id.equalsIgnoreCase("1")) {
            String[] childString = null;
            // Only the country code "CN" picks the domestic blood-pressure arrays; every other
            // country gets the international pair.
            if (CountrySet.getCurrentCountry().equals("CN")) {
                //国内
                childString = UIUtils.getStringArray(R.array.select_new_device_child_bp_no_bpm1_bp5s_name_string_array);
                array = UIUtils.getIntegerArray(R.array.select_new_device_bp_no_bpm1_bp5s_integer_array);
                // 包装数据信息
                packageChildItemData(childList, childString, array, parent.id);
            } else {
                //国际
                childString = UIUtils.getStringArray(R.array.select_new_device_child_bp_name_string_array);
                array = UIUtils.getIntegerArray(R.array.select_new_device_bp_child_integer_array);
                // 包装数据信息
                packageChildItemData(childList, childString, array, parent.id);
            }
        } else if (parent.id.equalsIgnoreCase("2")) {
            String[] childString = null;
            // Groups "2" and "3" choose by registration area rather than country: isRegisterAreaUR
            // selects the Europe arrays.
            if (!Method.isRegisterAreaUR()) {
                //国内/国际 hs
                childString = UIUtils.getStringArray(R.array.select_new_device_child_hs_name_string_array);
                array = UIUtils.getIntegerArray(R.array.select_new_device_hs_child_integer_array);
            } else {
                //欧洲 hs
                childString = UIUtils.getStringArray(R.array.select_new_device_child_hs_europe_name_string_array);
                array = UIUtils.getIntegerArray(R.array.select_new_device_hs_child_europe_integer_array);
            }
            // 包装数据信息
            packageChildItemData(childList, childString, array, parent.id);
        } else if (parent.id.equalsIgnoreCase("3")) {
            String[] childString = null;
            if (!Method.isRegisterAreaUR()) {
                // 国内/国际 am
                childString = UIUtils.getStringArray(R.array.select_new_device_child_am_name_string_array);
                array = UIUtils.getIntegerArray(R.array.select_new_device_am_child_integer_array);
            } else {
                // 欧洲 am
                childString = UIUtils.getStringArray(R.array.select_new_device_child_am_europe_name_string_array);
                array = UIUtils.getIntegerArray(R.array.select_new_device_am_europe_child_integer_array);
            }
            packageChildItemData(childList, childString, array, parent.id);
        }
        // id 为 4、5 时不插入子布局
        if (!parent.id.equals("5")) {
            if (!parent.id.equals("4")) {
                addChildLayout(parent, currentPosition, childList, childDataBean);
            }
        }
        // The TypedArray is recycled only after packageChildItemData has read every resource id
        // from it. It stays null when no group branch matched.
        if (array != null) {
            array.recycle();
        }

    }


    /**
     * description:添加小的布局
     */
    private void addChildLayout(SelectNewDeviceActivityDataBean parent, int currentPosition, List<SelectNewDeviceActivityChildDataBean> childList, SelectNewDeviceActivityDataBean childDataBean) {
        // The child row and the parent share the same list; onHideChildren checks the parent's
        // copy to decide whether a child row exists.
        childDataBean.childDataBeanList = childList;
        parent.childDataBeanList = childList;
        add(childDataBean, currentPosition + 1);
        //保证页面最后一个条目正常显示
        if (currentPosition == selectNewDeviceActivityDataBeanList.size() - 2) {
            if (onScrollListener != null) {
                onScrollListener.scrollTo(currentPosition + 1);
            }
        }
    }

    /**
     * 展开布局数据信息完毕
     *
     * @param childList 最终返回的child list
     */
    private void packageChildItemData(List<SelectNewDeviceActivityChildDataBean> childList, String[] childString, TypedArray array, String id) {
        // Names and resource ids are parallel arrays read at the same index i. A missing resource
        // entry yields 0, the default passed to getResourceId.
        for (int i = 0; i < childString.length; i++) {
            SelectNewDeviceActivityChildDataBean data = new SelectNewDeviceActivityChildDataBean();
            data.childNameString = childString[i];
            data.id = id;
            data.typedChildPic = array.getResourceId(i, 0);
            childList.add(data);
        }
    }

    /**
     * 隐藏子item
     */
    @Override
    public void onHideChildren(SelectNewDeviceActivityDataBean parent) {
        //找到當前展開布局的父布局的位置
        int currentPosition = getCurrentPosition(parent.id);
        // With a null or empty child list nothing is removed. Otherwise the row at currentPosition
        // + 1 is taken to be this parent's child row.
        if (parent.childDataBeanList == null ? false : parent.childDataBeanList.size() > 0) {
            //刪除子布局
            remove(currentPosition + 1);
            //保證父布局回到頂部
            if (onScrollListener != null) {
                // Scrolls back to the parent's own index, which is unchanged because only rows
                // after it were removed.
                onScrollListener.scrollTo(currentPosition);
            }

        }
    }

    /**
     * 移除数据中指定索引的元素
     */
    protected void remove(int index) {
        // The list is changed before notifyItemRemoved so RecyclerView sees a count one lower,
        // matching the notification.
        selectNewDeviceActivityDataBeanList.remove(index);
        //刷新UI显示
        notifyItemRemoved(index);
    }


    /**
     * 父布局索引
     */
    protected int getCurrentPosition(String id) {
        // Returns the first row whose id matches, ignoring case, or -1 when none does.
        int currentPosition = -1;
        for (int index = 0; index < selectNewDeviceActivityDataBeanList.size(); index++) {
            if (id.equalsIgnoreCase(selectNewDeviceActivityDataBeanList.get(index).id)) {
                currentPosition = index;
                break;
            }
        }
        return currentPosition;
    }

    /**
     * Optional; while null, expanding and collapsing never scroll.
     */
    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        /**
         * Receives an adapter index: the child row after an expand, or the parent after a
         * collapse.
         */
        public void scrollTo(int parentPosition);
    }


    /**
     * 指定索引后插入元素
     * RecyclerViewAdapter添加元素
     */
    public void add(SelectNewDeviceActivityDataBean data, int index) {
        //刷新数据源
        selectNewDeviceActivityDataBeanList.add(index, data);
        //刷新UI显示
        notifyItemInserted(index);
    }

}
