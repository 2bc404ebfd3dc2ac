/*
 * Binds group members into contact rows with a circular avatar, a line of name, title and
 * department, a signature line, and an optional check mark. A member counts as checked when its
 * own select flag is set or when its id is among those held by the attached HorizontalContainer,
 * so the container and the member flags together decide the mark. The container can be swapped
 * with sethorizontalContainer, and rows show the new state once they are rebound.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.view.recycleview.HorizontalContainer;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupMemberListAdapter extends BaseQuickAdapter<Member,BaseViewHolder> {

    private HorizontalContainer horizontalContainer;
    private  String  search;
    private final boolean isShowSelect;
    private final Context cotext;

    RequestOptions requestOptions;

    public CreateGroupMemberListAdapter(Context context, int layoutResId, HorizontalContainer horizontalContainer , List<Member> data, String search, boolean isShowSelect) {
        super(layoutResId, data);
        this.search=search;
        this.cotext =context;
        this.isShowSelect = isShowSelect;
        this.horizontalContainer = horizontalContainer;
        // Built once and reused for every row: a circle crop, the user drawable while loading, and
        // disk caching of the transformed image rather than the source.
        requestOptions = RequestOptions.circleCropTransform().placeholder(R.drawable.user).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }
    public void setSearch(String searchContent){
        this.search=searchContent;
    }

    public void sethorizontalContainer(HorizontalContainer horizontalContainer) {
        this.horizontalContainer = horizontalContainer;
    }

    private List<String> getContainerMemberIds(){
        if(horizontalContainer != null){
            return horizontalContainer.getMemberIds();
        }
        // Without a container no id matches, so only the member's own flag can mark a row.
        return new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Member member) {
        OSSUtils instance = OSSUtils.getInstance(cotext);
        // In this library setGone with false hides the view, so the arrow is never shown in these
        // rows.
        baseViewHolder.setGone(R.id.img_item_contactcommon_arrow,false);
        if(isShowSelect){
            if(member.isSelect() || getContainerMemberIds().contains(member.get_id())){
                baseViewHolder.setBackgroundRes(R.id.img_item_contactcommon_select,R.drawable.isselect);
            }else{
                baseViewHolder.setBackgroundRes(R.id.img_item_contactcommon_select,R.drawable.noselect);
            }
        }else{
            // When selection is off, the check icon is hidden entirely rather than shown
            // unchecked.
            baseViewHolder.setGone(R.id.img_item_contactcommon_select,false);
        }
        // Members whose memberFrom is 1 get a fixed drawable instead of a picture loaded from
        // their URL.
        if(member.getMemberFrom() == 1){
            Glide.with(
                    baseViewHolder.itemView)
                    .load(R.drawable.unknowpperson)
                    .apply(requestOptions)
                    .into((SimpleDraweeView) baseViewHolder.getView(R.id.img_item_contactcommon_user));
        }else{
            Glide.with(baseViewHolder.itemView)
                    .load(Uri.parse(instance.changePicFormat(instance.getCompressPictureUrl(1, member.getPicture()), "jpg")))
                    .apply(requestOptions)
                    .into((SimpleDraweeView) baseViewHolder.getView(R.id.img_item_contactcommon_user));
        }
        // The first line joins the formatted name and title to the department with four spaces
        // between them.
        baseViewHolder.setText(R.id.tv_item_contactcommon_desc0,CommonUtils.getDisplayNameAndTitle(member.getDisplayname(),member.getTitle(),member.getRole())+"    "+member.getDepartment())
                .setText(R.id.tv_item_contactcommon_desc1,member.getSignature());
    }
}
