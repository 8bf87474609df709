/*
 * Pager adapter over a list of ready-made views, where each page is the list element itself: it is
 * attached to the container when shown and detached when destroyed.
 */
package com.ellelor.device.guide.hs.common.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CommonViewPagerAdapter extends PagerAdapter {

    public CommonViewPagerAdapter(Context context, List<View> list) {
        this.context = context;
        this.list = list;
    }

    private Context context;

    private List<View> list;

    public void setList(List<View> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is then never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    /**
     * 划出ViewPager
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 滑到新的页面
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so the pager must detach a page in destroyItem before
        // instantiating that position again.
        View view = list.get(position);
        container.addView(view);
        return view;
    }

}
