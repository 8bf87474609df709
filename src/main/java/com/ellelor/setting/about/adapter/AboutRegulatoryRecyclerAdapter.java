/*
 * Binds each entry of a typed array of drawable resource ids to one list row holding an image
 * view. The row count is the array length, and the row at position N gets the drawable at index N
 * as its background, loaded through DrawableUtils.
 */
package com.ellelor.setting.about.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.utils.DrawableUtils;
import com.ellelor.utils.ImageUtils;

import prireVel.V2.R;

import java.io.IOException;

/**
 * About regulatory recyclerView adapter
 *
 */

public class AboutRegulatoryRecyclerAdapter extends RecyclerView.Adapter<AboutRegulatoryRecyclerAdapter.ViewHolder> {

	private LayoutInflater inflater;
	private TypedArray regulatoryImageTypedArray;

	public AboutRegulatoryRecyclerAdapter(Context context, TypedArray regulatoryImageTypedArray) {
		this.regulatoryImageTypedArray = regulatoryImageTypedArray;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.about_regulatory_recycler_item_view_layout, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {

		try {
			// getResourceId returns the default 0 when the entry holds no resource. If loading
			// throws an IOException, only the stack trace is printed and no new background is set,
			// so a reused holder keeps the image from its earlier row.
			ImageUtils.setBackgroundCompatibilityToView(holder.imageview,DrawableUtils.getDrawableBySaveMemory(regulatoryImageTypedArray.getResourceId(position, 0)));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getItemCount() {
		return regulatoryImageTypedArray.length();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageview;

		public ViewHolder(View itemView) {
			super(itemView);
			imageview = (ImageView) itemView.findViewById(R.id.regulatory_image_view);
		}
	}
}
