/*
 * Feeds a WiFi picker list, one row per RouterBean, showing its SSID and a lock icon that is
 * hidden for routers whose security is "OPEN". The constructor and changeList both go through
 * setList, which turns a null list into an empty one. changeList also calls notifyDataSetChanged
 * so the list redraws.
 */
package com.ellelor.device.guide.bp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.device.guide.bp.manager.BPM1.bean.RouterBean;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.ArrayList;

public class BPM1WifiAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RouterBean> mList;

	public BPM1WifiAdapter(Context context, ArrayList<RouterBean> list) {
		this.context = context;
		setList(list);
	}

	public void changeList(ArrayList<RouterBean> list) {
		setList(list);
		notifyDataSetChanged();
	}

	/**
	 * A null list becomes an empty list, so getCount returns 0 and no method sees null; a non-null
	 * list is kept by reference, not copied.
	 */
	private void setList(ArrayList<RouterBean> list) {
		if (list != null) {
			mList = list;
		} else {
			mList = new ArrayList<RouterBean>();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id, so the position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when there is no recycled view, and stores the holder as the tag so
		// later binds skip findViewById.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.choose_wifi_item, null);
			holder = new ViewHolder();
			holder.tvSSID = (TextView) convertView.findViewById(R.id.wifiname_tv);
			holder.ivRSSI = (ImageView) convertView.findViewById(R.id.wifilock_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RouterBean routerBean = mList.get(position);
		holder.tvSSID.setTypeface(AppsDeviceParameters.typeFace_light);
		holder.tvSSID.setText(routerBean.getSSID());
		// The match is exact and case-sensitive; a null or any other value shows the lock.
		// INVISIBLE keeps the icon's space, so SSIDs stay aligned.
		if ("OPEN".equals(routerBean.getSecurity())) {
			holder.ivRSSI.setVisibility(View.INVISIBLE);
		} else {
			holder.ivRSSI.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tvSSID;
		private ImageView ivRSSI;
	}
}
