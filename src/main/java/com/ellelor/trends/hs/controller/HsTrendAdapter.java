/*
 * Feeds LineTrendDataPack items to a list, drawing each one in a LineTrendView. The list set by
 * setDataList is kept as the same object, not a copy.
 */
package com.ellelor.trends.hs.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellelor.trends.hs.model.LineTrendDataPack;
import com.ellelor.trends.hs.view.LineTrendView;

import java.util.List;

public class HsTrendAdapter extends BaseAdapter {
	private Context context;
	private List<LineTrendDataPack> dataList;
	
	public HsTrendAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before setDataList.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public LineTrendDataPack getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a missing view is created; a recycled one is reused, and either gets its pack
			// set below.
			convertView = new LineTrendView(context, null);
		}
		
		((LineTrendView)convertView).setPack(getItem(position));
		return convertView;
	}

	public List<LineTrendDataPack> getDataList() {
		return dataList;
	}

	public void setDataList(List<LineTrendDataPack> dataList) {
		this.dataList = dataList;
	}

}
