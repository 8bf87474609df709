// Stand-in for BannerViewPager's BaseBannerAdapter (com.zhpan.bannerview, not served by any
// registry): the app's adapter names a page layout and binds one item into an inflated page.
package com.zhpan.bannerview;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> {
    final List<T> data = new ArrayList<>();

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);

    public List<T> getData() {
        return data;
    }
}
