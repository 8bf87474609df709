/*
 * Serves a fixed list of prebuilt page views to a ViewPager: each page's key object is the View
 * itself, added to the container when the pager creates the page and removed when it drops it.
 */
package com.ellelor.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ActGuideBpActivityViewPagerAdapter extends PagerAdapter {
    private List<View> list;

    public ActGuideBpActivityViewPagerAdapter(Context context, List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages instead of throwing.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // The default PagerAdapter answer keeps existing pages in place, so changing the list
        // contents does not rebuild pages already shown.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position), 0);
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the same View it added.
        return view == object;
    }
}
