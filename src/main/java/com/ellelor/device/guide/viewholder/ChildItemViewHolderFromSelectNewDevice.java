/*
 * Binds one expanded row of the select-new-device list. On each bind it finds the nested
 * RecyclerView in the row, gives it a three-column grid and sets a new
 * RecyclerViewChildAdapterFromSelectNewDevice over the bean's childDataBeanList.
 */
package com.ellelor.device.guide.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.device.guide.adapter.RecyclerViewChildAdapterFromSelectNewDevice;
import com.ellelor.device.guide.bean.SelectNewDeviceActivityDataBean;

import prireVel.V2.R;

public class ChildItemViewHolderFromSelectNewDevice extends BaseViewHolder
{
    private View view;
    private Context context;
    private RecyclerView recyclerView;
    private RecyclerViewChildAdapterFromSelectNewDevice adapter;

    public ChildItemViewHolderFromSelectNewDevice(Context context, View view)
    {
        super(view);
        this.context = context;
        this.view = view;
    }

    public void bindView(SelectNewDeviceActivityDataBean bean)
    {
        // The layout manager and adapter are rebuilt on every bind, so a recycled holder never
        // keeps the previous bean's child list.
        recyclerView = (RecyclerView) view.findViewById(R.id.child_recycler_view);
        // 网格布局，每行显示三个设备
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new RecyclerViewChildAdapterFromSelectNewDevice(context, bean.childDataBeanList);
        recyclerView.setAdapter(adapter);
    }
}
