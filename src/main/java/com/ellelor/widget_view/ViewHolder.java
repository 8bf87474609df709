/*
 * Supports list adapters. get returns the holder stored in convertView's tag, or inflates a new
 * row and tags it with a new holder. getView caches each child looked up by id in a SparseArray,
 * so each id is searched once per row.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
	private SparseArray<View> mView;
	private View convertView;
	private Context context;
	private int position;
	private ViewGroup parent;
	
	public ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.context = context;
		mView = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// The tag is how get() finds the holder again. A convertView tagged with anything else
		// makes the cast in get() throw ClassCastException.
		convertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 * 
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return
	 */
	public static ViewHolder get(Context context, ViewGroup parent,
			int layoutId, int position, View convertView) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.position = position;
			return holder;
		}
	}
	/**
	 * 拿到一个控件
	 * @param viewId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mView.get(viewId);
		if (view == null) {
			view=convertView.findViewById(viewId);
			// An id that is not found stores null, so it is searched again on every call.
			mView.put(viewId, view);
		}
		// The cast is unchecked; a wrong type fails with ClassCastException where the caller
		// assigns the result.
		return (T) view;
	}
	/**
	 * Description 拿到这个convertView
	 * @return
	 */
	public View getConvertView() {
		return convertView;
	}

	private View findViewById(int viewId) {
		return null;
	}
}
