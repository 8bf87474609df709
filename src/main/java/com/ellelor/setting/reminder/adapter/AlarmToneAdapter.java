/*
 * ListView adapter over a list of AlarmToneCheckItem rows, showing each item's label and a
 * selection mark only on checked items. The list is assigned through setList, and the caller must
 * call notifyDataSetChanged to redraw. A null list yields zero rows. Its nested ViewHolder is also
 * used by ReminderRepeatAdapter.
 */
package com.ellelor.setting.reminder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellelor.setting.reminder.model.AlarmToneCheckItem;

import prireVel.V2.R;

import java.util.List;

public class AlarmToneAdapter extends BaseAdapter {

    private List<AlarmToneCheckItem> list;

    private Context context;

    public AlarmToneAdapter(Context context) {
        setContext(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and never reaches getView.
        return getList() == null ? 0 : getList().size();
    }

    @Override
    public Object getItem(int position) {
        // The position is not range-checked; list.get throws for positions outside the list.
        return getList() == null ? null : getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id in click callbacks carries no information and callers
        // rely on position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when there is no recycled view; the holder stored in the view's
        // tag saves repeating findViewById on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.reminder_alarm_tone_item, null);
            holder.itemNameTextView = (TextView) convertView.findViewById(R.id.alarm_tone_name);
            holder.checkTag = convertView.findViewById(R.id.alarm_tone_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlarmToneCheckItem item = (AlarmToneCheckItem) getItem(position);
        holder.itemNameTextView.setText(item.getItemLabel());
        // INVISIBLE rather than GONE keeps the mark's space, so labels stay aligned whether or not
        // a row is checked.
        holder.checkTag.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public List<AlarmToneCheckItem> getList() {
        return list;
    }

    public void setList(List<AlarmToneCheckItem> list) {
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Caches a row's label and mark views; public and static so that other adapters with the same
     * row shape can reuse it.
     */
    public static class ViewHolder {
        public TextView itemNameTextView;
        public View checkTag;
    }
}
