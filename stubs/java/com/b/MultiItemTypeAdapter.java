// Stand-in for the recycler adapter library under com.b (its published name is unknown, so no registry serves it):
// a RecyclerView adapter over a list whose rows are drawn by the first delegate that takes the item.
package com.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.b.b.ItemViewDelegate;
import com.recycler.listener.OnItemClickListener;
import com.recycler.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    private List<T> data;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public MultiItemTypeAdapter(List<T> data) {
        this.data = data;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** The context of the list the rows were last made for. */
    public Context getContext() {
        return context;
    }

    @Override
    public int getItemViewType(int position) {
        T item = data.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position " + position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false);
        CommonViewHolder holder = new CommonViewHolder(view);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(holder.getAdapterPosition(), v);
            }
        });
        view.setOnLongClickListener(v -> onItemLongClickListener != null
                && onItemLongClickListener.onItemLongClicked(holder.getAdapterPosition(), v));
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position, List<Object> payloads) {
        delegates.get(holder.getItemViewType()).onBind(holder, getItem(position), position, payloads);
    }

    public int getDataSize() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
