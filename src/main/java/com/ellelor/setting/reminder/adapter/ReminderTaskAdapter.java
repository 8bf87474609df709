/*
 * Renders reminder tasks as list rows: a clock time, an AM/PM label and icon from
 * ReminderController, event icons chosen from the task's note text, and a checkbox that appears
 * only in edit state. ReminderActivity sets the list and the edit flag and then calls
 * notifyDataSetChanged, because neither setter redraws anything. Checkbox changes in edit state
 * write straight back to the item's checked flag, which the activity's delete action later uses.
 * Recycled rows reset every icon and rebind the checkbox listener, so no state leaks from a row's
 * previous item.
 */
package com.ellelor.setting.reminder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ellelor.setting.reminder.controller.ReminderController;
import com.ellelor.setting.reminder.model.ReminderTaskCheckItem;

import prireVel.V2.R;

import java.util.List;

public class ReminderTaskAdapter extends BaseAdapter {

    private List<ReminderTaskCheckItem> list;

    private Context context;

    /**
     * Decides whether rows show their checkbox; setEditState only stores it, and the owner must
     * trigger a redraw.
     */
    private boolean isEditState;

    private ReminderController reminderController;

    public ReminderTaskAdapter(Context context) {
        setContext(context);
        // The context must be stored first, because the controller is built from getContext().
        reminderController = new ReminderController(getContext());
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so it changes whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched before the row is built, so that the final reference can be captured
        // by the checkbox listener below.
        final ReminderTaskCheckItem item = (ReminderTaskCheckItem) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.reminder_task_item, null);
            holder.clockTimeTextView = (TextView) convertView.findViewById(R.id.clock_time);
            holder.amPmTextView = (TextView) convertView.findViewById(R.id.am_pm_text);
            holder.amPmIconView = (ToggleButton) convertView.findViewById(R.id.am_pm_icon);
            holder.eventPill = convertView.findViewById(R.id.event_pill_view);
            holder.eventSport = convertView.findViewById(R.id.event_sport_view);
            holder.eventBlood = convertView.findViewById(R.id.event_blood_view);
            holder.eventWeight = convertView.findViewById(R.id.event_weight_view);
            holder.checkBox = (ToggleButton) convertView.findViewById(R.id.item_select_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // One time-of-day value feeds all three formatter calls, so the time text, the AM/PM text
        // and the icon always agree.
        long timeOfDay = item.getCoreData().getTimeOfDay();
        holder.clockTimeTextView.setText(reminderController.getClockTime(timeOfDay));
        holder.amPmTextView.setText(reminderController.getAmPmString(timeOfDay));
        holder.amPmIconView.setChecked(reminderController.isSun(timeOfDay));
        String typeName = item.getCoreData().getNote();
        // All four icons are hidden first, because a recycled row may still show icons from an
        // earlier item.
        holder.eventPill.setVisibility(View.GONE);
        holder.eventSport.setVisibility(View.GONE);
        holder.eventBlood.setVisibility(View.GONE);
        holder.eventWeight.setVisibility(View.GONE);
        // Notes are matched by substring and several icons can show at once; for example, a note
        // of "pill,sport" makes both the pill and sport icons visible.
        if (!TextUtils.isEmpty(typeName)) {
            if (typeName.contains("pill")) {
                holder.eventPill.setVisibility(View.VISIBLE);
            }
            if (typeName.contains("sport")) {
                holder.eventSport.setVisibility(View.VISIBLE);
            }
            if (typeName.contains("blood")) {
                holder.eventBlood.setVisibility(View.VISIBLE);
            }
            if (typeName.contains("weight")) {
                holder.eventWeight.setVisibility(View.VISIBLE);
            }
        }
        // Detach the recycled row's listener so it does not update the previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        // In edit mode the box shows the item's stored flag; otherwise it is forced unchecked and
        // hidden. With the listener detached, that forced uncheck leaves the item's flag
        // untouched.
        if (isEditState()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.isChecked());
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.GONE);
        }
        // The listener is attached only after the box state is set, so only user taps reach it,
        // and it updates this row's current item.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
            }
        });
        return convertView;
    }

    public List<ReminderTaskCheckItem> getList() {
        return list;
    }

    public void setList(List<ReminderTaskCheckItem> list) {
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isEditState() {
        return isEditState;
    }

    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
    }


    /**
     * Caches every view of a task row, including the edit-mode checkbox, so that recycled rows
     * skip findViewById.
     */
    public static class ViewHolder {
        public TextView clockTimeTextView;
        public TextView amPmTextView;
        public ToggleButton amPmIconView;
        public View eventPill;
        public View eventSport;
        public View eventBlood;
        public View eventWeight;
        public ToggleButton checkBox;
    }
}
