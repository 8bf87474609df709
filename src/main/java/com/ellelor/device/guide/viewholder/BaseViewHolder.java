/*
 * Plain RecyclerView holder that both select-new-device row holders extend, keeping only the item
 * view.
 */
package com.ellelor.device.guide.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder
{
    public BaseViewHolder(View itemView)
    {
        super(itemView);
    }
}
