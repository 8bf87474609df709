/*
 * Binds a list of ZendeskApiPictureData items to rows of a ListView or similar widget, each row
 * showing the item's drawable and product name. The list is kept by reference, so the caller must
 * call notifyDataSetChanged after changing it.
 */
package com.ellelor.myvitals.customers.EU;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import prireVel.V2.R;

import java.util.ArrayList;

public class ZendeskApiPictureAdapter extends BaseAdapter {

	public Context context;
	private LayoutInflater inflater;
	private ArrayList<ZendeskApiPictureData> list_ZendeskTag = new ArrayList<ZendeskApiPictureData>();
	/**
	 * These hold only the views of the row bound last; getView overwrites them on each call.
	 */
	private ImageView imageView;
	private TextView textView;

	public ZendeskApiPictureAdapter(Activity activity,ArrayList<ZendeskApiPictureData> list) {
		list_ZendeskTag = list;
		context = activity;
		inflater = activity.getLayoutInflater();
		
	}
	/**
	 * Returns null, and getItemId returns 0, so click handlers must look up items in the caller's
	 * list by position.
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
				
		// A new row is inflated on every call and convertView is never reused, so each bound row
		// is a fresh view.
		View view = inflater.inflate(R.layout.zendesk_listview_picture_item, null);
		imageView = (ImageView) view.findViewById(R.id.zendesk_listview_picture_imageview_item);
		textView = (TextView) view.findViewById(R.id.zendesk_listview_picture_textview_item);
		
		imageView.setImageResource(list_ZendeskTag.get(position).getDrawableId());
		textView.setText(list_ZendeskTag.get(position).getProductName());
		
		return view;
	}

}
