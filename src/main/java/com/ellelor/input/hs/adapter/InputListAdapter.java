/*
 * Feeds form items to a ListView and picks a row layout from each item's runtime type. The owner
 * passes the context to the constructor and the item list through setList. getCount and getItem
 * read that list, and getView fills a row from it.
 */
package com.ellelor.input.hs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ellelor.input.hs.model.BaseFormItem;
import com.ellelor.input.hs.model.EditAreaItem;
import com.ellelor.input.hs.model.SimpleInputItem;

import prireVel.V2.R;

import java.util.List;

public class InputListAdapter extends BaseAdapter {

	private Context context;
	private List<BaseFormItem> list;

	public InputListAdapter(Context context) {
		super();
		setContext(context);
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so the ListView shows no rows.
		return getList() == null ? 0 : getList().size();
	}

	@Override
	public BaseFormItem getItem(int position) {
		// Returns null when no list is set; otherwise the position must lie inside the list.
		return getList() == null ? null : getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For the two known item types a new row is inflated on every call; any other item gets
		// convertView back as it came.
		BaseFormItem item = getItem(position);
		View view = convertView;
		if (item instanceof EditAreaItem) {
			view = View.inflate(context, R.layout.input_hs_edit_area_text_layout, null);
			EditText unitTextView = (EditText) view.findViewById(R.id.input_edit_area);
			unitTextView.setText(item.toString());
		}else  if (item instanceof SimpleInputItem) {
			view = View.inflate(context, R.layout.input_hs_title_content_item_layout, null);
			TextView titleTextView = (TextView) view.findViewById(R.id.input_item_title);
			// The title comes from getTitle, while the content line, like the edit area above,
			// uses the item's toString.
			titleTextView.setText(((SimpleInputItem) item).getTitle());
			TextView unitTextView = (TextView) view.findViewById(R.id.input_item_content);
			unitTextView.setText(item.toString());
		}
		return view;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<BaseFormItem> getList() {
		return list;
	}

	public void setList(List<BaseFormItem> list) {
		this.list = list;
	}

}
