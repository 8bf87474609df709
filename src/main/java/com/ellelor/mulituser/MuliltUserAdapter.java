/*
 * Feeds a ListView of logged-in accounts from a list of TBUserInfo. Each row shows the nickname
 * and a round avatar read from the stored logo path, with a default drawable when there is no SD
 * card or path, or the read fails. When sHealthFlag is on, a switch icon marks the account whose
 * username matches Shealth_username. Row views are held in fields and rebound on each getView
 * call. The constructor that takes name lists leaves userinfo unset, so it shows zero rows until
 * setUserinfo is called.
 */
package com.ellelor.mulituser;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.widget_view.RoundImageView;
import com.ellelor.widget_view.ViewHolder;

import prireVel.V2.R;

import java.io.IOException;
import java.util.List;

/**
 * 登陆账号listview适配器
 */

public class MuliltUserAdapter extends BaseAdapter {
    Context context;
    /**
     * Source list for every row; getCount and getView both read it by position.
     */
    List<TBUserInfo> userinfo;
    /**
     * Set only by the second constructor and not read by any method here.
     */
    List<String> list_name;
    List<String> list_nickname;

    public MuliltUserAdapter(Context context, List<TBUserInfo> userinfo) {
        this.context = context;
        this.userinfo = userinfo;
    }

    public MuliltUserAdapter(Context context, List<String> list_name, List<String> list_nickname) {
        super();
        this.context = context;
        this.list_name = list_name;
        this.list_nickname = list_nickname;
    }

    //更新适配器的用户数据
    public void setUserinfo(List<TBUserInfo> userinfo) {
        // Replaces the list reference only; rows do not refresh until notifyDataSetChanged is
        // called.
        this.userinfo = userinfo;
    }

    @Override
    public int getCount() {
        // A list that ListUtils.isAvailableList rejects gives zero rows, so getView is never asked
        // for a position in it.
        return ListUtils.isAvailableList(userinfo) ? userinfo.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Always null, so callers must index userinfo by position themselves.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * The holder and view fields are scratch state shared across rows and valid only during a
     * single getView call.
     */
    private ViewHolder holder;
    private ImageView mIv_shealth_switch;
    private TextView mTv_mulituser_user;
    private RoundImageView mMulituser_photo;
    private RelativeLayout mRl_multiuser_photo;
    Bitmap bitmap = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = ViewHolder.get(context, parent, R.layout.mulituser_login, position, convertView);
        bindViews();
        // Reset so that a bitmap from the previous row is not reused when this row's read is
        // skipped or fails.
        bitmap = null;
        TBUserInfo userInfo = userinfo.get(position);
        String username = userInfo.getUserName();
        String nickname = userInfo.getName();
        String headPath = userInfo.getLogo();
        mTv_mulituser_user.setText(nickname);
        if (FileUtils.getInstance().hasSdcard() && StringUtils.isAvailable(headPath)) {
            try {
                bitmap = FileUtils.getInstance().readMyBitmap(headPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            mMulituser_photo.setRoundImageView(bitmap);
        } else {
            // Falls back to the bundled default photo when no bitmap could be loaded.
            mMulituser_photo.setRoundImageView(R.drawable.userinfo_photo);
        }
        // With the flag off, visibility is left as set by the layout or by the row this view last
        // showed.
        if (AppsDeviceParameters.sHealthFlag) {
            if (TextUtils.equals(username, AppsDeviceParameters.Shealth_username)) {
                mIv_shealth_switch.setVisibility(View.VISIBLE);
            } else {
                mIv_shealth_switch.setVisibility(View.GONE);
            }
        }
        return holder.getConvertView();
    }

    /**
     * Must run after holder is assigned, since it points the fields at the current row's child
     * views.
     */
    private void bindViews() {
        mRl_multiuser_photo = holder.getView(R.id.rl_multiuser_photo);
        mMulituser_photo = holder.getView(R.id.mulituser_photo);
        mIv_shealth_switch = holder.getView(R.id.iv_shealth_switch);
        mTv_mulituser_user = holder.getView(R.id.tv_mulituser_user);
    }
}
