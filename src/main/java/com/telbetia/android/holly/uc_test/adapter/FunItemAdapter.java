/*
 * Renders a list of FuncItem rows in the item_common_50 layout. Four int fields on each item
 * choose what the row shows: clickType controls the arrow, and showType picks description text, an
 * on/off switch image or a red dot. showTextColor sets the text colour and switchType sets the
 * switch state. The name text is set for every row.
 */
package com.telbetia.android.holly.uc_test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.FuncItem;

import java.util.List;

public class FunItemAdapter extends BaseAdapter{
	private Context context;
	private List<FuncItem> funcItems;
	
	public FunItemAdapter(Context context, List<FuncItem> funcItems) {
		this.context = context;
		this.funcItems = funcItems;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list never calls getItem or getView for it.
		if (funcItems == null) {
			return 0;
		}
		return funcItems.size();
	}

	@Override
	public FuncItem getItem(int position) {
		return funcItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder mCommonViewHolder = CommonViewHolder.getViewHolder(context, convertView, parent,
						R.layout.item_common_50);
		TextView tv_name = (TextView) mCommonViewHolder.getView(R.id.tv_item_common_50_name);
		TextView tv_desc = (TextView) mCommonViewHolder.getView(R.id.tv_item_common_50_desc);
		ImageView img_item_common_50 = (ImageView) mCommonViewHolder.getView(R.id.img_item_common_50);
		ImageView img_arrow = (ImageView) mCommonViewHolder.getView(R.id.img_item_common_50_arrow);
		FuncItem funcItem = funcItems.get(position);
		int clickType = funcItem.getClickType();
		int showType = funcItem.getShowType();
		int showTextColor = funcItem.getShowTextColor();
		int switchType = funcItem.getSwitchType();
		
		//是否能点击
		if (clickType == 0) {
			img_arrow.setVisibility(View.GONE);
		} else if (clickType == 1) {
			img_arrow.setVisibility(View.VISIBLE);
		}
		
		//展示数据类型 0文本，1开关，2图片
		if (showType == 0) {//仅文本显示
			tv_desc.setVisibility(View.VISIBLE);
			img_item_common_50.setVisibility(View.GONE);
			// Each "/" becomes a line break, so "a/b" shows on two lines. In this branch getDesc()
			// must not be null.
			if (funcItem.getDesc().contains("/")) {
				String desc = funcItem.getDesc().replaceAll("/", "\n");
				tv_desc.setText(desc);
			}else{
				tv_desc.setText(funcItem.getDesc());
			}
			// Colour codes: 0 is deep grey, 1 is red and 2 is blue. Other values keep the current
			// colour.
			if (showTextColor == 0) {
				tv_desc.setTextColor(context.getResources().getColor(R.color.XDeepGrey));
			}else if (showTextColor == 1) {
				tv_desc.setTextColor(context.getResources().getColor(R.color.red));
			}else if (showTextColor == 2) {
				tv_desc.setTextColor(context.getResources().getColor(R.color.blue));
			}
		} else if (showType == 1) {//文本和开关显示
			tv_desc.setVisibility(View.GONE);
			img_item_common_50.setVisibility(View.VISIBLE);
			// Switch rows always hide the arrow, whatever clickType said.
			img_arrow.setVisibility(View.GONE);
			if (switchType == 0) {
				img_item_common_50.setImageResource(R.drawable.switch_close);
			}else if (switchType == 1) {
				img_item_common_50.setImageResource(R.drawable.switch_open);
			}
		} else if (showType == 2) {//文本和图片显示
			tv_desc.setVisibility(View.GONE);
			img_item_common_50.setVisibility(View.VISIBLE);
			// Picture rows always show the arrow and the red circle drawable.
			img_arrow.setVisibility(View.VISIBLE);
			img_item_common_50.setImageResource(R.drawable.red_circle);
		}
		tv_name.setText(funcItem.getName());
		return mCommonViewHolder.getConvertView();
	}
}
