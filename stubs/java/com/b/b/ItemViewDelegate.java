// Stand-in for the recycler adapter library under com.b (its published name is unknown, so no registry serves it):
// one kind of row: its layout, which items it shows and how it binds one.
package com.b.b;

import com.b.CommonViewHolder;

import java.util.List;

public abstract class ItemViewDelegate<T> {
    public abstract int getItemViewLayoutId();

    public abstract boolean isForViewType(T item, int position);

    public abstract void onBind(CommonViewHolder holder, T item, int position, List<Object> payloads);
}
