/*
 * Generic base for two-level expandable lists. Subclasses supply a list of groups and a parallel
 * list of child lists, one layout for groups and one for children, and implement setGroupView and
 * setChildView to bind data. The base handles counts, lookups and view creation through
 * CommonViewHolder, then passes the holder to those hooks. Entry i of childDatas must hold the
 * children of entry i of groupDatas.
 */
package com.telbetia.android.holly.uc_test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonExpandableAdapter<N,T> extends BaseExpandableListAdapter {
    private Context context;
    private List<N> groupDatas;
    private List<ArrayList<T>> childDatas;

    private int groupLayout;
    private int dateLayout;
    public CommonExpandableAdapter(Context context, List<N> groupDatas, List<ArrayList<T>> childDatas, int groupLayout, int dateLayout){
        this.context = context;
        this.groupDatas = groupDatas;
        this.childDatas = childDatas;
        this.groupLayout = groupLayout;
        this.dateLayout = dateLayout;
    }
    @Override
    public int getGroupCount() {
        return groupDatas == null ? 0 : groupDatas.size();
    }

    /**
     * A null outer list and a null inner entry both count as zero children; an outer list shorter
     * than groupDatas throws IndexOutOfBoundsException.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if(childDatas == null){
            return 0;
        }
        List<T> dates = childDatas.get(groupPosition);
        if(dates == null)
            return 0;
        return dates.size();
    }
    @Override
    public N getGroup(int groupPosition) {
        return groupDatas.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return childDatas.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are unique only within a group: child 0 of group 0 and child 0 of group 1 both get
        // 0, and hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public abstract void setGroupView(CommonViewHolder holder, boolean isExpanded, N group, int position);

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getViewHolder(context, convertView, parent, groupLayout);
        setGroupView(holder, isExpanded, getGroup(groupPosition), groupPosition);
        return holder.getConvertView();
    }


    /**
     * strucPosition is the group index and datePosition is the child's index within that group.
     */
    public abstract void setChildView(CommonViewHolder holder, T childDate, int strucPosition, int datePosition);

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getViewHolder(context, convertView, parent, dateLayout);
        setChildView(holder, getChild(groupPosition, childPosition), groupPosition, childPosition);
        return holder.getConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
