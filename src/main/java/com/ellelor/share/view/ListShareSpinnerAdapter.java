/*
 * Backs a spinner with a list of strings. getView and getDropDownView both go through row, and
 * they differ only in the platform layout they inflate. Every row shows its string in the app-wide
 * typeface.
 */
package com.ellelor.share.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;

import java.util.List;

/**
 * The date ranges of the share screens' spinner (e.g. last week, last month), one text row each.
 */
public class ListShareSpinnerAdapter extends BaseAdapter {

    private final List<String> items;
    private final LayoutInflater inflater;

    public ListShareSpinnerAdapter(List<String> items, Context context) {
        // The list is kept by reference, not copied, so changes the caller makes to it show up in
        // later getView calls.
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View row(int layout, int position, View convertView, ViewGroup parent) {
        // A recycled view is reused without inflating again. Both platform layouts provide the
        // text1 TextView that the next line looks up.
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        // The typeface is set on every call, so recycled rows also get the app-wide font.
        text.setTypeface(AppsDeviceParameters.typeFace);
        text.setText(items.get(position));
        return view;
    }
}
