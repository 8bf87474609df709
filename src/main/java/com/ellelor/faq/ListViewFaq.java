/*
 * Adapter that shows each string of a given array as one FAQ row, built from the faq_item layout
 * through ViewHolder and its faq_txt view.
 */
package com.ellelor.faq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellelor.widget_view.AutoFontSizeTextView;
import com.ellelor.widget_view.ViewHolder;

import prireVel.V2.R;

/**
 * FAQ list base BaseAdapter
 * 
 */
public class ListViewFaq extends BaseAdapter {
	private final String[] faqlist;
	private final Context context;

	public ListViewFaq(String[] faqlist, Context context) {
		this.faqlist = faqlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is the array length. The array is kept exactly as passed, so it must not
		// be null.
		return faqlist.length;
	}

	@Override
	public Object getItem(int position) {
		return faqlist[position];
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so item click listeners receive the row index as both
		// position and id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, parent, R.layout.faq_item, position, view);
		String data = faqlist[position];
		AutoFontSizeTextView faq_txt = holder.getView(R.id.faq_txt);
		faq_txt.setText(data);
		return holder.getConvertView();
	}

}
