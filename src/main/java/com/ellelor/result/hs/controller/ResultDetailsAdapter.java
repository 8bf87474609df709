/*
 * Backs an expandable list where each ResultDetailsItem is one group row (title, optional
 * subtitle, value, unit) with exactly one child row holding that item's tip text. Group and child
 * lookups both read the same list element by group position. The list is handed in through
 * setDataList before the adapter is attached, as the result screen does. Unit labels share one
 * width, the widest unit text measured so far, so values and units line up across rows.
 */
package com.ellelor.result.hs.controller;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ellelor.input.hs.model.ResultDetailsItem;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.List;

public class ResultDetailsAdapter extends BaseExpandableListAdapter {
    /**
     * Null until setDataList is called; every count and getter checks it, so an adapter with no
     * list reports zero groups.
     */
    private List<ResultDetailsItem> dataList;
    private Context                 context;
    /**
     * Widest unit text measured so far, in pixels; it only grows and is applied to every group row
     * drawn afterwards.
     */
    private int                     unitWidth = 0;

    /**
     * 构造
     */
    public ResultDetailsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, its tip, whatever the group position; zero only when
        // there is no list.
        return dataList == null ? 0 : 1;
    }

    @Override
    public ResultDetailsItem getGroup(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public ResultDetailsItem getChild(int groupPosition, int childPosition) {
        // The child is the same item as its group, and childPosition is ignored.
        return dataList == null ? null : dataList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
        GroupHolder gh = new GroupHolder();
        // A fresh row is inflated on every call and the passed view is not reused, so the tag set
        // below is never read back here.
        v = View.inflate(context, R.layout.hs_result_details_item_layout, null);
        gh.mainTitleTextView = (TextView) v.findViewById(R.id.main_title);
        gh.subTitleTextView = (TextView) v.findViewById(R.id.sub_title);
        gh.valueTextView = (TextView) v.findViewById(R.id.details_item_content);
        gh.unitTextView = (TextView) v.findViewById(R.id.details_item_unit);
        gh.subTitleTextView.setTypeface(AppsDeviceParameters.typeFace);
        gh.valueTextView.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        gh.unitTextView.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        v.setTag(gh);

        ResultDetailsItem item = getGroup(groupPosition);

        gh.mainTitleTextView.setText(item.getTitle());
        gh.subTitleTextView.setText(item.getSubTitle());
        gh.unitTextView.setText(item.getUnit());
        gh.valueTextView.setText(item.getContent());
        gh.unitTextView.setTextColor(item.getUnitColor());
        gh.valueTextView.setTextColor(item.getContentColor());

        // GONE rather than INVISIBLE, so a row without a subtitle does not keep blank space for
        // it.
        if (TextUtils.isEmpty(item.getSubTitle())) {
            gh.subTitleTextView.setVisibility(View.GONE);
        } else {
            gh.subTitleTextView.setVisibility(View.VISIBLE);
        }

        // Example: if earlier rows measured "kg" at 30 px and this unit "kcal" measures 52.4 px,
        // unitWidth becomes 52; rows drawn before keep their old width until they are drawn again.
        if (unitWidth < gh.unitTextView.getPaint().measureText(item.getUnit())) {
            unitWidth = (int) gh.unitTextView.getPaint().measureText(item.getUnit());
        }

        // Stays zero while every unit measured so far is empty, and the layout's own width is then
        // left in place.
        if (unitWidth > 0) {
            gh.unitTextView.setWidth(unitWidth);
        }

        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent) {
        ChildHolder ch;
        // Unlike group rows, child rows reuse the recycled view and find their TextView through
        // the holder tag.
        if (v == null) {
            ch = new ChildHolder();
            v = View.inflate(context, R.layout.hs_result_details_item_content, null);
            ch.contentTextView = (TextView) v.findViewById(R.id.result_details_item_tip);
            v.setTag(ch);
        } else {
            ch = (ChildHolder) v.getTag();
        }

        ResultDetailsItem item = getGroup(groupPosition);

        ch.contentTextView.setText(item.getTipContent());

        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when getGroupCount returns 0.
        return false;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    /**
     * Observers are not kept, so notifyDataSetChanged reaches no list; a new list shows only when
     * the adapter is set on the list again.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    /**
     * 获取数据列表
     *
     * @return the dataList
     */
    public List<ResultDetailsItem> getDataList() {
        return dataList;
    }

    /**
     * 保存数据列表
     *
     * @param dataList
     *            the dataList to set
     */
    public void setDataList(List<ResultDetailsItem> dataList) {
        // Stored as given, not copied; it takes effect the next time the list asks for counts or
        // views.
        this.dataList = dataList;
    }

    public static class GroupHolder {
        public TextView mainTitleTextView;
        public TextView subTitleTextView;
        public TextView valueTextView;
        public TextView unitTextView;
    }

    public static class ChildHolder {
        public TextView contentTextView;
    }

}
