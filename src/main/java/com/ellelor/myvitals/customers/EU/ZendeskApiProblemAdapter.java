/*
 * Shows a list of strings as single-text rows, one layout per row, for a ListView or similar
 * widget. The list is held by reference, so changes appear only after notifyDataSetChanged.
 */
package com.ellelor.myvitals.customers.EU;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import prireVel.V2.R;

import java.util.ArrayList;

public class ZendeskApiProblemAdapter extends BaseAdapter {

	public Context context;
	private LayoutInflater inflater;
	ArrayList<String> list_ZendeskTag = new ArrayList<String>();
	private TextView textView;

	public ZendeskApiProblemAdapter(Activity activity,ArrayList<String> list) {
		list_ZendeskTag = list;
		context = activity;
		inflater = activity.getLayoutInflater();
		
	}
	/**
	 * Returns null, and getItemId returns 0; callers read the string from their own list by
	 * position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return list_ZendeskTag.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				
		// Inflates a fresh row each time without reusing convertView, then sets its text to the
		// string at position.
		View view = inflater.inflate(R.layout.zendesk_listview_problem_item, null);
		textView = (TextView) view.findViewById(R.id.zendesk_listview_problem_textview_item);
		textView.setText(list_ZendeskTag.get(position));
		return view;
	}

}
