/*
 * Shows a list of country name strings as rows and highlights one of them. A row's background
 * takes the choose_country color when its position equals selectedPosition, otherwise white;
 * setitem moves that position and triggers a redraw, while setList swaps the data.
 */
package com.ellelor.login_bind;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.AutoFontSizeTextView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseCountryAdapter extends BaseAdapter {
	Context context;
	List<String> list = new ArrayList<String>();
	/**
	 * Defaults to 0, so the first row is highlighted when no position is given or a negative one
	 * is passed.
	 */
	int selectedPosition;

	public ChooseCountryAdapter(Context context, List<String> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * @category 背景颜色需要改变，就设置这个
	 */
	public ChooseCountryAdapter(Context context, List<String> list,
			int selectedPosition) {
		super();
		this.context = context;
		this.list = list;
		if (selectedPosition >= 0) {
			this.selectedPosition = selectedPosition;
		}

	}

	/**
	 * @category 让当前控件变色
	 */
	public void setitem(int position) {
		// A negative position is ignored, leaving the current highlight in place.
		if (position >= 0) {
			this.selectedPosition = position;
			notifyDataSetChanged();
		}

	}

	public void setList(List<String> list) {

		// An empty list is ignored, so the previous rows stay.
		if (list.size() > 0) {

			this.list = list;
		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.choose_country_item, null);
		holder.countryText = (AutoFontSizeTextView) convertView.findViewById(R.id.tv_choose);
		holder.rowBackground = (RelativeLayout) convertView
				.findViewById(R.id.rl_background);

		// 向控件中填充数据
		if (position < list.size()) {

			// Text is set only when the position lies within the list.
			holder.countryText.setText(list.get(position));
		}
		
		if (position == selectedPosition) {
			holder.rowBackground.setBackgroundColor(UIUtils
					.getColor(R.color.choose_country));

		} else {

			// Every other row gets white; for example, with selectedPosition 2, rows 0, 1 and 3
			// are white.
			holder.rowBackground.setBackgroundColor(Color.WHITE);
		}

		return convertView;

	}

	private final class ViewHolder {
		AutoFontSizeTextView countryText;
		RelativeLayout rowBackground;

	}

}
