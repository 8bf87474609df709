/*
 * Adapter for the user info list that builds each row from parallel name and photo lists, in the
 * same way as the login list adapter. It also highlights the row whose position equals
 * Constants.MULITUSER_ISCHOOSE. getView gets the holder first and then calls bindViews, so the
 * view fields always belong to the current row.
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

import com.ellelor.baseclass.Constants;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.List;

/**
 * @Description 用户信息页面适配器和UI
 */
public class MuliltUserInfoAdapter extends BaseAdapter implements mulituserOnclickListener {

	/**
	 * Refers to the adapter itself, so calls through this listener land in multiuseronclick below.
	 */
	public mulituserOnclickListener mulituserOnclickListener = this;
	Context context;
	List<String> list_name;
	List<Bitmap> list_photo;

	public MuliltUserInfoAdapter(Context context, List<String> list_name, List<Bitmap> list_photo) {
		this.context = context;
		this.list_name = list_name;
		this.list_photo = list_photo;
	}

	@Override
	public int getCount() {
		// The row count comes from list_name, so list_photo needs at least as many entries or
		// getView throws an index error.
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
		holder = ViewHolder.get(context, parent, R.layout.mulituser_userinfo, position, convertView);
		bindViews();
		String name = list_name.get(position);
		Bitmap bitmap = list_photo.get(position);
		mTv_mulituser_user.setText(name);
		// When the bitmap is null, the photo view keeps whatever image it already had.
		if (bitmap != null) {
			mMulituser_photo.setRoundImageView(bitmap);
		}
		if (TextUtils.equals(name, AppsDeviceParameters.Shealth_username)) {
			mIv_shealth_switch.setVisibility(View.VISIBLE);
		} else {
			mIv_shealth_switch.setVisibility(View.GONE);
		}
		// Only the row matching the shared chosen index gets the highlight drawable; every other
		// row has its background cleared, so a reused row view does not keep a stale highlight.
		if (position == Constants.MULITUSER_ISCHOOSE) {
			rl_mulituser_userinfo.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.slidebar_left_list_choose));
		} else {
			rl_mulituser_userinfo.setBackgroundDrawable(null);
		}
		return holder.getConvertView();
	}

	/**
	 * Reassigned on each getView call; they point only at the children of the row currently being
	 * bound.
	 */
	private ViewHolder holder;
	private RoundImageView mMulituser_photo;
	private ImageView mIv_shealth_switch;
	private TextView mTv_mulituser_user;
	private RelativeLayout mRl_multiuser_photo;
	private RelativeLayout rl_mulituser_userinfo;

	/**
	 * Needs holder to be set first, so it must run after ViewHolder.get in getView.
	 */
	private void bindViews() {
		mRl_multiuser_photo = (RelativeLayout) holder.getView(R.id.rl_multiuser_photo);
		mMulituser_photo = (RoundImageView) holder.getView(R.id.mulituser_photo);
		mIv_shealth_switch = (ImageView) holder.getView(R.id.iv_shealth_switch);
		mTv_mulituser_user = (TextView) holder.getView(R.id.tv_mulituser_user);
		rl_mulituser_userinfo = (RelativeLayout) holder.getView(R.id.rl_mulituser_userinfo);
	}

	/**
	 * Shows a toast with the position, then redraws every row, which also reapplies the chosen-row
	 * highlight.
	 */
	@Override
	public void multiuseronclick(int position) {
		UIUtils.showToastSafe("haha" + position);
		notifyDataSetChanged();
	}
}
