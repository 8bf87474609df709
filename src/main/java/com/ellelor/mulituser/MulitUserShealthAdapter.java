/*
 * Shows one row per stored user with the user's name and avatar, and highlights a single row. The
 * highlighted row is the one whose position equals index, and only while
 * AppsDeviceParameters.sHealthFlag is true. A highlighted row gets a blue background plus the
 * selected and switch icons. setItem only stores the index, so the caller must refresh the list
 * itself. Each getView call runs bindViews, which stores that row's views in shared fields, so
 * those fields always describe the most recently bound row.
 */
package com.ellelor.mulituser;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.RoundImageView;
import com.ellelor.widget_view.ViewHolder;

import prireVel.V2.R;

import java.util.List;

public class MulitUserShealthAdapter extends BaseAdapter {
    List<TBUserInfo> userinfo;
    List<String> list_name;
    List<String> list_photo;
    List<String> list_nickname;
    Context context;
    public int shealth_ischoose;
    private TextView mTv_mulituser_user;
    private RoundImageView mMulituser_photo;
    private ImageView mIv_shealth_switch;
    private RelativeLayout mRl_multiuser_photo;
    /**
     * -1 means no row is highlighted, because positions start at 0.
     */
    public int index = -1;
    private ImageView iv_shealth_isselected;
    private RelativeLayout rl_mulituser_userinfo;
    private ViewHolder holder;

    public MulitUserShealthAdapter(Context context, List<TBUserInfo> muiltuserinfo) {
        this.context = context;
        this.userinfo = muiltuserinfo;

    }


    //设置选当前项的索引
    public void setItem(int item) {

        // Negative values are ignored. Once an index is set, it cannot be cleared back to -1
        // through setItem: after setItem(2), a call to setItem(-1) leaves index at 2.
        if (item > -1) {
            this.index = item;
        }
    }

    @Override
    public int getCount() {
        // When ListUtils.isAvailableList rejects the list, the adapter reports zero rows, so
        // getView is never asked for a position.
        return ListUtils.isAvailableList(userinfo) ? userinfo.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // bindViews reads this holder field, so it must run after this assignment and before any
        // view is touched.
        holder = ViewHolder.get(context, parent, R.layout.mulituser_userinfo, position, convertView);
        bindViews();
        TBUserInfo tbUserInfo = userinfo.get(position);
        String usernumname = tbUserInfo.getUserName();
        String name = tbUserInfo.getName();
        String logo = tbUserInfo.getLogo();

        mTv_mulituser_user.setText(name);
        mTv_mulituser_user.setTextColor(Color.BLACK);
        ImageUtils.showUserImage(logo, mMulituser_photo);

        LogUtils.i("index:" + index);
        // Both branches set the icon visibility and the background, because a row view handed back
        // as convertView may still carry the highlight from an earlier position.
        if (index == position && AppsDeviceParameters.sHealthFlag) {
            LogUtils.i("index:" + index + "--position:" + position);
            iv_shealth_isselected.setVisibility(View.VISIBLE);
            mIv_shealth_switch.setVisibility(View.VISIBLE);
            rl_mulituser_userinfo.setBackgroundColor(UIUtils.getColor(R.color.shealth_blue));
        } else {
            LogUtils.i("222index:" + index + "--position:" + position);
            iv_shealth_isselected.setVisibility(View.GONE);
            rl_mulituser_userinfo.setBackgroundColor(UIUtils.getColor(R.color.white));
            mIv_shealth_switch.setVisibility(View.GONE);
        }
        return holder.getConvertView();

    }


    /**
     * Looks up the six child views of the current holder and keeps them in fields for getView to
     * fill.
     */
    private void bindViews() {
        mRl_multiuser_photo = holder.getView(R.id.rl_multiuser_photo);
        mMulituser_photo = holder.getView(R.id.mulituser_photo);
        mIv_shealth_switch = holder.getView(R.id.iv_shealth_switch);
        mTv_mulituser_user = holder.getView(R.id.tv_mulituser_user);
        iv_shealth_isselected = holder.getView(R.id.iv_shealth_isselected);
        rl_mulituser_userinfo = holder.getView(R.id.rl_mulituser_userinfo);
    }
}
