/*
 * Feeds the multi-user ListView from a list of TBUserInfo. Each row with a usable username shows
 * the nickname and a round avatar, falling back to a default drawable. The row at choose_item gets
 * a highlight background, and when sHealthFlag is on, the row at position shealth_ischoose shows a
 * switch icon. Taps on a row's container are passed by position to the onMyItemclick callback.
 * Rows without a usable username are returned without being filled in.
 */
package com.ellelor.mulituser;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.RoundImageView;
import com.ellelor.widget_view.ViewHolder;

import prireVel.V2.R;

import java.io.IOException;
import java.util.List;

/**
 * 多用户列表的listview适配器
 */

public class MuliltUserInfoAdapter extends BaseAdapter {
    Context context;
    List<TBUserInfo> userinfos;
    /**
     * Position drawn with the selection background; it is public so callers can set it directly
     * and then refresh the list.
     */
    public int choose_item = 0;
    /**
     * Position of the row showing the switch icon when sHealthFlag is on; the default 0 marks the
     * first row.
     */
    public int shealth_ischoose = 0;

    public MuliltUserInfoAdapter(Context context, List<TBUserInfo> userinfos) {
        super();
        this.context = context;
        this.userinfos = userinfos;
    }

    /**
     * Stores a row position compared against each row's position in getView; a change shows only
     * after the list is redrawn.
     */
    public void setShealth_IsChoose(int choose_username) {
        this.shealth_ischoose = choose_username;
    }

    @Override
    public int getCount() {
        // A list that ListUtils.isAvailableList rejects gives zero rows.
        return ListUtils.isAvailableList(userinfos) ? userinfos.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * View fields are rebound for every row and reflect only the row currently being built.
     */
    private ViewHolder holder;
    private RoundImageView mMulituser_photo;
    private TextView mTv_mulituser_user;
    private ImageView mIv_shealth_switch;
    private RelativeLayout rl_mulituser_userinfo;
    private RelativeLayout mRl_multiuser_photo;
    private Bitmap bitmap;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = ViewHolder.get(context, parent, R.layout.mulituser_userinfo, position, convertView);
        bindViews();
        // Cleared so an avatar from a previously bound row cannot carry over when this row's read
        // is skipped or fails.
        bitmap = null;
        TBUserInfo userInfo = userinfos.get(position);
        String username = userInfo.getUserName();
        String nickname = userInfo.getName();
        String headPath = userInfo.getLogo();
        // Rows with no usable username skip all binding, so a recycled view keeps the previous
        // row's text, image, background and listener.
        if (StringUtils.isAvailable(username)) {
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
                mMulituser_photo.setRoundImageView(R.drawable.userinfo_photo);
            }
            if (AppsDeviceParameters.sHealthFlag) {
                // Only one position matches, so at most one row shows the icon.
                if (shealth_ischoose == position) {
                    mIv_shealth_switch.setVisibility(View.VISIBLE);
                } else {
                    mIv_shealth_switch.setVisibility(View.GONE);
                }
            }
            // The background is cleared on other rows so a recycled view does not keep an old
            // highlight.
            if (position == choose_item) {
                rl_mulituser_userinfo.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.slidebar_left_list_choose));
            } else {
                rl_mulituser_userinfo.setBackgroundDrawable(null);
            }
            // The listener is set on the row container at every bind, and the final position makes
            // the callback receive this row's index. onmyitemclick must be set through
            // setOnmyitemclick before any row is tapped.
            rl_mulituser_userinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onmyitemclick.onclick(position);
                }
            });
        }
        return holder.getConvertView();
    }

    private void bindViews() {
        mRl_multiuser_photo = holder.getView(R.id.rl_multiuser_photo);
        mMulituser_photo = holder.getView(R.id.mulituser_photo);
        mIv_shealth_switch = holder.getView(R.id.iv_shealth_switch);
        mTv_mulituser_user = holder.getView(R.id.tv_mulituser_user);
        rl_mulituser_userinfo = holder.getView(R.id.rl_mulituser_userinfo);
    }

    /**
     * 每个条目的点击回调事件
     */
    public void setOnmyitemclick(onMyItemclick onmyitemclick) {
        this.onmyitemclick = onmyitemclick;
    }

    /**
     * Receives the position of a tapped row; it is public and can also be assigned directly.
     */
    public onMyItemclick onmyitemclick;

    /**
     * Implemented by the screen that owns the list to react to a row selection.
     */
    public interface onMyItemclick {
        public void onclick(int position);
    }
}
