/*
 * Expandable list adapter whose group headers are strings shown in item_tv_grey_25 and whose
 * children are Member rows shown in item_contactcommon. The constructor hands the names, the
 * per-group member lists and both layout ids to CommonExpandableAdapter. The setGroupView and
 * setChildView overrides fill the views they are given. isShowSelect is fixed per adapter and
 * decides whether children carry a select icon.
 */
package com.telbetia.android.holly.uc_test.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MyExpandableListViewAdapter
 * 用户选择信息时的适配器
 */
public class MyExpandableListViewAdapter extends
		CommonExpandableAdapter<String, Member> {
	private boolean isShowSelect;
	
	public MyExpandableListViewAdapter(Context context,
			List<String> groupNames, List<ArrayList<Member>> datas,
			boolean isShowSelect) {
		super(context, groupNames, datas, R.layout.item_tv_grey_25,
				R.layout.item_contactcommon);
		this.isShowSelect=isShowSelect;
	}
	

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, final ViewGroup parent) {
		// Adds nothing; child binding happens in setChildView.
		return super.getChildView(groupPosition, childPosition, isLastChild,
				convertView, parent);
	}

	@Override
	public void setGroupView(CommonViewHolder mCommonViewHolder,
			boolean isExpanded, String groupItem, int groupPosition) {
		TextView tv_groupName = (TextView) mCommonViewHolder
				.getView(R.id.tv_item_grey);
		tv_groupName.setText(groupItem);
	}

	@Override
	public void setChildView(CommonViewHolder mCommonViewHolder,
			Member childItem, int groupPosition, int childPosition) {
		ImageView img_select = (ImageView) mCommonViewHolder
				.getView(R.id.img_item_contactcommon_select);
		SimpleDraweeView img_pic = (SimpleDraweeView) mCommonViewHolder
				.getView(R.id.img_item_contactcommon_user);
		TextView tv_name = (TextView) mCommonViewHolder
				.getView(R.id.tv_item_contactcommon_desc0);
		TextView tv_desc = (TextView) mCommonViewHolder
				.getView(R.id.tv_item_contactcommon_desc1);
		ImageView img_arrow = (ImageView) mCommonViewHolder
				.getView(R.id.img_item_contactcommon_arrow);
		
		img_arrow.setVisibility(View.GONE);
		// When selection is shown, only the icon's background is set, to match
		// childItem.isSelect(). Otherwise the icon is hidden.
		if (isShowSelect) {
			if (childItem.isSelect()) {
				img_select.setBackgroundResource(R.drawable.isselect);
			} else {
				img_select.setBackgroundResource(R.drawable.noselect);
			}
		}else{
			img_select.setVisibility(View.GONE);
		}
		if (childItem.getMemberFrom() == 1) {
			img_pic.setImageURI(Uri.parse("res:///2131231129"));
		} else {
			// The OSSUtils instance is fetched on each bind of a non-bundled child rather than
			// held in a field.
			OSSUtils ossUtils = OSSUtils.getInstance(CommonUtils.getContext());
			img_pic.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils
					.getCompressPictureUrl(1, childItem.getPicture()), "jpg")));
		}
		// The name line combines display name, title and role through CommonUtils, the same way as
		// in ContactCommonAdapter.
		tv_name.setText(CommonUtils.getDisplayNameAndTitle(
				childItem.getDisplayname(), childItem.getTitle(),
				childItem.getRole()));
		tv_desc.setText(childItem.getSignature());
	}
}
