// Stand-in for the recycler listener library under com.recycler (its published name is unknown, so
// no registry serves it): a long press on a list row; true when it is consumed.
package com.recycler.listener;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClicked(int position, View item);
}
