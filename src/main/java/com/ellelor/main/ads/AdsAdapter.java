package com.ellelor.main.ads;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.j;
import com.ellelor.cloud.dao.Ads;
import com.zhpan.bannerview.a_2;
import com.zhpan.bannerview.b_2;

import prireVel.V2.R;

public class AdsAdapter extends a_2<Ads> {

    private Context mContext;

    public AdsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void bindData(b_2<Ads> holder, Ads data, int position, int pageSize) {
        // The layout from getLayoutId must contain R.id.ad_iv, and that view must be an ImageView,
        // or this cast fails.
        ImageView mImageView = (ImageView) holder.a(R.id.ad_iv);
        ((j) com.bumptech.glide.b_2.b(mContext).a(data.getImg()).a(R.drawable.transparent)).a(mImageView);

    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; every banner page uses the same layout.
        return R.layout.layout_ads_item;
    }
}
