/*
 * Pages a list of ShareTarget entries in a ViewPager, four per page. Each page inflates
 * share_page_layout and fills up to four icon and label cells from consecutive list entries. Each
 * icon is wired to pass taps, with its ShareTarget, to the listener set through
 * setOnSharePlatformClickListener. The page objects are the inflated views themselves, added to
 * the container on instantiate and removed on destroy.
 */
package com.ellelor.share.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.fennovo.share.platform.entity.ShareTarget;

import prireVel.V2.R;

import java.util.List;

public class PlatformAdapter extends PagerAdapter {

    private Context context;
    private List<ShareTarget> list;

    private OnSharePlatformClickListener onSharePlatformClickListener;

    public PlatformAdapter(Context context, List<ShareTarget> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            // Rounds up: 9 targets give 9/4 = 2 full pages plus one partial page, so 3 pages; 8
            // give exactly 2. An empty or null list gives 0, so instantiateItem is never asked for
            // a page.
            return list.size() % 4 > 0 ? list.size() / 4 + 1 : list.size() / 4;
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object instantiateItem returns is the page view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.share_page_layout, null);
        // 每页最多显示 4 个分享平台
        int plateIndex = position * 4;
        // Each check guards one slot. With 9 targets, position 2 gives plateIndex 8, so only the
        // first cell is filled and the other three keep their layout defaults.
        if (plateIndex < list.size()) {
            intCell(view, R.id.share_icon, R.id.share_title, list.get(plateIndex));
        }
        if ((plateIndex + 1) < list.size()) {
            intCell(view, R.id.share_icon1, R.id.share_title1, list.get(plateIndex + 1));
        }
        if ((plateIndex + 2) < list.size()) {
            intCell(view, R.id.share_icon2, R.id.share_title2, list.get(plateIndex + 2));
        }
        if ((plateIndex + 3) < list.size()) {
            intCell(view, R.id.share_icon3, R.id.share_title3, list.get(plateIndex + 3));
        }
        container.addView(view);
        return view;
    }

    /**
     * getCode is used as the icon's background resource, so it must be a drawable resource id.
     */
    public void intCell(View view, int iconid, int labelid, final ShareTarget item) {
        View icon = view.findViewById(iconid);
        icon.setBackgroundResource(item.getCode());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the pages were built still
                // gets clicks. With none set, taps do nothing.
                if (getOnSharePlatformClickListener() != null) {
                    getOnSharePlatformClickListener().onClick(v, item);
                }
            }
        });
        TextView label = (TextView) view.findViewById(labelid);
        label.setText(item.getLabel());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public OnSharePlatformClickListener getOnSharePlatformClickListener() {
        return onSharePlatformClickListener;
    }

    public void setOnSharePlatformClickListener(OnSharePlatformClickListener onSharePlatformClickListener) {
        this.onSharePlatformClickListener = onSharePlatformClickListener;
    }

}
