/*
 * ListView adapter over RepeatTypeItem rows, showing each repeat type's name and a selection mark
 * only on checked items. The list is assigned through setList, and the owner flips item flags and
 * calls notifyDataSetChanged to redraw. A null list yields zero rows. Its rows are cached with
 * AlarmToneAdapter's ViewHolder, which has the same label-plus-mark shape.
 */
package com.ellelor.setting.reminder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellelor.setting.reminder.model.RepeatTypeItem;

import prireVel.V2.R;

import java.util.List;

public class ReminderRepeatAdapter extends BaseAdapter {

    private List<RepeatTypeItem> list;

    private Context context;

    public ReminderRepeatAdapter(Context context) {
        setContext(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return getList() == null ? 0 : getList().size();
    }

    @Override
    public Object getItem(int position) {
        // The position is not range-checked; an out-of-range position throws from list.get.
        return getList() == null ? null : getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; RepeatSelectActivity finds the tapped item through
        // getItemAtPosition instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder type must match the cast below, because a recycled row's tag is read back as
        // AlarmToneAdapter.ViewHolder.
        AlarmToneAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new AlarmToneAdapter.ViewHolder();
            // Inflation and view lookups happen only for new rows; recycled rows reuse the holder
            // from their tag.
            convertView = View.inflate(getContext(), R.layout.reminder_repeat_item, null);
            holder.itemNameTextView = (TextView) convertView.findViewById(R.id.repeat_type_name);
            holder.checkTag = convertView.findViewById(R.id.repeat_select);
            convertView.setTag(holder);
        } else {
            holder = (AlarmToneAdapter.ViewHolder) convertView.getTag();
        }
        RepeatTypeItem item = (RepeatTypeItem) getItem(position);
        holder.itemNameTextView.setText(item.getRepeatTypeName());
        // INVISIBLE keeps the mark's space, so names line up whether or not the row is ticked.
        holder.checkTag.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public List<RepeatTypeItem> getList() {
        return list;
    }

    public void setList(List<RepeatTypeItem> list) {
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static class ViewHolder {
        public TextView itemNameTextView;
        public View checkTag;
    }
}
