package com.telbetia.android.holly.uc_test.view.recycleview;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewAdapter;
import com.telbetia.android.holly.uc_test.view.recycleview.adapter.CommonRecycleViewHolder;
import com.telbetia.android.holly.uc_test.view.recycleview.interf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal strip of members picked so far on the member pickers: each member's avatar and
 * name, in the order they were picked. A member is in the strip at most once (by id); tapping one
 * reports its position to the OnItemClickListener, and the picker decides what that does.
 */
public class HorizontalContainer extends RecyclerView {
    private final List<Member> members = new ArrayList<Member>();
    private final MemberAdapter adapter;

    public HorizontalContainer(Context context) {
        this(context, null);
    }

    public HorizontalContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new MemberAdapter(context, R.layout.item_horizontal_container, members);
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Shows exactly the given members (those already picked when the picker opens).
     */
    public void initData(List<Member> data) {
        members.clear();
        if (data != null) {
            for (Member member : data) {
                if (indexOf(member) < 0) {
                    members.add(member);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds member at the end of the strip and scrolls to it, unless a member with its id is there.
     */
    public void addData(Member member) {
        if (indexOf(member) >= 0) {
            return;
        }
        adapter.insert(member, members.size());
        scrollToPosition(members.size() - 1);
    }

    /**
     * Removes the member with member's id from the strip.
     */
    public void removeData(Member member) {
        adapter.delete(indexOf(member));
    }

    public Member getMember(int position) {
        return members.get(position);
    }

    /**
     * The members in the strip, in order (the strip's own list: read, don't change it).
     */
    public List<Member> getMembers() {
        return members;
    }

    /**
     * The ids of the members in the strip, in order.
     */
    public ArrayList<String> getMemberIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (Member member : members) {
            ids.add(member.get_id());
        }
        return ids;
    }

    private int indexOf(Member member) {
        for (int i = 0; i < members.size(); i++) {
            Member item = members.get(i);
            if (item == member || (item.get_id() != null && item.get_id().equals(member.get_id()))) {
                return i;
            }
        }
        return -1;
    }

    private static class MemberAdapter extends CommonRecycleViewAdapter<Member> {

        MemberAdapter(Context context, int layoutId, List<Member> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        public void convert(CommonRecycleViewHolder holder, Member member, int position) {
            SimpleDraweeView picture = holder.getView(R.id.img_item_horizontalContainer);
            TextView tv_name = holder.getView(R.id.tv_name_item_horizontalContainer);
            OSSUtils ossUtils = OSSUtils.getInstance(context);
            picture.setImageURI(Uri.parse(ossUtils.changePicFormat(ossUtils.getCompressPictureUrl(1, member.getPicture()), "jpg")));
            tv_name.setText(member.getDisplayname());
        }
    }
}
