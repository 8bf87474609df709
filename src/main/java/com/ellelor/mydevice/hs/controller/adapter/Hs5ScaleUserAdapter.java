/*
 * Supplies list rows for a scale's user slots. Each row shows a user label from resources, the
 * slot number counted from one, and a "me" suffix for the current user's slot. The backing list is
 * supplied through setList and may be null, in which case no rows are reported. setList only
 * stores the reference, so the caller has to refresh the list view itself.
 */
package com.ellelor.mydevice.hs.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellelor.mydevice.hs.em.Hs5UserType;
import com.ellelor.mydevice.hs.model.Hs5ScaleUserItem;

import prireVel.V2.R;

import java.util.List;

public class Hs5ScaleUserAdapter extends BaseAdapter {

    private Context context;
    private List<Hs5ScaleUserItem> list;

    public Hs5ScaleUserAdapter(Context context) {
        this.setContext(context);
    }

    @Override
    public int getCount() {
        final List<Hs5ScaleUserItem> list = getList();
        return null == list ? 0 : list.size();
    }

    @Override
    public Hs5ScaleUserItem getItem(int i) {
        final List<Hs5ScaleUserItem> list = getList();
        // Only a null list is guarded here. An index outside a non-null list still throws
        // IndexOutOfBoundsException.
        return null == list ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the row position, so an item's id changes whenever rows shift.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in its tag, so the TextView lookup runs
        // only once per inflated row.
        if (null == view) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.setting_mydevice_hs5_delete_item, null);
            final TextView userNameTextView = (TextView) view.findViewById(R.id.tv_shortcut_text);
            viewHolder.userNameTextView = userNameTextView;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Hs5ScaleUserItem item = getItem(i);
        if (null != item) {
            // getPosition is zero-based, so position 2 shows the label followed by "3". There is
            // no separator in the concatenation, so any spacing must come from the string
            // resource.
            String userIndex = getContext().getResources().getString(R.string.hs5_delete_user) + (item.getPosition() + 1);
            if (item.getUserType() == Hs5UserType.CURRENT_USER) {
                userIndex += getContext().getResources().getString(R.string.hs5_delete_user_me);
            }
            viewHolder.userNameTextView.setText(userIndex);
        } else {
            // Clears the text so that a recycled row does not keep a previous user's label.
            viewHolder.userNameTextView.setText("");
        }
        return view;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<Hs5ScaleUserItem> getList() {
        return list;
    }

    public void setList(List<Hs5ScaleUserItem> list) {
        this.list = list;
    }

    static class ViewHolder {
        public TextView userNameTextView;
    }
}
