/*
 * Adapter that shows a list of scanned devices as rows in a ListView. It inflates the row layout
 * only when it has no recycled view to reuse, and caches the row's three child views in a
 * ViewHolder stored as the view's tag. For every row it asks a DialogDeviceListAdapterController
 * for the display name, the MAC text and the icon resource, all derived from the device type. The
 * list is held by reference, so the owner can change it and then call notifyDataSetChanged.
 */
package com.ellelor.connect.DialogDeviceList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.connect.DialogDeviceList.controller.DialogDeviceListAdapterController;
import com.ellelor.connect.modle.DialogDeviceList;

import prireVel.V2.R;

import java.util.List;

public class DialogDeviceListAdapter extends BaseAdapter {

	private static final String TAG = DialogDeviceListAdapter.class.getSimpleName();
	private DialogDeviceListAdapterController dialogDeviceListAdapterController;
	
	
	/**
	 * The same list object passed to the constructor, not a copy; ConnectDeviceDialogController
	 * adds to and clears it in place.
	 */
	List<DialogDeviceList> list_scanDevices;

	/** 通过构造函数添加数据 */
	public DialogDeviceListAdapter(List<DialogDeviceList> list_scanDevices) {
		this.list_scanDevices = list_scanDevices;
		dialogDeviceListAdapterController = new DialogDeviceListAdapterController();
	}

	/**
	 * 返回ListView的条目总数,一般来说是数组的大小
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return list_scanDevices == null ? 0 : list_scanDevices.size();
	}

	/**
	 * 获取ListView中每个条目映射到的数据
	 * 
	 */
	@Override
	public Object getItem(int position) {
		if (list_scanDevices == null) {
			return null;
		}
		return list_scanDevices.get(position);
	}

	/**
	 * ListView中每个条目的ID
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs change whenever items shift.
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		public TextView tv_mac;
		public TextView tv_name;
		public ImageView iv_icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DialogDeviceList dialogDeviceList = list_scanDevices.get(position);

		if (convertView == null) {

			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogdevicelist, null, false);
			ViewHolder holder = new ViewHolder();
			holder.tv_mac = (TextView) convertView.findViewById(R.id.tv_item);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		}

		// Read back from the tag for both fresh and recycled rows.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		setViewHolder(dialogDeviceList, holder);
		return convertView;
	}

	/**
	 * Each displayed value comes from the device type via the controller, so rows for the same
	 * type look alike apart from the MAC.
	 */
	private void setViewHolder(DialogDeviceList dialogDeviceList, ViewHolder holder) {
		String mac = dialogDeviceList.getMac();
		String deviceType = dialogDeviceList.getDeviceType();
		String nickName = dialogDeviceListAdapterController.getDeviceNickName(deviceType);
		String setMacValue = dialogDeviceListAdapterController.setMacValue(mac, deviceType);
		int deviceImage = dialogDeviceListAdapterController.getDeviceImage(deviceType);
		// This is a substring test, so any nickname containing "PO" gets the fixed label, while
		// every other name is shown as returned.
		if(nickName.contains("PO")){
			holder.tv_name.setText("Air");
		}else{
			holder.tv_name.setText(nickName);
		}
		holder.tv_mac.setText(setMacValue);
		holder.iv_icon.setImageResource(deviceImage);
	}

}
