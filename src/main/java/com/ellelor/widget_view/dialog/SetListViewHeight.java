/*
 * Sizes a ListView tall enough to show every row without scrolling, for example when it sits
 * inside another scrolling container.
 */
package com.ellelor.widget_view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class SetListViewHeight {


    public void setListViewHeightBasedOnChildren(ListView listView,
                                                        BaseAdapter adapter) {
        // adapter为空时不处理
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {// listAdapter.getCount()返回数据项的数目
            // Passing a null convertView makes the adapter build a fresh row view for each
            // position.
            View listItem = adapter.getView(i, null, listView);
            // A MeasureSpec of 0 means UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);// 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers. For example, 3 rows of 50px with 2px dividers give 150 + 4 =
        // 154. Math.max keeps an empty adapter at 0 rather than -1 dividers.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
