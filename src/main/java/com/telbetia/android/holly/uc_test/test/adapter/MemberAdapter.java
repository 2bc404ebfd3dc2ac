/*
 * Binds each Member to a row through BaseQuickAdapter: the name, department and job types as text,
 * and the picture loaded with Glide into the icon view. The picture URL comes from OSSUtils, first
 * through getCompressPictureUrl with 1 and then through changePicFormat with "jpg", and is parsed
 * into a Uri.
 */
package com.telbetia.android.holly.uc_test.test.adapter;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.resource.Member;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;

import java.util.List;

public class MemberAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {

    private String search;
    private final RequestOptions requestOptions;
    /**
     * Fetched once, when the adapter is built, with the application context.
     */
    OSSUtils instance = OSSUtils.getInstance(UCApplication.getContext());

    public MemberAdapter(int layoutResId, List<Member> data, String search) {
        super(layoutResId, data);
        this.search = search;
        // Built once and shared by every row: circle crop, the user drawable while loading, and
        // disk caching of the transformed resource.
        requestOptions = RequestOptions.circleCropTransform().placeholder(R.drawable.user).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Member member) {
        baseViewHolder.setText(R.id.tv_name_member, member.getDisplayname()).setText(R.id.tv_depart_member, member.getDepartmentName()).setText(R.id.tv_type_member, member.getJobTypes());
        Uri ur = Uri.parse(instance.changePicFormat(instance.getCompressPictureUrl(1, member.getPicture()), "jpg"));
        // Glide.with(itemView) ties the load to the row's view. into() replaces any earlier
        // request on that view, so a recycled row does not end up with the previous member's
        // picture.
        Glide.with(baseViewHolder.itemView).load(ur).apply(requestOptions).into((SimpleDraweeView) baseViewHolder.getView(R.id.iv_icon_member));

    }
}
