/*
 * Binds banner ads into a pager from the bannerview library. Each page inflates one layout, and
 * Glide loads the ad's image into its ImageView.
 */
package com.ellelor.main.ads;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ellelor.cloud.dao.Ads;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import prireVel.V2.R;

public class AdsAdapter extends BaseBannerAdapter<Ads> {

    private Context mContext;

    public AdsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void bindData(BaseViewHolder<Ads> holder, Ads data, int position, int pageSize) {
        // Glide loads the image from the ad's img value into ad_iv and shows the transparent
        // drawable until the load completes.
        ImageView mImageView = (ImageView) holder.findViewById(R.id.ad_iv);
        ((RequestBuilder) Glide.with(mContext).load(data.getImg()).placeholder(R.drawable.transparent)).into(mImageView);

    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses this same layout, which must contain ad_iv so that bindData can
        // find the image view.
        return R.layout.layout_ads_item;
    }
}
