/*
 * Adapter for a list of users that builds each row from two parallel lists, a name and a photo at
 * the same position. getView first gets a row holder from ViewHolder.get and then calls bindViews,
 * which points the view fields at that row's children, so the fields are only valid for the row
 * being built. A small icon is shown only on the row whose name equals
 * AppsDeviceParameters.Shealth_username.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.List;

/**
 * @Description mulituser_login的适配器UI和事件监听
 */
public class MuliltUserAdapter extends BaseAdapter implements mulituserOnclickListener {
	/**
	 * Refers to the adapter itself, so a caller invoking this listener reaches multiuseronclick
	 * below.
	 */
	public mulituserOnclickListener mulituserOnclickListener = this;
	Context context;
	List<String> list_name;
	List<Bitmap> list_photo;

	public MuliltUserAdapter(Context context, List<String> list_name, List<Bitmap> list_photo) {
		this.context = context;
		this.list_name = list_name;
		this.list_photo = list_photo;
	}

	@Override
	public int getCount() {
		// The row count follows the name list; list_photo must hold at least as many entries, or
		// getView fails with an index error.
		return list_name.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = ViewHolder.get(context, parent, R.layout.mulituser_login, position, convertView);
		bindViews();
		String name = list_name.get(position);
		Bitmap bitmap = list_photo.get(position);

		mTv_mulituser_user.setText(name);
		// A null bitmap skips the call and leaves whatever image the view already holds.
		if (bitmap != null) {
			mMulituser_photo.setRoundImageView(bitmap);
		}
		// The icon is set to visible or gone on every call, so a reused row never keeps the state
		// of another user.
		if (TextUtils.equals(name, AppsDeviceParameters.Shealth_username)) {
			mIv_shealth_switch.setVisibility(View.VISIBLE);
		} else {
			mIv_shealth_switch.setVisibility(View.GONE);
		}
		return holder.getConvertView();
	}


	/**
	 * These fields are overwritten on each getView call and hold the views of the row being built
	 * at that moment.
	 */
	private ViewHolder holder;
	private RoundImageView mMulituser_photo;
	private ImageView mIv_shealth_switch;
	private TextView mTv_mulituser_user;
	private RelativeLayout mRl_multiuser_photo;

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		mRl_multiuser_photo = (RelativeLayout) holder.getView(R.id.rl_multiuser_photo);
		mMulituser_photo = (RoundImageView) holder.getView(R.id.mulituser_photo);
		mIv_shealth_switch = (ImageView) holder.getView(R.id.iv_shealth_switch);
		mTv_mulituser_user = (TextView) holder.getView(R.id.tv_mulituser_user);
	}

	/**
	 * Shows a toast with the position and asks the list to redraw all rows.
	 */
	@Override
	public void multiuseronclick(int position) {
		UIUtils.showToastSafe("haha" + position);
		notifyDataSetChanged();
	}
}
