/*
 * Shows a list of beans as rows. Each row has an image whose background comes from the bean's
 * resource id and a text line from the bean's string. Rows are inflated from one item layout
 * without attaching them to the parent, which RecyclerView requires. Views are looked up once per
 * holder, and binding only swaps the image background and the text. The item count follows the
 * list's current size.
 */
package com.ellelor.device.guide.bp.manager.bp5s.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.device.guide.bp.manager.bp5s.bean.NoConnectProblemBean;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.List;

public class DeviceGuideNoConnectRecyclerAdapter extends RecyclerView.Adapter<DeviceGuideNoConnectRecyclerAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Held by reference and not copied, so a caller that changes the list must notify the adapter
     * for the rows to update.
     */
    private List<NoConnectProblemBean> noConnectProblemBeanList;

    public DeviceGuideNoConnectRecyclerAdapter(Context context, List<NoConnectProblemBean> noConnectProblemBeanList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.noConnectProblemBeanList = noConnectProblemBeanList;
    }

    @Override
    public  ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.device_guide_no_connect_recycler_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        // The bean's id is used as a background resource. An id of 0 clears the background instead
        // of failing.
        holder.numImageView.setBackgroundResource(noConnectProblemBeanList.get(position).orderNumImageViewId);
        holder.contentTextView.setText(noConnectProblemBeanList.get(position).contentString);
    }

    @Override
    public int getItemCount() {
        return noConnectProblemBeanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView numImageView;
        public TextView contentTextView;

        public ViewHolder(View view) {
            super(view);
            numImageView = view.findViewById(R.id.order_number_item_image_view);
            contentTextView = view.findViewById(R.id.content_item_text_view);
            // The typeface is set once per holder, so recycled rows keep it and onBindViewHolder
            // never has to set it again.
            contentTextView.setTypeface(AppsDeviceParameters.typeFace_light);
        }
    }
}
