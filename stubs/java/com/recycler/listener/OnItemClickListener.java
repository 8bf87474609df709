// Stand-in for the recycler listener library under com.recycler (its published name is unknown, so
// no registry serves it): a tap on a list row.
package com.recycler.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClicked(int position, View item);
}
