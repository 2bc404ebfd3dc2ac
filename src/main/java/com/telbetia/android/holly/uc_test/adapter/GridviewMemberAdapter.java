/*
 * Abstract grid adapter that shows members first and then `type` icon cells, all capped at
 * limitCount cells. getCount applies the cap, and getShowMemberCount subtracts the icon cells to
 * find how many members fit. getView draws members through the subclass's setView. Of the icon
 * cells, the first after the members gets an add icon and any later one gets a remove icon.
 */
package com.telbetia.android.holly.uc_test.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组查看-群成员适配器
 */
public abstract class GridviewMemberAdapter extends BaseAdapter {

	private Context context;
	private List<Member> mDates;
	/** 成员之后附加的图标位置数目 */
	private int type;
	/** 限制显示的数目 */
	private int limitCount;
	private int itemLayoutId;

	public GridviewMemberAdapter(Context context, List<Member> mDates,int type,int limitCount,int itemLayoutId) {
		this.context = context;
		this.mDates = mDates;
		this.type=type;
		this.limitCount=limitCount;
		this.itemLayoutId=itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the size arithmetic below always works.
		if(mDates==null){
			mDates=new ArrayList<>();
		}
		// Members are dropped rather than icons. For example, 5 members, type 2 and limit 6 give 7
		// ≥ 6, so 6 cells, of which 4 hold members. With 2 members there are 4 cells.
		return mDates.size()+type >= limitCount ? limitCount : mDates.size() + type;
	}

	@Override
	public Member getItem(int position) {
		//图标位置没有对应成员
		if(position<(getCount()-type)){
			return mDates.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Logs the thread CPU time on every bind.
		Log.i("Meet3", "start="+SystemClock.currentThreadTimeMillis());			
		final CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(context, convertView, parent, itemLayoutId);
		//显示成员
		if (position< (getShowMemberCount())) {
			commonViewHolder.getView(R.id.ll_content_item_member_grid).setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the cell's size the same for both member and icon
			// cells.
			commonViewHolder.getView(R.id.img_item_member_grid1).setVisibility(View.INVISIBLE);
			setView(commonViewHolder, getItem(position));
		} else {// 显示+-两个图标
			commonViewHolder.getView(R.id.ll_content_item_member_grid).setVisibility(View.INVISIBLE);
			ImageView img=(ImageView) commonViewHolder.getView(R.id.img_item_member_grid1);
			img.setVisibility(View.VISIBLE);
			// Only the first cell after the members is "add". Every later icon cell is "remove".
			if (position == (getShowMemberCount())) {
				img.setBackgroundResource(R.drawable.member_add);
			} else {
				img.setBackgroundResource(R.drawable.member_remove);
			}
		}

		return commonViewHolder.getConvertView();
	}

	/**
	 * @return 显示成员的数目
	 */
	public int getShowMemberCount(){
		return getCount()-type;
	}
	
	/**
	 * 设置成员数据
	 * @param commonViewHolder
	 * @param member
	 */
	public abstract void setView(CommonViewHolder commonViewHolder,Member member);
}
