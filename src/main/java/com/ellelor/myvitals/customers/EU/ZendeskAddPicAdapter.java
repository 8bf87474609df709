/*
 * Shows a list of image files, given as file paths, as small thumbnails in a RecyclerView. Taps
 * and long presses on a thumbnail go to one registered listener, identified by item position. The
 * adapter keeps the caller's list by reference rather than copying it, so after changing that list
 * the caller has to call RecyclerView's notify methods. Each holder records the position it was
 * last bound to, and its click handlers pass that number on.
 */
package com.ellelor.myvitals.customers.EU;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.utils.ImageUtils;

import prireVel.V2.R;

import java.util.List;

public class ZendeskAddPicAdapter extends RecyclerView.Adapter<ZendeskAddPicAdapter.ZendeskViewHolder>  {
	private Context mContext;
    private List<String> mListImageFiles;
    public interface onRecyclerViewClickListener {
        void onAddPicImageViewClickListener(int position);
        void onAddPicImageViewLongClickListener(int position);
    }
    /**
     * Stays null until set, and clicks are ignored while it is null.
     */
    private onRecyclerViewClickListener mOnRecyclerViewClickListener;

    public onRecyclerViewClickListener getOnRecyclerViewClickListener() {
        return mOnRecyclerViewClickListener;
    }

    public void setOnRecyclerViewClickListener(onRecyclerViewClickListener onRecyclerViewClickListener) {
        mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }
    /**
     * getItemCount reads the size of this same list on every call.
     */
    public ZendeskAddPicAdapter(Context mContext, List<String>mListImageFiles) {
        this.mContext = mContext;
        this.mListImageFiles = mListImageFiles;
    }

    @Override
    public ZendeskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ZendeskViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.zendesk_add_attachment_pic, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ZendeskViewHolder holder, int position) {
        // Stored so that onClick and onLongClick can report which entry was touched.
        holder.position = position;
        if (mListImageFiles.size() != 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(mListImageFiles.get(position));
            // A path that cannot be decoded clears the image. Without this, a recycled holder
            // would keep showing the previous entry's picture.
            if (bitmap == null) {
                holder.ivAddPic.setImageBitmap(null);
                return;
            }
            // The thumbnail is one twentieth of the source size in each dimension, by integer
            // division: a 4000 x 3000 photo becomes 200 x 150.
            holder.ivAddPic.setImageBitmap(ImageUtils.getImageThumbnail(bitmap, bitmap.getWidth() / 20, bitmap.getHeight() / 20));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mListImageFiles.size();
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply the positions.
        return i;
    }

    public class ZendeskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        ImageView ivAddPic;
        int position;
        public ZendeskViewHolder(View itemView) {
            super(itemView);
            ivAddPic = itemView.findViewById(R.id.iv_zendesk_add_pic);
            ivAddPic.setOnClickListener(this);
            ivAddPic.setOnLongClickListener(this);
        }

        public String toString() {
            return super.toString();
        }

        @Override
        public void onClick(View v) {
            if (mOnRecyclerViewClickListener != null) {
                mOnRecyclerViewClickListener.onAddPicImageViewClickListener(position);
            }
        }
        @Override
        public boolean onLongClick(View v) {
            if (mOnRecyclerViewClickListener != null) {
                mOnRecyclerViewClickListener.onAddPicImageViewLongClickListener(position);
            }
            // Returning true consumes the long press, so the ordinary click does not also fire.
            return true;
        }
    }
}
