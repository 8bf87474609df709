// Stand-in for BannerViewPager's BaseViewHolder (com.zhpan.bannerview, not served by any registry):
// holds one inflated banner page.
package com.zhpan.bannerview;

import android.view.View;

public class BaseViewHolder<T> {
    public final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
