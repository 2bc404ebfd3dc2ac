/*
 * Backs a contact list from one ContactCommonItem, whose item type (0 to 3) picks the rows: 0
 * shows members, 1 shows departments then groups, 2 shows departments only, and 3 shows
 * departments then members. getCount, getItem and getView all branch on that same type and share
 * one offset rule: positions below the department count map to departments, and later positions
 * are shifted down by that count into groups or members. getView binds every row type into the one
 * item_contactcommon layout through CommonViewHolder. It first hides the optional widgets, then
 * shows only what the current row needs. Any other type gives zero rows and null items.
 */
package com.telbetia.android.holly.uc_test.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;

import java.util.List;

/**
 * 通用联系人适配器
 */
public class ContactCommonAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The data source: its lists are read again on every call, so the adapter reflects whatever
	 * the item holds when the list asks.
	 */
	private ContactCommonItem contactCommonItem;
	private OSSUtils ossUtils;
	private boolean isShowMemberOnnLine;
	/** 是否有选择功能 */
	private boolean isSelect;

	public ContactCommonAdapter(Context context,
			ContactCommonItem contactCommonItem, boolean isSelect) {
		this.context = context;
		this.contactCommonItem = contactCommonItem;
		this.isSelect = isSelect;
		// Built from CommonUtils.getContext() rather than the passed context. Member pictures go
		// through getCompressPictureUrl(1, ...) and changePicFormat(..., "jpg") before being
		// loaded.
		ossUtils=OSSUtils.getInstance(CommonUtils.getContext());
	}

	public ContactCommonAdapter(Context context,
			ContactCommonItem contactCommonItem, boolean isSelect,
			boolean isShowMemberOnnLine) {
		// Chains to the three-argument constructor, so the OSSUtils setup also runs for this form.
		this(context, contactCommonItem, isSelect);
		this.isShowMemberOnnLine = isShowMemberOnnLine;
	}

	@Override
	public int getCount() {
		// Mixed types add two list sizes. For example, type 1 with 3 departments and 2 groups
		// gives 5 rows, and type 3 adds departments and members the same way.
		if (contactCommonItem.getItemType() == 0) {
			return contactCommonItem.getMembers().size();
		} else if (1 == contactCommonItem.getItemType()) {
			return contactCommonItem.getDepartments().size()+contactCommonItem.getGroups().size();
		} else if (2 == contactCommonItem.getItemType()) {
			return contactCommonItem.getDepartments().size();
		} else if (3 == contactCommonItem.getItemType()) {
			return contactCommonItem.getDepartments().size()+contactCommonItem.getMembers().size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (contactCommonItem.getItemType() == 0) {
			return contactCommonItem.getMembers().get(position);
		} else if (1 == contactCommonItem.getItemType()) {
			if(position<contactCommonItem.getDepartments().size()){
				return contactCommonItem.getDepartments().get(position);
			}else{
				// Groups follow departments. With 3 departments, position 4 maps to groups index 4
				// - 3 = 1.
				return contactCommonItem.getGroups().get(position-contactCommonItem.getDepartments().size());
			}
		} else if (2 == contactCommonItem.getItemType()) {
			return contactCommonItem.getDepartments().get(position);
		} else if (3 == contactCommonItem.getItemType()) {
			if(position<contactCommonItem.getDepartments().size()){
				return contactCommonItem.getDepartments().get(position);
			}else{
				return contactCommonItem.getMembers().get(position-contactCommonItem.getDepartments().size());
			}
		}
		// An unknown type returns null here, which matches the zero count from getCount.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an entry when the lists change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder mCommonViewHolder = CommonViewHolder.getViewHolder(
				context, convertView, parent, R.layout.item_contactcommon);
		ImageView img_select = (ImageView) mCommonViewHolder
				.getView(R.id.img_item_contactcommon_select);
		RelativeLayout rl_item_contactcommon_user = (RelativeLayout) mCommonViewHolder
				.getView(R.id.rl_item_contactcommon_user);
		ImageView img_pc_onLine = (ImageView) mCommonViewHolder
				.getView(R.id.img_pc_onLine);
		ImageView img_phone_onLine = (ImageView) mCommonViewHolder
				.getView(R.id.img_phone_onLine);
		SimpleDraweeView img_uer = (SimpleDraweeView) mCommonViewHolder
				.getView(R.id.img_item_contactcommon_user);
		TextView tv_identity = (TextView) mCommonViewHolder
				.getView(R.id.tv_identity_item_contactcommon);
		TextView tv_desc1 = (TextView) mCommonViewHolder
				.getView(R.id.tv_item_contactcommon_desc0);
		TextView tv_desc2 = (TextView) mCommonViewHolder
				.getView(R.id.tv_item_contactcommon_desc1);
		TextView tv_desc01 = (TextView) mCommonViewHolder
				.getView(R.id.tv_item_contactcommon_desc01);
		ImageView arrow = (ImageView) mCommonViewHolder
				.getView(R.id.img_item_contactcommon_arrow);

		// Reset first because a recycled row keeps the visibility its last binding left. Each
		// branch below then turns on only its own widgets.
		img_pc_onLine.setVisibility(View.GONE);
		img_phone_onLine.setVisibility(View.GONE);
		tv_identity.setVisibility(View.GONE);
		img_select.setVisibility(View.GONE);
		arrow.setVisibility(View.GONE);
		// END ellipsizing is set again on every bind, because type 1 rows switch the same view to
		// MIDDLE and a reused view would otherwise keep that.
		tv_desc1.setEllipsize(TextUtils.TruncateAt.END); //文字超长时末尾显示省略号
		// Type 2 rows are bare department names with a forward arrow and no avatar or tag.
		if (2 == contactCommonItem.getItemType()) {
			rl_item_contactcommon_user.setVisibility(View.GONE);
			tv_desc2.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
			Department department = contactCommonItem.getDepartments().get(
					position);
			tv_desc1.setText(department.getName());
		}else if (1 == contactCommonItem.getItemType()) {
			rl_item_contactcommon_user.setVisibility(View.VISIBLE);
			tv_desc2.setVisibility(View.GONE);
			tv_desc1.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			List<Department> departments=contactCommonItem.getDepartments();
			List<Group> groups=contactCommonItem.getGroups();
			//群组在部门之后显示
			if(position<departments.size()){
				Department department = departments.get(position);
				img_uer.setImageURI(Uri.parse("res:///2131230902"));
				tv_desc1.setText(department.getName()+"("+department.getMember_count()+"人)");
				tv_desc2.setVisibility(View.VISIBLE);
				// A department whose _id equals its account is tagged "全员" (all staff) on light
				// red. Every other department is tagged "部门" (department) on deep orange.
				tv_desc2.setBackgroundResource(department.get_id().equals(department.getAccount()) ? R.drawable.solid_lightred_padding_10_0 : R.drawable.solid_deeporange_padding_10_0);
				tv_desc2.setTextColor(CommonUtils.getColor(R.color.white));
				tv_desc2.setText(department.get_id().equals(department.getAccount()) ? "全员" : "部门");
			}else{
				Group group = groups.get(position-departments.size());
				img_uer.setImageURI(Uri.parse("res:///2131231048"));
				// The head count is the size of the group's member list, not a stored count.
				tv_desc1.setText(group.getTitle()+"("+group.getMember().size()+"人)");
				//项目群组显示“项目”标签
				if(group.getType()==1){
					tv_desc2.setVisibility(View.VISIBLE);
					tv_desc2.setBackgroundResource(R.drawable.solid_blue_padding_10_0);
					tv_desc2.setTextColor(CommonUtils.getColor(R.color.white));
					tv_desc2.setText("项目");
				}
			}
		} else if (contactCommonItem.getItemType() == 0) {
			rl_item_contactcommon_user.setVisibility(View.VISIBLE);
			tv_desc2.setVisibility(View.VISIBLE);
			Member member = contactCommonItem.getMembers().get(position);
			// The select icon appears only when the adapter was built with isSelect, and it then
			// mirrors member.isSelect().
			if (isSelect) {
				img_select.setVisibility(View.VISIBLE);
				if (member.isSelect()) {
					img_select.setBackgroundResource(R.drawable.isselect);
				} else {
					img_select.setBackgroundResource(R.drawable.noselect);
				}
			}
			// identityType 1 shows "管理员" (admin) on blue and 2 shows "群主" (group owner) on orange.
			// Any other value leaves the tag hidden from the reset.
			if(member.getIdentityType()==1){
				tv_identity.setVisibility(View.VISIBLE);
				tv_identity.setText("管理员");
				tv_identity.setBackgroundResource(R.drawable.solid_blue_coners_2);	
			}else if(member.getIdentityType()==2){
				tv_identity.setVisibility(View.VISIBLE);
				tv_identity.setText("群主");
				tv_identity.setBackgroundResource(R.drawable.solid_orange_coners_2);	
			}
			// The constant is on the left of equals, so a null state matches neither branch and
			// both online icons stay hidden.
			if ("电脑在线".equals(member.getMemberOnLineState())) {
				img_pc_onLine.setVisibility(View.VISIBLE);
			} else if ("手机在线".equals(member.getMemberOnLineState())) {
				img_phone_onLine.setVisibility(View.VISIBLE);
			}
			tv_desc1.setText(CommonUtils.getDisplayNameAndTitle(
					member.getDisplayname(), member.getTitle(), member.getRole()));
			tv_desc01.setText(member.getDepartment());
			tv_desc2.setText(member.getSignature());
			// The avatar URL is the member picture passed through the two OSSUtils conversions.
			img_uer.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils
					.getCompressPictureUrl(1, member.getPicture()), "jpg")));
		} else if (3 == contactCommonItem.getItemType()) {
			List<Department> departments=contactCommonItem.getDepartments();
			List<Member> members=contactCommonItem.getMembers();
			//部门在成员之前显示
			if(position<departments.size()){
				// Department rows in type 3 look like type 2 rows, but they add the member count
				// in brackets.
				rl_item_contactcommon_user.setVisibility(View.GONE);
				tv_desc2.setVisibility(View.GONE);
				arrow.setVisibility(View.VISIBLE);
				Department department = departments.get(position);
				tv_desc1.setText(department.getName()+"("+department.getMember_count()+"人)");
			}else{
				rl_item_contactcommon_user.setVisibility(View.VISIBLE);
				tv_desc2.setVisibility(View.VISIBLE);
				// Same offset as getItem: with 2 departments, position 2 is members index 0.
				Member member = members.get(position-departments.size());
				if (isSelect) {
					img_select.setVisibility(View.VISIBLE);
					if (member.isSelect()) {
						img_select.setBackgroundResource(R.drawable.isselect);
					} else {
						img_select.setBackgroundResource(R.drawable.noselect);
					}
				}
				// Type 3 member rows set no identity tag and no department line, unlike type 0
				// rows.
				if ("电脑在线".equals(member.getMemberOnLineState())) {
					img_pc_onLine.setVisibility(View.VISIBLE);
				} else if ("手机在线".equals(member.getMemberOnLineState())) {
					img_phone_onLine.setVisibility(View.VISIBLE);
				}
				tv_desc1.setText(CommonUtils.getDisplayNameAndTitle(
						member.getDisplayname(), member.getTitle(), member.getRole()));
				tv_desc2.setText(member.getSignature());
				img_uer.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils
						.getCompressPictureUrl(1, member.getPicture()), "jpg")));
			}
		}

		return mCommonViewHolder.getConvertView();
	}
}
